/*
 * Receives the word captcha query result and passes it to the word dialog's handler. A network
 * failure sends code 6, which the handler turns into a load error shown one second later. A
 * response is decoded, parsed into a ResponseMessage and sent as code 2, with the message as obj.
 */
package com.yoka.vfcode.dialog;

import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import codec.BytesDecoder;
import proto.ResponseMessage;

public final class WordQueryCallback implements Callback {
    public final WordCaptchaDialog dialog;

    @Override
    public final void onFailure(Call call, IOException iOException) {
        WordCaptchaHandler handler = this.dialog.captchaHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 6;
            handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ResponseMessage message;
        try {
            // A body that fails to decode or parse is reported as a query failure.
            message = ResponseMessage.PARSER.parseFrom(BytesDecoder.decode(response.body().string()));
            WordCaptchaHandler handler = this.dialog.captchaHandler;
            // A null handler or a null parse result sends nothing at all, and the failure path is
            // not taken either.
            if (handler != null && message != null) {
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = message;
                handler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
            onFailure(call, new IOException(e));
        }
    }

    public WordQueryCallback(WordCaptchaDialog wordCaptchaDialog) {
        this.dialog = wordCaptchaDialog;
    }
}
