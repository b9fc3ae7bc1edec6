package com.gs.sdk.base;

/**
 * Result codes and method names the core reports to ISDKListener. Share plug-ins report 12 and
 * 13 themselves; the platform plug-in reports its own codes for the methods it adds.
 */
public final class GSCode {
    public static final int INIT_SUCCESS = 18;
    public static final int LOGIN_SUCCESS = 4;
    public static final int PAY_SUCCESS = 10;
    public static final int WRAPPER_RESULT = 40;
    public static final int EVENT_REPORT = 1100;

    public static final String METHOD_INIT = "method_init";
    public static final String METHOD_LOGIN = "method_login";
    public static final String METHOD_PAY = "method_pay";
    public static final String METHOD_EVENT = "method_event";

    private GSCode() {
    }
}
