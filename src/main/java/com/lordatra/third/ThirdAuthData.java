/*
 * Bean that carries one third-party sign-in from the provider code to ThirdCommon. ThirdCommon
 * sends openID, token, displayName and the platform data as form fields.
 */
package com.lordatra.third;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** What a third party's sign-in gives: its user id, a token the server checks, a name. */
public class ThirdAuthData {
    private String token;
    private String displayName;
    private String openID;
    /**
     * Optional; ThirdCommon sends it as a JSON string in the "extra" field when set, and sends no
     * extra field when it is null.
     */
    private JSONObject platformSpecificData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public JSONObject getPlatformSpecificData() {
        return platformSpecificData;
    }

    public void setPlatformSpecificData(JSONObject platformSpecificData) {
        this.platformSpecificData = platformSpecificData;
    }

    @Override
    public String toString() {
        // Serialises the whole object, token included, to JSON. ThirdCommon.loginCallback passes
        // this string as the report description.
        return JSON.toJSONString(this);
    }
}
