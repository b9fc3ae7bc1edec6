package com.lordatra.common;

import android.app.Activity;

import com.lordatra.view.widget.LoadingDailog;

/** The one loading dialog of the login flow. */
public class LoadingDialogUtils {
    private LoadingDailog dialog;
    /** Set while the loading belongs to an auto login (the one with the countdown). */
    private boolean gsLogin;

    private static class Holder {
        private static final LoadingDialogUtils INSTANCE = new LoadingDialogUtils();
    }

    public static LoadingDialogUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void startLoading(Activity activity) {
        startLoading(activity, false);
    }

    /** With gsLogin the dialog counts the seconds down and tells of a network error at the end. */
    public void startLoading(Activity activity, boolean gsLogin) {
        this.gsLogin = gsLogin;
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        dialog = new LoadingDailog(activity);
        dialog.show();
        if (gsLogin) {
            dialog.showGSLoginLoadingMessage();
        }
    }

    public void endLoading() {
        gsLogin = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isGSLogin() {
        return gsLogin;
    }
}
