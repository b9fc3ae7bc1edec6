/*
 * Receives the server's reply to a click-word check and passes it to the dialog's main-looper
 * handler. An IO failure sends message 3, and a parsed DataMessage goes out as the obj of message
 * 4.
 */
package com.yoka.vfcode.dialog;

import app.message.DataMessage;
import captchautil.CodecUtils;

public final class WordAnswerCallback implements okhttp3.Callback {
    public final WordCaptchaDialog dialog;

    public WordAnswerCallback(WordCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(okhttp3.Call call, java.io.IOException ioException) {
        android.os.Handler handler = this.dialog.captchaHandler;
        // The handler is null after the dialog is dismissed, and then the failure is dropped.
        if (handler != null) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // The body is read, decoded with CodecUtils and parsed as a DataMessage. Any exception
        // along the way, including a parse failure, is swallowed, so no message is sent at all.
        try {
            String raw = response.body().string();
            byte[] decoded = CodecUtils.decode(raw);
            DataMessage result = DataMessage.PARSER.parseFrom(decoded);
            android.os.Handler handler = this.dialog.captchaHandler;
            if (handler != null && result != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        } catch (java.lang.Exception ignored) {
        }
    }
}
