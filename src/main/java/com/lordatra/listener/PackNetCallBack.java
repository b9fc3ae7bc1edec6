package com.lordatra.listener;

/** Answer of the account server: the response's data, or its code and message. */
public interface PackNetCallBack {
    void success(String data);

    void failed(int code, String msg);
}
