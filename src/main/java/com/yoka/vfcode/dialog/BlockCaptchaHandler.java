/*
 * Applies the block captcha dialog's network results to its views on the handler's looper, so the
 * OkHttp callbacks only post messages. A query reply with code "0000" stores the captcha id, point
 * key and track key on the dialog and hands the three image URLs to DecodeFieldsTask on a worker
 * thread. Case 8 then downloads the images named by the dialog's bgUrl, sliceUrl and blockUrl on
 * another worker and posts them back to showImages. A check reply of "0000" closes the dialog and
 * reports to the results listener; other replies show the error state.
 */
package com.yoka.vfcode.dialog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.message.DataMessage;
import captchautil.BitmapUtils;
import proto.CaptchaInfo;
import proto.ResponseMessage;

/**
 * Runs the block dialog's view changes on its looper, keyed by message.what: 1 and 3 network
 * failure, 2 captcha received, 4 check result, 8 image URLs decoded, 10 reload after an error.
 */
public final class BlockCaptchaHandler extends Handler {
    public final BlockCaptchaDialog dialog;

    public BlockCaptchaHandler(BlockCaptchaDialog blockCaptchaDialog, Looper looper) {
        super(looper);
        this.dialog = blockCaptchaDialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
            case 3:
                this.dialog.showToast();
                return;
            case 2:
                ResponseMessage response = (ResponseMessage) message.obj;
                CaptchaInfo data = response.getData();
                // Any code other than "0000", or missing data, ends in the toast and leaves the
                // dialog's keys unchanged.
                if (!"0000".equals(response.getCode()) || data == null) {
                    this.dialog.showToast();
                    return;
                }
                // The token kept here is the captcha id later passed to onResultsClick in case 4.
                this.dialog.token = data.getCaptchaId();
                this.dialog.pointKey = data.getPointKey();
                this.dialog.trackKey = data.getTrackKey();
                // A new single-thread executor per reply; shutdown lets the queued task finish and
                // then ends the thread.
                ExecutorService decoder = Executors.newSingleThreadExecutor();
                decoder.execute(new DecodeFieldsTask(this.dialog, data.getImageUrl(), data.getSliceUrl(), data.getBlockUrl()));
                decoder.shutdown();
                return;
            case 4:
                DataMessage result = (DataMessage) message.obj;
                if ("0000".equals(result.getContent())) {
                    this.dialog.dismiss();
                    // resultsListener is called without a null check here, unlike in
                    // BlockDeleteListener, so it must be set before a check reply arrives.
                    this.dialog.resultsListener.onResultsClick(this.dialog.token, result.getUserName().getName());
                } else {
                    this.dialog.showError();
                }
                return;
            case 8:
                // The images are downloaded off the looper, then shown on it.
                ExecutorService loader = Executors.newSingleThreadExecutor();
                loader.execute(() -> {
                    Bitmap bg = BitmapUtils.load(this.dialog.bgUrl);
                    Bitmap slice = BitmapUtils.load(this.dialog.sliceUrl);
                    Bitmap block = BitmapUtils.load(this.dialog.blockUrl);
                    // captchaHandler is read again on the worker; once it is null, the loaded
                    // bitmaps are dropped and nothing is shown.
                    if (this.dialog.captchaHandler != null) {
                        this.dialog.captchaHandler.post(() -> showImages(bg, slice, block));
                    }
                });
                loader.shutdown();
                return;
            case 10:
                this.dialog.loadingBar.setVisibility(View.VISIBLE);
                // The loading bar is shown before a new captcha is requested; showImages hides it
                // once all images arrive.
                this.dialog.loadCaptcha();
                return;
            default:
                return;
        }
    }

    private void showImages(Bitmap bg, Bitmap slice, Bitmap block) {
        // If any of the three bitmaps failed to load, the toast is shown and the loading bar and
        // drag view stay as they were.
        if (bg == null || slice == null || block == null) {
            this.dialog.showToast();
            return;
        }
        this.dialog.dragView.setImages(bg, slice, block);
        this.dialog.dragView.setPointListener(new BlockPointListener(this.dialog));
        // setSBUnMove(false) is called only after the images and the point listener are in place.
        this.dialog.dragView.setSBUnMove(false);
        this.dialog.loadingBar.setVisibility(View.GONE);
    }
}
