package u20a8u20b1u20aau20acua4u20a8;

import android.os.Message;

import com.yoka.protobuf.Parser;
import com.yoka.ykhttp.okhttp3.Call;
import com.yoka.ykhttp.okhttp3.Callback;
import com.yoka.ykhttp.okhttp3.Response;

import java.io.IOException;

import codec.BytesDecoder;
import app.message.DataMessage;

/**
 * Relays the block dialog's answer check to its handler: what 3 on a network failure, and what 4
 * with the parsed DataMessage on a response.
 */
public final class AnswerCallback implements Callback {
    public final BlockCaptchaDialog dialog;

    public AnswerCallback(BlockCaptchaDialog blockCaptchaDialog) {
        this.dialog = blockCaptchaDialog;
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        if (this.dialog.handler != null) {
            Message obtainMessage = this.dialog.handler.obtainMessage();
            obtainMessage.what = 3;
            this.dialog.handler.sendMessage(obtainMessage);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        DataMessage dataMessage;
        try {
            // Decode or parse errors end in the empty catch and post no message, so the handler
            // hears nothing for such a body.
            dataMessage = (DataMessage) ((Parser) DataMessage.PARSER).parseFrom(BytesDecoder.decode(response.body().string()));
            if (this.dialog.handler != null && dataMessage != null) {
                Message obtainMessage = this.dialog.handler.obtainMessage();
                obtainMessage.what = 4;
                obtainMessage.obj = dataMessage;
                this.dialog.handler.sendMessage(obtainMessage);
            }
        } catch (Exception e) {
        }
    }
}
