package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.EnumSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's set-up: no Facebook server here. It reads the app id (and the
 * auto-log switch) from the app's manifest meta-data and keeps the debug settings it is given.
 */
public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    public static final String AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY = "com.facebook.sdk.AutoLogAppEventsEnabled";

    private static volatile Context context;
    private static volatile String applicationId;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile boolean debugEnabled;
    private static final Set<LoggingBehavior> LOGGING = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context ctx) {
        if (context != null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                Object id = meta.get(APPLICATION_ID_PROPERTY);
                applicationId = id == null ? null : String.valueOf(id);
                autoLogAppEventsEnabled = meta.getBoolean(AUTO_LOG_APP_EVENTS_ENABLED_PROPERTY, true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            applicationId = null;
        }
    }

    /** The app id from the manifest, or null before {@link #sdkInitialize} or when none is set. */
    public static String getApplicationId() {
        return applicationId;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (LOGGING) {
            LOGGING.add(behavior);
        }
    }
}
