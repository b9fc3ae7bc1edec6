/*
 * Holds the shared steps of third-party sign-in. A provider's answer arrives at a
 * ThirdAuthCallback made by loginCallback or bindCallback. That callback passes the data on to
 * thirdLogin or thirdBind, which post it to the account server. The form comes from params, and
 * bind and unbind also add the current user's id and token. Loading ends on every failure and on
 * bind or unbind success. A login success leaves the loading dialog for the caller's callback to
 * end.
 */
package com.lordatra.third;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.VerifyAuthTools;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/** Hands a third party's sign-in to the account server to log in, bind or unbind. */
public class ThirdCommon {

    protected void startLoading(Activity activity) {
        LoadingDialogUtils.getInstance().startLoading(activity);
    }

    protected void endLoading() {
        LoadingDialogUtils.getInstance().endLoading();
    }

    /**
     * open_id, third_token and name are put in even when null, and HttpHelper drops null values
     * from the form.
     */
    private Map<String, Object> params(String type, ThirdAuthData data) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_type", type);
        params.put("open_id", data.getOpenID());
        params.put("third_token", data.getToken());
        params.put("name", data.getDisplayName());
        if (data.getPlatformSpecificData() != null) {
            params.put("extra", data.getPlatformSpecificData().toJSONString());
        }
        return params;
    }

    /** A sign-in answer that logs in with it ({@link #thirdLogin}) and reports the sign-in. */
    protected ThirdAuthCallback loginCallback(final Activity activity, final String type, final ThirdLoginCallBack callBack) {
        // Shared by both answers: the social type is set now but the open id only on success, so a
        // failure report carries only the type.
        final JSONObject actionInfo = new JSONObject();
        actionInfo.put("$social_type", type);
        return new ThirdAuthCallback() {
            @Override
            public void onSuccess(ThirdAuthData data) {
                actionInfo.put("$third_open_id", data.getOpenID());
                // String.valueOf(data) calls ThirdAuthData.toString, which gives the whole object
                // as JSON.
                ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "0", String.valueOf(data), actionInfo);
                thirdLogin(activity, type, data, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                // A provider failure ends loading, shows the generic retry toast, reports status
                // "1", and passes the code on without any server call.
                endLoading();
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_login_failed_please_retry_login"));
                ActionReportTools.getInstance().action("account", "event_login_third_account_callback", "1", "code: " + code + ", message: " + msg, actionInfo);
                callBack.onFailed(code, msg);
            }
        };
    }

    /** A sign-in answer that binds it to the logged-in account ({@link #thirdBind}). */
    protected ThirdAuthCallback bindCallback(final Activity activity, final String type, final BindResultCallBack callBack) {
        return new ThirdAuthCallback() {
            @Override
            public void onSuccess(ThirdAuthData data) {
                thirdBind(activity, type, data, callBack);
            }

            @Override
            public void onFailed(int code, String msg) {
                endLoading();
                ToastUtil.show(activity, ResUtils.getString(activity, "over_sea_bind_failed_please_retry_login"));
                callBack.onFail(code, msg);
            }
        };
    }

    /** Logs into the account tied to this third-party user (the server makes one the first time). */
    public void thirdLogin(final Activity activity, String type, ThirdAuthData data, final ThirdLoginCallBack callBack) {
        // Uses the two-argument post, so no token header is sent; captcha params are added because
        // the path ends in third_login.
        HttpHelper.getInstance().post("/sdk/v3/user/third_login", params(type, data), new PackNetCallBack() {
            @Override
            public void success(String result) {
                // Loading is not ended here, so the caller's onSuccess receives the server data
                // while the loading dialog is still shown.
                callBack.onSuccess(result);
            }

            @Override
            public void failed(int code, String msg) {
                endLoading();
                // When the code calls for the captcha dialog, the toast is skipped so the user
                // does not see both; the failure still reaches the callback.
                if (!VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    ToastUtil.show(activity, msg);
                }
                callBack.onFailed(code, msg);
            }
        });
    }

    public void thirdBind(Activity activity, String type, ThirdAuthData data, BindResultCallBack callBack) {
        post(activity, "/sdk/v3/user/third_bind", type, data, callBack);
    }

    public void thirdUnBind(Activity activity, String type, ThirdAuthData data, BindResultCallBack callBack) {
        post(activity, "/sdk/v3/user/third_unbind", type, data, callBack);
    }

    private void post(final Activity activity, String path, String type, ThirdAuthData data, final BindResultCallBack callBack) {
        // Requires a logged-in user: its id and token are read at once from getCurrentUser.
        OverSeaUserModel user = UserManager.getInstance().getCurrentUser();
        Map<String, Object> params = params(type, data);
        // Added on top of the third-party fields. Bind and unbind send the same form and differ
        // only in the path.
        params.put("user_id", user.getUser_id());
        HttpHelper.getInstance().post(path, params, user.getToken(), new PackNetCallBack() {
            @Override
            public void success(String result) {
                endLoading();
                callBack.onSuccess(result);
            }

            @Override
            public void failed(int code, String msg) {
                endLoading();
                // Unlike thirdLogin, every failure here shows the server message as a toast, with
                // no captcha check.
                ToastUtil.show(activity, msg);
                callBack.onFail(code, msg);
            }
        });
    }
}
