package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalmezo.stub.SignInUser;
import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Stand-in for LINE Login: no LINE app or server here. The login intent carries the channel id;
 * handed back as the activity result's data it signs in as {@link SignInUser} (user id stable per
 * channel, access token new per call), or CANCEL when a test sets {@link SignInUser#cancel} or
 * no data comes back.
 */
public final class LineLoginApi {
    static final String ACTION = "com.linecorp.linesdk.auth.LOGIN";
    static final String EXTRA_CHANNEL_ID = "channelId";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (SignInUser.cancel || data == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, "cancelled by the user", null, null);
        }
        String scope = "line:" + data.getStringExtra(EXTRA_CHANNEL_ID);
        String userId = "U" + SignInUser.id(scope);
        LineLoginResult.LineProfile profile = new LineLoginResult.LineProfile(userId, SignInUser.name, "",
                Uri.parse("line://profile/" + userId));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, "", SignInUser.token(scope), profile);
    }
}
