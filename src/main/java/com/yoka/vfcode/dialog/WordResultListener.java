/*
 * Builds an encrypted clickWord check from the tapped points and posts it to the check endpoint,
 * where WordAnswerCallback handles the reply.
 */
package com.yoka.vfcode.dialog;

import app.message.RecordMessage;
import captchautil.CodecUtils;
import captchawidget.ResultListener;

/**
 * Sends the word dialog's taps, once all words are tapped, as a clickWord check.
 */
public final class WordResultListener implements ResultListener {
    public final WordCaptchaDialog dialog;

    public WordResultListener(WordCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(java.util.List<android.graphics.Point> points) {
        // Gson turns the points into an array of x/y objects, so one tap gives [{"x":40,"y":12}];
        // that JSON is encrypted with the dialog's pointKey.
        String encodedPoints = CodecUtils.encrypt(new com.google.gson.Gson().toJson(points), dialog.pointKey);
        // The dialog's lastId, not lastToken, is sent as the token.
        RecordMessage checkRequest = RecordMessage.DEFAULT_INSTANCE.toBuilder()
                .setCaptchaType("clickWord")
                .setPointJson(encodedPoints)
                .prepare()
                .setToken(dialog.lastId)
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .build();
        dialog.httpClient.request(CodecUtils.encode(checkRequest.toByteArray()), "/captcha/v2_1/check", new WordAnswerCallback(dialog));
    }
}
