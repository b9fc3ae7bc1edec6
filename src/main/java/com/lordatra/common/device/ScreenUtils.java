package com.lordatra.common.device;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/** Keeps the SDK's dialogs in the game's full-screen mode. */
public class ScreenUtils {

    private static class Holder {
        private static final ScreenUtils INSTANCE = new ScreenUtils();
    }

    public static ScreenUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Gives the dialog the activity's system-bar flags, or hides the bars when no activity is given. */
    public void navigationBarStatusBar(boolean hide, Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        if (!hide) {
            return;
        }
        int flags = activity != null ? activity.getWindow().getDecorView().getSystemUiVisibility()
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void invokeResource(Activity activity) {
        DeviceUtils.getInstance().invokeResource(activity);
    }
}
