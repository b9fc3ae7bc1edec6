/*
 * Receives the result of a block captcha answer request and passes it to the dialog's handler. A
 * network failure becomes message code 3. A response is decoded, parsed into a DataMessage and
 * sent as code 4, with the message as obj. OkHttp calls these methods on its own threads, so
 * results reach the handler only as messages.
 */
package com.yoka.vfcode.dialog;

import android.os.Message;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import codec.BytesDecoder;
import app.message.DataMessage;

public final class BlockAnswerCallback implements Callback {
    public final BlockCaptchaDialog dialog;

    public BlockAnswerCallback(BlockCaptchaDialog blockCaptchaDialog) {
        this.dialog = blockCaptchaDialog;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // The handler field is read again on each call. When it is null, nothing is sent.
        BlockCaptchaHandler handler = this.dialog.captchaHandler;
        if (handler != null) {
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = 3;
            handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        DataMessage dataMessage;
        // Any exception while reading, decoding or parsing the body ends the call with no message
        // sent, so the handler gets neither code 3 nor code 4.
        try {
            dataMessage = DataMessage.PARSER.parseFrom(BytesDecoder.decode(response.body().string()));
            BlockCaptchaHandler handler = this.dialog.captchaHandler;
            if (handler != null && dataMessage != null) {
                Message obtainMessage = handler.obtainMessage();
                obtainMessage.what = 4;
                obtainMessage.obj = dataMessage;
                handler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
        }
    }
}
