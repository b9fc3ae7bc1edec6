package com.linecorp.linesdk.auth;

import android.net.Uri;

import com.linecorp.linesdk.LineApiResponseCode;

/** Stand-in for the LINE SDK's login result: a code, error data, and on success a credential and profile. */
public final class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;
    private final LineCredential credential;
    private final LineProfile profile;

    LineLoginResult(LineApiResponseCode responseCode, String message, String accessToken, LineProfile profile) {
        this.responseCode = responseCode;
        this.errorData = new LineApiError(responseCode == LineApiResponseCode.SUCCESS ? -1 : 400, message);
        this.credential = accessToken == null ? null : new LineCredential(new LineAccessToken(accessToken));
        this.profile = profile;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineApiError getErrorData() {
        return errorData;
    }

    public LineCredential getLineCredential() {
        return credential;
    }

    public LineProfile getLineProfile() {
        return profile;
    }

    public static final class LineApiError {
        private final int httpResponseCode;
        private final String message;

        LineApiError(int httpResponseCode, String message) {
            this.httpResponseCode = httpResponseCode;
            this.message = message;
        }

        @Override
        public String toString() {
            return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}";
        }
    }

    public static final class LineCredential {
        private final LineAccessToken accessToken;

        LineCredential(LineAccessToken accessToken) {
            this.accessToken = accessToken;
        }

        public LineAccessToken getAccessToken() {
            return accessToken;
        }
    }

    /**
     * The LINE SDK's LineAccessToken also carries its expiry and issue time, but this one holds
     * only the token string.
     */
    public static final class LineAccessToken {
        private final String tokenString;

        LineAccessToken(String tokenString) {
            this.tokenString = tokenString;
        }

        public String getTokenString() {
            return tokenString;
        }
    }

    public static final class LineProfile {
        private final String userId;
        private final String displayName;
        private final String statusMessage;
        private final Uri pictureUrl;

        LineProfile(String userId, String displayName, String statusMessage, Uri pictureUrl) {
            this.userId = userId;
            this.displayName = displayName;
            this.statusMessage = statusMessage;
            this.pictureUrl = pictureUrl;
        }

        public String getUserId() {
            return userId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        public Uri getPictureUrl() {
            return pictureUrl;
        }
    }
}
