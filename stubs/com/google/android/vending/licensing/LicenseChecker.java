package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play licensing (the Play Pass licence answer): no Play Store licence server
 * here, so every check is refused with {@link #NOT_LICENSED}, on the main looper. Tests read the
 * number of checks made with {@link #checks()}.
 */
public class LicenseChecker {
    public static final int NOT_LICENSED = 0x0231;
    private static int checks;

    public LicenseChecker(Context context, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        synchronized (LicenseChecker.class) {
            checks++;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(NOT_LICENSED);
            }
        });
    }

    public void onDestroy() {
    }

    public static synchronized int checks() {
        return checks;
    }
}
