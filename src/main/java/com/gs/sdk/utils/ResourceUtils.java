/*
 * Reads application meta-data from the manifest as text.
 */
package com.gs.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ResourceUtils {
    /**
     * An application meta-data value of the manifest as text, or "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Non-string values become text through String.valueOf, e.g. an integer 5 gives "5"; a
            // missing key gives "", as does an unknown package.
            Object value = info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
