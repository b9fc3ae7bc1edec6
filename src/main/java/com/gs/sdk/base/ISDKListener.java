package com.gs.sdk.base;

/**
 * Receives the SDK's results: code and method name (see GSCode) with the data or message.
 */
public interface ISDKListener {
    void onSuccess(int code, String method, Object data);

    void onFaile(int code, String method, String msg);
}
