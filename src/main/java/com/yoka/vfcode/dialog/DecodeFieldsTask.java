/*
 * Decodes three encoded image URLs for a block captcha dialog and stores them in the dialog's
 * bgUrl, sliceUrl and blockUrl fields, then sends code 8 to the dialog's handler. As a Runnable it
 * can run on any thread. All three fields are written before the message is sent, so the handler
 * finds them set when it handles code 8.
 */
package com.yoka.vfcode.dialog;

import codec.StringDecoder;

public final class DecodeFieldsTask implements Runnable {
    public final String encodedBgUrl;
    public final String encodedBlockUrl;
    public final String encodedSliceUrl;
    public final BlockCaptchaDialog dialog;

    /**
     * The argument order is background, slice, block. Swapping encodedSliceUrl and encodedBlockUrl would swap sliceUrl
     * and blockUrl.
     */
    public DecodeFieldsTask(BlockCaptchaDialog blockCaptchaDialog, String encodedBgUrl, String encodedSliceUrl, String encodedBlockUrl) {
        this.dialog = blockCaptchaDialog;
        this.encodedBgUrl = encodedBgUrl;
        this.encodedSliceUrl = encodedSliceUrl;
        this.encodedBlockUrl = encodedBlockUrl;
    }

    @Override
    public final void run() {
        this.dialog.bgUrl = StringDecoder.decode(this.encodedBgUrl);
        this.dialog.sliceUrl = StringDecoder.decode(this.encodedSliceUrl);
        this.dialog.blockUrl = StringDecoder.decode(this.encodedBlockUrl);
        BlockCaptchaHandler handler = this.dialog.captchaHandler;
        // Without a handler the URLs are still stored, but nothing is signalled.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(8));
        }
    }
}
