/*
 * Runs Google Play Games login, bind and unbind with the platform tag "pgs". Each call needs a
 * non-null activity, runs init, checks Google Play services and a configured client id, and starts
 * loading. It then asks GameServiceAuthModule for auth data and hands that data to the inherited
 * thirdLogin, thirdBind or thirdUnBind. Login also reports click and callback events and does not
 * go on when a user is already logged in. The init state lives in this singleton and can be reset
 * through setInit, so the SDK is initialized again on the next call.
 */
package com.lordatra.third.playgameservice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.games.PlayGamesSdk;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.Utils;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;
import com.lordatra.third.ThirdCommon;
import com.lordatra.view.activity.EmptyActivity;

public class GameServiceComponent extends ThirdCommon {

    /**
     * Read once at construction from the google_project_id resource; an empty value makes login,
     * bind and unbind each stop before loading.
     */
    private String googleClinetID = "";
    private GameServiceAuthModule serviceModule;
    /**
     * Set by the first init that receives a non-null activity; it guards PlayGamesSdk.initialize
     * so that call runs once until setInit(false).
     */
    private boolean isInit = false;

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, so the resource
     * lookup in the constructor needs SdkManager's application to be available by then.
     */
    private static class GameServiceComponentSdkHolder {
        private final static GameServiceComponent INSTANCE = new GameServiceComponent();
    }

    public static GameServiceComponent getInstance() {
        return GameServiceComponentSdkHolder.INSTANCE;
    }

    /**
     * The constructor is public as well, so a direct new creates a separate instance with its own
     * init flag and client id.
     */
    public GameServiceComponent() {
        googleClinetID = ResUtils.getString(SdkManager.getInstance().getApplication(), "google_project_id");
        serviceModule = new GameServiceAuthModule();
    }

    /**
     * EmptyActivity is started on every call with an activity, while the SDK initialization below
     * happens only on the first such call.
     */
    private void init(Activity activity) {
        if (activity != null) {
            Logger.showLogD("GameServiceComponent, startActivity EmptyActivity");
            Intent intent = new Intent(activity, EmptyActivity.class);
            activity.startActivity(intent);
        }
        if (!isInit && activity != null) {
            isInit = true;
            Logger.showLogD("GameServiceComponent, PlayGamesSdk.initialize(activity)");
            PlayGamesSdk.initialize(SdkManager.getInstance().getActivity());
        }
    }

    public void login(Activity activity, boolean isAutoLogin, ThirdLoginCallBack thirdLoginCallBack) {
        // A null activity logs and returns before init or any report.
        if (activity == null) {
            Logger.showLogD("pgs login,activity is null");
            return;
        }

        init(activity);
        final JSONObject actionInfo = new JSONObject();
        actionInfo.put("$social_type", "pgs");
        // This check runs after init, so EmptyActivity has already been started even when it
        // fails.
        if (!Utils.isGooglePlayServicesAvailable(activity)) {
            ToastUtil.show(activity, "Google service unavailable");
            ActionReportTools.getInstance().action("account", "event_login_third_account_click", "1", "Google service unavailable", actionInfo);
            return;
        }

        if (TextUtils.isEmpty(googleClinetID)) {
            Logger.showLogD( "Google Client ID is empty");
            ToastUtil.show(activity, "Google Client ID is empty");
            ActionReportTools.getInstance().action("account", "event_login_third_account_click", "1", "Google Client ID is empty", actionInfo);
            return;
        }

        Logger.showLogD("google play games login start");
        // isAutoLogin only selects LoadingDialogUtils' loading with the flag true instead of the
        // inherited startLoading; the rest of the flow is the same.
        if (isAutoLogin) {
            LoadingDialogUtils.getInstance().startLoading(activity, true);
        } else {
            startLoading(activity);
        }

        // The anonymous callback captures actionInfo, so the later callback report extends the
        // same object the click path used.
        serviceModule.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData data) {
                // When a user is already logged in, a successful Play Games auth is reported as
                // failure with error_msg, and the loading ends. thirdLogin is not called.
                if (UserManager.getInstance().isLogin()) {//已经登录
                    Logger.showLogD("already login");
                    endLoading();
                    thirdLoginCallBack.onFailed(-10, "already login");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_already_login_can_not_login_again"));
                        }
                    });
                    // Unlike the success branch, $third_open_id is not set, so this report carries
                    // the Play Games data only through the String.valueOf(data) message.
                    actionInfo.put("error_msg", "already login");
                    ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "1", String.valueOf(data), actionInfo);
                } else {
                    actionInfo.put("$third_open_id", data.getOpenID());
                    ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "0", String.valueOf(data), actionInfo);
                    // startLoading is called again only when LoadingDialogUtils reports no dialog
                    // showing, before thirdLogin runs.
                    if (!LoadingDialogUtils.getInstance().isShowing()) {

                        startLoading(activity);
                    }
                    thirdLogin(activity, "pgs", data, thirdLoginCallBack);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Any auth failure ends loading, forwards the module's code and message unchanged,
                // and reports status "1" with an empty $third_open_id.
                endLoading();
                thirdLoginCallBack.onFailed(code, msg);
                Logger.showLogD("google play games service login failed： " + code + " , msg: " + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_login_failed_please_retry_login"));
                actionInfo.put("$third_open_id", "");
                ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "1", "code: " + code + ", message: " + msg, actionInfo);

            }
        });
    }

    public void bind(final Activity activity, BindResultCallBack callBack) {

        if (activity == null) {
            Logger.showLogD("pgs bind,activity is null");
            return;
        }

        init(activity);

        if (!Utils.isGooglePlayServicesAvailable(activity)) {
            ToastUtil.show(activity, "Google service unavailable");
            // Bind precondition failures report 3001 and unbind ones 3003; unlike login, an empty
            // client id here shows no toast.
            callBack.onFail(3001, "Google service unavailable");
            return;
        }

        if (TextUtils.isEmpty(googleClinetID)) {
            Logger.showLogD("Google Client ID is empty");
            callBack.onFail(3001, "Google Client ID is empty");
            return;
        }
        startLoading(activity);

        serviceModule.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData data) {
                // On success loading is left running, and the data goes to thirdBind.
                thirdBind(activity, "pgs", data, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                endLoading();
                callBack.onFail(code, msg);
                Logger.showLogD("requestAuthToken , bind with google play games service failed:" + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_bind_failed_please_retry_login"));
            }
        });
    }

    public void unBind(final Activity activity, BindResultCallBack callBack) {

        if (activity == null) {
            Logger.showLogD("pgs unbind,activity is null");
            return;
        }

        init(activity);

        if (!Utils.isGooglePlayServicesAvailable(activity)) {
            ToastUtil.show(activity, "Google service unavailable");
            callBack.onFail(3003, "Google service unavailable");
            return;
        }
        if (TextUtils.isEmpty(googleClinetID)) {
            Logger.showLogD("Google Client ID is empty");
            callBack.onFail(3003, "Google Client ID is empty");
            return;
        }

        startLoading(activity);

        serviceModule.requestAuthToken(activity, new ThirdAuthCallback() {

            @Override
            public void onSuccess(ThirdAuthData authData) {
                thirdUnBind(activity, "pgs", authData, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                endLoading();
                callBack.onFail(code, msg);
                Logger.showLogD("requestAuthToken , unbind with google play games service failed:" + msg);
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_bind_failed_please_retry_login"));
            }
        });
    }

    /**
     * Passing false makes the next init call PlayGamesSdk.initialize again.
     */
    public void setInit(boolean init) {
        isInit = init;
    }
}
