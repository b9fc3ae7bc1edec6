/*
 * Handles the block captcha query request. A network failure becomes handler code 1. A response
 * body is decoded, parsed into a ResponseMessage and sent as code 2, with the message as obj. Any
 * exception on the response path goes through onFailure, so the handler sees the same code 1 for
 * both kinds of failure.
 */
package com.yoka.vfcode.dialog;

import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import codec.BytesDecoder;
import proto.ResponseMessage;

public final class BlockQueryCallback implements Callback {
    public final BlockCaptchaDialog dialog;

    public BlockQueryCallback(BlockCaptchaDialog blockCaptchaDialog) {
        this.dialog = blockCaptchaDialog;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        BlockCaptchaHandler handler = this.dialog.captchaHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 1;
            handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ResponseMessage responseMessage;
        try {
            // A body that fails to decode or parse is reported as a network failure. A null
            // handler or a null message means nothing is sent.
            responseMessage = ResponseMessage.PARSER.parseFrom(BytesDecoder.decode(response.body().string()));
            BlockCaptchaHandler handler = this.dialog.captchaHandler;
            if (handler != null && responseMessage != null) {
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = responseMessage;
                handler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
            // Wrapping keeps the original exception as the cause, but onFailure ignores its
            // arguments and only sends code 1.
            onFailure(call, new IOException(e));
        }
    }
}
