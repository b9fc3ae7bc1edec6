/*
 * Sends debug messages to GSLogger under the fixed tag GSSDK.
 */
package com.gs.sdk.utils;

import com.fenletix.core.util.log.GSLogger;

public class LogUtils {
    private static final String TAG = "GSSDK";

    public static void d(String msg) {
        GSLogger.d(TAG, msg);
    }
}
