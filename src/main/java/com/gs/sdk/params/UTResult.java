/*
 * A mutable record of the logged-in user whose four fields start as empty strings, so the state
 * before any login reads as "" instead of null.
 */
package com.gs.sdk.params;

/**
 * The logged-in user, filled by the platform plug-in on login; empty while nobody is logged in.
 */
public class UTResult {
    private String userId = "";
    /**
     * The platform's user id and name, kept apart from userId.
     */
    private String sdkUserID = "";
    private String sdkUserName = "";
    private String token = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getSdkUserName() {
        return sdkUserName;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
