/*
 * An immutable code-and-message pair; SUCCESS is one shared instance with code 0, and the
 * constructor builds the other results.
 */
package com.gs.sdk.wrapper;

/**
 * A wrapper method's result: code and message.
 */
public class GSWrapperCode {
    public static final GSWrapperCode SUCCESS = new GSWrapperCode(0, "success");

    private final int code;
    private final String msg;

    public GSWrapperCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
