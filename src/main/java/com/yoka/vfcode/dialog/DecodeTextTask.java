/*
 * Decodes the word captcha's encoded URL into the dialog's wordUrl field, then sends code 9 so the
 * handler builds the word view from that field on its own looper. With no handler, the value is
 * stored but nothing is signalled.
 */
package com.yoka.vfcode.dialog;

import codec.StringDecoder;

public final class DecodeTextTask implements Runnable {
    public final String encodedWordUrl;
    public final WordCaptchaDialog dialog;

    public DecodeTextTask(WordCaptchaDialog wordCaptchaDialog, String encodedWordUrl) {
        this.dialog = wordCaptchaDialog;
        this.encodedWordUrl = encodedWordUrl;
    }

    @Override
    public final void run() {
        this.dialog.wordUrl = StringDecoder.decode(this.encodedWordUrl);
        WordCaptchaHandler handler = this.dialog.captchaHandler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(9));
        }
    }
}
