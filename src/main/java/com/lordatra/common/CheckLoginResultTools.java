package com.lordatra.common;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.net.HttpHelper;
import com.lordatra.view.widget.DeleteAccountTipsDialog;

import java.util.HashMap;
import java.util.Map;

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
     * closes the login UI: a banner after an auto login, else the dialog just closes. An account in
     * deletion (delete_status 4 to 7) first shows its status; the login goes on only once its
     * deletion is cancelled.
     */
    public void checkLoginResult(Activity activity, String data) {
        boolean autoLogin = LoadingDialogUtils.getInstance().isGSLogin();
        JSONObject user = JSON.parseObject(data);
        int deleteStatus = user.getIntValue("delete_status");
        if (deleteStatus >= 4 && deleteStatus <= 7) {
            LoadingDialogUtils.getInstance().endLoading();
            showDeleteAccountTips(activity, autoLogin, data, user, deleteStatus);
            return;
        }
        loginDone(autoLogin, data, user);
    }

    private void loginDone(boolean autoLogin, String data, JSONObject user) {
        UserManager.getInstance().saveUserMsg2Local(data);
        ActionReportTools.getInstance().action("account", eventLoginType, "0", user);
        SdkManager.getInstance().onResult(OverSeaConstants.LOGIN_SUCCESS, data);
        UserManager.getInstance().onGSLoginResult(autoLogin, 0, "");
    }

    /** "Cancel deletion" asks the server to keep the account, then logs it in; "switch account" reopens the login. */
    private void showDeleteAccountTips(final Activity activity, final boolean autoLogin, final String data,
                                       final JSONObject user, int deleteStatus) {
        final DeleteAccountTipsDialog dialog = new DeleteAccountTipsDialog(activity, deleteStatus,
                user.getString("account"), user.getString("delete_time"), user.getString("delete_reason"));
        dialog.show();
        dialog.getCancelDeleteAccountBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("user_id", user.getString("user_id"));
                HttpHelper.getInstance().post("/sdk/v3/user/cancel_delete", params, user.getString("token"), new PackNetCallBack() {
                    @Override
                    public void success(String result) {
                        dialog.dismiss();
                        loginDone(autoLogin, data, user);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        ToastUtil.show(activity, msg);
                    }
                });
            }
        });
        dialog.getSwitchAccountBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SdkManager.getInstance().login(false);
            }
        });
    }
}
