/*
 * Writes debug lines to logcat under one tag; null logs as "null".
 */
package com.lordatra.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "LordaTra";

    public static void showLogD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
