/*
 * Result of a third-party login against the account server: the response data, or the failure code
 * and message.
 */
package com.lordatra.listener;

public interface ThirdLoginCallBack {
    void onSuccess(String response);

    void onFailed(int code, String msg);
}
