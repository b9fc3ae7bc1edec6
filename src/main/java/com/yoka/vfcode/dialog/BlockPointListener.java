/*
 * Sends the user's slide answer for the block puzzle. onPointSelected turns the x offset into
 * point JSON encrypted with pointKey and encrypts the drag track with trackKey. It builds a
 * RecordMessage carrying the dialog's token and a timestamp, encodes it and posts it to the check
 * endpoint. BlockAnswerCallback handles the reply.
 */
package com.yoka.vfcode.dialog;

import app.message.RecordMessage;
import captchautil.CodecUtils;
import captchawidget.PointListener;

public final class BlockPointListener implements PointListener {
    public final BlockCaptchaDialog dialog;

    public BlockPointListener(BlockCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPointSelected(double x, org.json.JSONArray track) {
        // x is truncated to an int and y is always 5: x = 123.9 gives Point(123, 5), which Gson
        // writes as {"x":123,"y":5}.
        android.graphics.Point point = new android.graphics.Point((int) x, 5);
        String json = new com.google.gson.Gson().toJson(point);

        String encodedPoint = CodecUtils.encrypt(json, dialog.pointKey);
        String encodedTrack = CodecUtils.encrypt(track.toString(), dialog.trackKey);

        RecordMessage checkRequest = RecordMessage.DEFAULT_INSTANCE.toBuilder()
                .setCaptchaType("blockPuzzle")
                .setPointJson(encodedPoint)
                .prepare()
                .setToken(dialog.token)
                .setTimestamp(String.valueOf(System.currentTimeMillis()))
                .setTrack(encodedTrack)
                .build();
        byte[] requestBytes = checkRequest.toByteArray();

        String encoded = CodecUtils.encode(requestBytes);
        dialog.httpClient.request(encoded, "/captcha/v2_1/check", new BlockAnswerCallback(dialog));
    }
}
