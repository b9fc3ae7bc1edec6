package u20a8u20b1u20aau20acua4u20a8;

import captchaproto.CaptchaResponse;
import captchautil.CodecUtils;

/**
 * Relays the reply to a WordCaptchaDialog request to that dialog's handler.
 */
public final class BlockCaptchaCallback implements com.yoka.ykhttp.okhttp3.Callback {
    public final WordCaptchaDialog dialog;

    public BlockCaptchaCallback(WordCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(com.yoka.ykhttp.okhttp3.Call call, java.io.IOException ioException) {
        android.os.Handler handler = this.dialog.captchaHandler;
        if (handler != null) {
            android.os.Message msg = handler.obtainMessage();
            // Message 3 reports a network failure. Nothing is sent once the dialog is dismissed.
            msg.what = 3;
            this.dialog.captchaHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onResponse(com.yoka.ykhttp.okhttp3.Call call, com.yoka.ykhttp.okhttp3.Response response) {
        // Errors while reading the body, decoding or parsing are ignored, so a malformed reply
        // sends no message at all.
        try {
            String raw = response.body().string();
            byte[] decoded = CodecUtils.decode(raw);
            com.yoka.protobuf.Parser parser = (com.yoka.protobuf.Parser) CaptchaResponse.PARSER;
            CaptchaResponse result = (CaptchaResponse) parser.parseFrom(decoded);
            android.os.Handler handler = this.dialog.captchaHandler;
            if (handler != null && result != null) {
                android.os.Message msg = handler.obtainMessage();
                msg.what = 4;
                msg.obj = result;
                this.dialog.captchaHandler.sendMessage(msg);
            }
        } catch (java.lang.Exception ignored) {
        }
    }
}
