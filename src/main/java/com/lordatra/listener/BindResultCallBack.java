/*
 * Result of binding or unbinding a third-party login: the server's data on success, or else its
 * code and message.
 */
package com.lordatra.listener;

public interface BindResultCallBack {
    void onSuccess(String info);

    void onFail(int code, String msg);
}
