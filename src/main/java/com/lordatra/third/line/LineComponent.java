/*
 * Runs LINE login, bind and unbind for the SDK. Each operation checks that the LINE app is
 * installed and that a channel id is configured, shows loading, and asks the shared LineAuthModule
 * for a token. A token is handed to the inherited thirdLogin, thirdBind or thirdUnBind with the
 * platform tag "ln". A failure ends loading and shows a retry toast. Because the auth module gets
 * results only through onActivityResult, the host must forward its activity results to this
 * singleton's onActivityResult.
 */
package com.lordatra.third.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;
import com.lordatra.third.ThirdCommon;

public class LineComponent extends ThirdCommon {

    /**
     * One auth module serves login, bind and unbind, so only one of them can be waiting for a LINE
     * result at a time.
     */
    private LineAuthModule mLineAuthHelper;

    private static volatile LineComponent instance;

    /**
     * Creates the one instance lazily; the method is synchronized, so concurrent first calls still
     * build only one.
     */
    public static synchronized LineComponent getInstance() {
        if (instance == null) {
            instance = new LineComponent();
        }
        return instance;
    }

    private LineComponent() {
        mLineAuthHelper = new LineAuthModule();
    }

    public void login(Activity activity, ThirdLoginCallBack thirdLoginCallBack) {
        // Serves both the click report and the later callback report; the callbacks add
        // $third_open_id to this same object, so every event carries the social type "ln".
        final JSONObject actionInfo = new JSONObject();
        actionInfo.put("$social_type", "ln");
        // The precondition checks run before loading starts, so an early return leaves no loading
        // to end.
        if (!isLineInstalled(activity)) {
            ToastUtil.show(activity, "Line is not installed");
            return;
        }
        if (TextUtils.isEmpty(SdkManager.getInstance().getConfig().getLineChannelId())) {
            Logger.showLogD("Line Channel ID is empty");
            ToastUtil.show(activity, "Line Channel ID is empty");
            ActionReportTools.getInstance().action("account", "event_login_third_account_click", "1", "line channel id is empty", actionInfo);
            return;
        }
        startLoading(activity);
        // The click event with status "0" is reported only after both checks pass; an empty
        // channel id reports status "1" instead.
        ActionReportTools.getInstance().action("account", "event_login_third_account_click", "0", "三方登录登录按钮点击", actionInfo);
        mLineAuthHelper.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData authData) {
                actionInfo.put("$third_open_id", authData.getOpenID());
                ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "0", String.valueOf(authData), actionInfo);
                thirdLogin(activity, "ln", authData, thirdLoginCallBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Loading is ended here only on failure; on success it is left running into
                // thirdLogin.
                endLoading();
                Logger.showLogD("line login failed： " + code + " , msg: " + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_login_failed_please_retry_login"));
                actionInfo.put("$third_open_id", "");
                ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "1", "code: " + code + ", message: " + msg, actionInfo);

            }
        });
    }

    public void bind(final Activity activity, BindResultCallBack callBack) {

        if (!isLineInstalled(activity)) {
            ToastUtil.show(activity, "Line is not installed");
            // Bind failures before the auth step use code 3001 and unbind failures use 3003; auth
            // failures pass the LINE error code through unchanged.
            callBack.onFail(3001, "Line is not installed");
            return;
        }

        if (TextUtils.isEmpty(SdkManager.getInstance().getConfig().getLineChannelId())) {
            Logger.showLogD("Line Channel ID is empty");
            ToastUtil.show(activity, "Line Channel ID is empty");
            callBack.onFail(3001, "Line Channel ID is empty");
            return;
        }
        startLoading(activity);//开始loading
        mLineAuthHelper.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData authData) {
                thirdBind(activity, "ln", authData, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                endLoading();
                callBack.onFail(code, msg);
                Logger.showLogD("line bind failed： " + code + " , msg: " + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_bind_failed_please_retry_login"));
            }
        });
    }

    public void unBind(Activity activity, BindResultCallBack callBack) {

        if (!isLineInstalled(activity)) {
            ToastUtil.show(activity, "Line is not installed");
            callBack.onFail(3003, "Line is not installed");
            return;
        }

        if (TextUtils.isEmpty(SdkManager.getInstance().getConfig().getLineChannelId())) {
            Logger.showLogD("Line Channel ID is empty");
            ToastUtil.show(activity, "Line Channel ID is empty");
            callBack.onFail(3003, "Line Channel ID is empty");
            return;
        }
        startLoading(activity);//开始loading
        mLineAuthHelper.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData authData) {
                thirdUnBind(activity, "ln", authData, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                endLoading();
                callBack.onFail(code, msg);
                Logger.showLogD("line unbind failed： " + code + " , msg: " + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_bind_failed_please_retry_login"));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result through unchanged; the auth module itself filters by request code and
        // ignores results when no request is pending.
        mLineAuthHelper.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isLineInstalled(Context context) {

        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the LINE app's package with no flags; NameNotFoundException means the app
            // is absent, and the method falls through to false.
            pm.getPackageInfo("jp.naver.line.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
