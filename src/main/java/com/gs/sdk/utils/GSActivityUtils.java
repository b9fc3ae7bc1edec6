/*
 * Registers a lifecycle callback on the application and remembers the activity last created or
 * resumed, which getTopActivity returns. The reference is weak, so the result is null before init,
 * before any activity appears, or after that activity is collected.
 */
package com.gs.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the application's activities so that plug-ins can reach the one on top.
 */
public class GSActivityUtils {
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    /**
     * Each call adds another callback, and all of them write the same field.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            // Destroying an activity leaves the reference in place until another activity is
            // created or resumed.
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
