package com.lordatra.common;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;

/** Where every login that the server accepted ends. */
public class CheckLoginResultTools {
    private String eventLoginType = "event_login_account_result";

    private static class Holder {
        private static final CheckLoginResultTools INSTANCE = new CheckLoginResultTools();
    }

    public static CheckLoginResultTools getInstance() {
        return Holder.INSTANCE;
    }

    /** The event reported when the login that starts now succeeds. */
    public void setEventLoginType(String eventName) {
        this.eventLoginType = eventName;
    }

    /**
     * Saves the user (current user and history), reports the login event, answers the game and
     * closes the login UI: a banner after an auto login, else the dialog just closes.
     */
    public void checkLoginResult(Activity activity, String data) {
        boolean autoLogin = LoadingDialogUtils.getInstance().isGSLogin();
        UserManager.getInstance().saveUserMsg2Local(data);
        ActionReportTools.getInstance().action("account", eventLoginType, "0", JSON.parseObject(data));
        SdkManager.getInstance().onResult(OverSeaConstants.LOGIN_SUCCESS, data);
        UserManager.getInstance().onGSLoginResult(autoLogin, 0, "");
    }
}
