/*
 * Reads and writes typed values in one private preference file named by OverSeaConstants.SP_NAME,
 * fetched again on each call. Every write uses apply, so the change is visible in memory at once
 * and reaches disk in the background.
 */
package com.lordatra.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The account SDK's preferences ({@link OverSeaConstants#SP_NAME}). */
public class SpUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(OverSeaConstants.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key is absent. A key stored under another type throws
     * ClassCastException; this holds for each getter.
     */
    public static String getSpString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void setSpString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getSpBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void setSpBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getSpInt(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static void setSpInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
