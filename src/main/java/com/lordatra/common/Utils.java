package com.lordatra.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /** The text of an asset. */
    public static String getAssetConfigs(Context context, String fileName) {
        return com.gs.sdk.utils.Utils.getAssetConfigs(context, fileName);
    }

    /** An application meta-data value as text, or "" when it is absent. */
    public static String getMetaData(Context context, String key) {
        return com.gs.sdk.utils.ResourceUtils.getMetaData(context, key);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /** "alice@mail.com" becomes "al***@mail.com"; text without '@' is returned as it is. */
    public static String hideEmailInfo(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return email;
        }
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }

    /** Keeps the first and last three characters of a user id. */
    public static String hideUserID(String userId) {
        if (userId.length() <= 6) {
            return userId;
        }
        return userId.substring(0, 3) + "****" + userId.substring(userId.length() - 3);
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean regularEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** Passwords have 6 to 20 characters. */
    public static boolean regularPassWordLength(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20;
    }
}
