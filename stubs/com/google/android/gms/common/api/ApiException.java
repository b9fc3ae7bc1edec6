package com.google.android.gms.common.api;

/** Stand-in for Play services' failed-call exception with its status code. */
public class ApiException extends Exception {

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
