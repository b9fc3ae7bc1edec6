/*
 * Starts LINE Login for the PROFILE scope and turns its activity result into either a
 * ThirdAuthData or an error code for a ThirdAuthCallback. requestAuthToken stores the callback and
 * launches the login screen. The host activity must then pass its onActivityResult here, which
 * answers the stored callback once and clears it. Only one request is tracked at a time, so a
 * second requestAuthToken before the first result replaces the callback that is waiting.
 */
package com.lordatra.third.line;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.lordatra.common.Logger;
import com.lordatra.common.OverSeaConstants;
import com.lordatra.manager.SdkManager;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;

import java.util.Arrays;

public class LineAuthModule {

    /**
     * The host must forward onActivityResult with this same code. Results with any other request
     * code, or with no request waiting for an answer, are ignored.
     */
    private static final int LINE_REQUEST_CODE = 1;

    /**
     * Holds only the intent from the last launch; onActivityResult reads the outcome from the
     * returned data Intent, not from this field.
     */
    private Intent loginIntent;
    /**
     * Callback of the request waiting for a result; it is null once answered, which makes late or
     * repeated results do nothing.
     */
    private ThirdAuthCallback mAuthCallBack;

    public void requestAuthToken(Activity act, ThirdAuthCallback callback) {
        String channelId= SdkManager.getInstance().getConfig().getLineChannelId();
        // Stored before the try so the catch below can report a launch failure through it.
        mAuthCallBack=callback;
        try {

            Logger.showLogD("line channel id:"+channelId);
            loginIntent = LineLoginApi.getLoginIntent(act, channelId, new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build());
            act.startActivityForResult(loginIntent, LINE_REQUEST_CODE);
        } catch (Exception e) {
            // Any exception from building or starting the login intent is reported as an agent
            // error with the exception's message, and no activity result follows for it.
            mAuthCallBack.onFailed(OverSeaConstants.ERROR_CODE_LINE_AUTHENTICATION_AGENT_ERROR, e.getMessage());
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == LINE_REQUEST_CODE && mAuthCallBack != null) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // Fallback code for failures the chain below does not map: a response code other than
            // the five listed keeps -10.
            int errorCode = -10;
            if (result != null) {
                Logger.showLogD("Line sdk result: " + result.getErrorData().toString());

                if (result.getResponseCode() == LineApiResponseCode.SUCCESS) {
                    // On SUCCESS the token goes both into ThirdAuthData and into the platform JSON
                    // under accessToken, while the picture URL and status message travel only in
                    // the JSON.
                    String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                    String userName = result.getLineProfile().getDisplayName();
                    String statusMessage = result.getLineProfile().getStatusMessage();
                    String userId = result.getLineProfile().getUserId();
                    Uri pictureUrl = result.getLineProfile().getPictureUrl();
                    JSONObject jsonObject = new JSONObject();
                    ThirdAuthData thirdAuthData = new ThirdAuthData();
                    thirdAuthData.setToken(accessToken);
                    thirdAuthData.setDisplayName(userName);
                    thirdAuthData.setOpenID(userId);
                    jsonObject.put("pictureUrl", pictureUrl);
                    jsonObject.put("statusMessage", statusMessage);
                    jsonObject.put("accessToken", accessToken);
                    thirdAuthData.setPlatformSpecificData(jsonObject);
                    mAuthCallBack.onSuccess(thirdAuthData);

                } else {
                    if (result.getResponseCode() == LineApiResponseCode.SERVER_ERROR) {
                        errorCode = OverSeaConstants.ERROR_CODE_LINE_SERVER_ERROR;
                    }else if (result.getResponseCode() == LineApiResponseCode.CANCEL) {
                        errorCode = OverSeaConstants.ERROR_CODE_LINE_CANCEL;
                    }else if (result.getResponseCode() == LineApiResponseCode.NETWORK_ERROR) {
                        errorCode = OverSeaConstants.ERROR_CODE_LINE_NETWORK_ERROR;
                    }else if (result.getResponseCode()==LineApiResponseCode.AUTHENTICATION_AGENT_ERROR){
                        errorCode = OverSeaConstants.ERROR_CODE_LINE_AUTHENTICATION_AGENT_ERROR;
                    }else if (result.getResponseCode() == LineApiResponseCode.INTERNAL_ERROR) {
                        errorCode = OverSeaConstants.ERROR_CODE_LINE_INTERNAL_ERROR;
                    }

                    // The message is the fixed "Failed" for every mapped or unmapped code, so
                    // callers can tell cases apart only by errorCode.
                    mAuthCallBack.onFailed(errorCode, "Failed");
                }

            } else {
                // Reached when getLoginResultFromIntent returns null, and reported with the same
                // -10 fallback.
                mAuthCallBack.onFailed(-10, "Line LineLoginResult is null");
            }
            // Answered: the callback, which holds the caller's activity, is let go.
            mAuthCallBack = null;
        }
    }
}
