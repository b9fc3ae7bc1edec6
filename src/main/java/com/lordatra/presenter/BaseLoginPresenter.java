/*
 * Drives the login screens. loginWithType turns a button code into one of four things, after a
 * one-second tap guard: a third-party SDK login, a switch to another page, a guest login, or the
 * loginMore hook. Third-party results come back through one shared callback. Auto-login,
 * account-password and guest-create requests post to the server with their own callbacks. Every
 * successful response goes to checkLoginResult, which hands it to CheckLoginResultTools. A failure
 * either opens the verification view, or shows a toast and sends a failure event.
 */
package com.lordatra.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.CheckLoginResultTools;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.SpUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.VerifyAuthTools;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;
import com.lordatra.third.facebook.FBComponent;
import com.lordatra.third.google.GoogleComponent;
import com.lordatra.third.line.LineComponent;
import com.lordatra.third.playgameservice.GameServiceComponent;
import com.lordatra.view.fragment.BaseFragment;
import com.lordatra.view.fragment.HistoryFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseLoginPresenter<V extends BaseLoginView> extends BasePresenter<V> {

    /**
     * Shared by the Google, Google Play Games, Facebook and Line logins, so all four finish the
     * same way: the SDK's response goes straight to checkLoginResult.
     */
    private ThirdLoginCallBack thirdLoginCallback = new ThirdLoginCallBack() {
        @Override
        public void onSuccess(String response) {
            checkLoginResult(response);
        }

        @Override
        public void onFailed(int code, String msg) {
            // On failure this callback only shows the verification view, and only when
            // VerifyAuthTools asks for it; it sends no toast and no event.
            if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
            }
        }
    };

    public BaseLoginPresenter(V view) {
        super(view);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    /**
     * 不同方式登录
     */
    public void loginWithType(String type) {
        // Tap guard: LAST_CLICK_TIME only moves on an accepted tap. With a last accepted tap at
        // 4000 ms, a tap at 4700 ms is rejected and a tap at 5000 ms goes through.
        if (System.currentTimeMillis() - LAST_CLICK_TIME < 1000) {
            ToastUtil.show(SdkManager.getInstance().getActivity(), ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_click_more_times"));
            return;
        }
        LAST_CLICK_TIME = System.currentTimeMillis();
        // Each login type first records its event type in CheckLoginResultTools, so the later
        // result is reported under it. Codes not listed here match no case and do nothing.
        switch (type) {
            case "gp":
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_third_account");
                loginByGoogle();
                break;
            case "pgs":
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_third_account");
                loginByGooglePlayGames();
                break;
            case "fc":
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_third_account");
                loginByFacebook();
                break;
            case "ln":
                // Line is the only third-party type here that also sends the third-party click
                // event, tagged with its code.
                thirdLoginAction(type);
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_third_account");
                loginByLine();
                break;

            case "code":
                ActionReportTools.getInstance().action("account", "event_login_leadcode_click", "0", "引继码登录按钮点击");
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_leadcode");
                loginByPreambleCode();
                break;
            case "yk":
                ActionReportTools.getInstance().action("account", "event_login_guest_click", "0", "游客登录按钮点击");
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_guest");
                loginByGuest();
                break;
            case "ap":
                ActionReportTools.getInstance().action("account", "event_login_account_click", "0", "账号密码登录按钮点击");
                CheckLoginResultTools.getInstance().setEventLoginType("event_login_account_result");
                loginByAccount();
                break;
            case "more":
                loginMore();
        }
    }

    protected void loginMore() {

    }

    /***
     * google登录
     */
    protected void loginByGoogle() {
        GoogleComponent.getInstance().login(mActivity, thirdLoginCallback);
    }

    /***
     * facebook登录
     */
    protected void loginByFacebook() {
        FBComponent.getInstance().login(mActivity, thirdLoginCallback);
    }

    /***
     *  Line登录
     */
    protected void loginByLine() {
        LineComponent.getInstance().login(mActivity, thirdLoginCallback);
    }

    /***
     *  引继码登录
     */
    protected void loginByPreambleCode() {
        // Only switches the view to the code page; no request is sent here.
        mView.toNextPage("code");
    }

    /**
     * 账号登录
     */
    protected void loginByAccount() {
        // Only switches the view to the account page; no request is sent here.
        mView.toNextPage("ap");
    }

    /**
     * google play game登录
     */
    protected void loginByGooglePlayGames() {
        // The result comes back through the shared thirdLoginCallback, like the other SDK logins.
        GameServiceComponent.getInstance().login(mActivity, false, thirdLoginCallback);
    }

    /**
     * 游客登录
     */
    protected void loginByGuest() {
        // Loading starts here; the failure callbacks of autoLogin and guestFirstLogin end it.
        mView.startLoading();
        boolean ykIsExist = false;
        OverSeaUserModel historyYkModel = null;
        // 1是否有历史账号  有yk账号 yk登录 (取最后一个yk账号)
        if (UserManager.getInstance().isHaveLocalUserInfo()) {
            List<OverSeaUserModel> userModelList = UserManager.getInstance().getAllUsers();
            // The loop does not break, so when several history entries are guests, the last one in
            // the list is used.
            for (int i = 0; i < userModelList.size(); i++) {
                if (userModelList.get(i).getLogin_type().equals("yk")) {
                    ykIsExist = true;
                    historyYkModel = userModelList.get(i);
                }
            }
        }
        // A guest found in history wins over the local_guest cache and over creating a new guest.
        if (ykIsExist && historyYkModel != null) {
            autoLogin(historyYkModel, "");
            return;
        }
        // 2 无历史账号, 是否有本地yk 有 yk自动登录
        OverSeaUserModel localYkModel = null;
        boolean localExist = false;
        String loginYkCache = SpUtils.getSpString(mActivity, "local_guest", "");
        if (!TextUtils.isEmpty(loginYkCache)) {
            // Only account, user_id and token are copied from the cached JSON. login_type is
            // forced to yk, so the auto-login request goes out as a guest login.
            OverSeaUserModel tempLoginCacheModel = JSON.parseObject(loginYkCache, OverSeaUserModel.class);
            localYkModel = new OverSeaUserModel();
            localYkModel.setAccount(tempLoginCacheModel.getAccount());
            localYkModel.setUser_id(tempLoginCacheModel.getUser_id());
            localYkModel.setToken(tempLoginCacheModel.getToken());
            localYkModel.setLogin_type("yk");
            localExist = true;
        }
        if (localExist && localYkModel != null) {
            autoLogin(localYkModel, "");
            return;
        }
        // 3 无历史, 无本地yk 重新创建yk
        guestFirstLogin();
    }

    /**
     * 自动登录
     */
    protected void autoLogin(OverSeaUserModel overSeaUserModel, final String from) {
        // 组装数据
        final JSONObject actionInfo = new JSONObject();
        // A null model means the last user known to UserManager is logged in again.
        if (overSeaUserModel == null) {
            overSeaUserModel = UserManager.getInstance().getLastUser();
        }
        Map<String, Object> autoMap = new HashMap<>();
        autoMap.put("user_id", overSeaUserModel.getUser_id());
        autoMap.put("account", overSeaUserModel.getAccount());
        autoMap.put("login_type", overSeaUserModel.getLogin_type());
        final OverSeaUserModel finalOverSeaUserModel = overSeaUserModel;
        // The stored token is sent with the request, alongside user_id, account and login_type.
        HttpHelper.getInstance().post("/sdk/v3/user/auto_login", autoMap, overSeaUserModel.getToken(), new PackNetCallBack() {

            @Override
            public void success(String data) {
                checkLoginResult(data);
                // When from equals 6 (case ignored), the result is reported as
                // event_login_history_result with $choose_type 1; any other value reports
                // event_login_auto_result. from must be non-null because equalsIgnoreCase is
                // called on it.
                if (from.equalsIgnoreCase("6")){
                    actionInfo.put("$choose_type", "1");
                    ActionReportTools.getInstance().action("account", "event_login_history_result", "0", JSON.parseObject(data), actionInfo);
                } else {
                    ActionReportTools.getInstance().action("account", "event_login_auto_result", "0", JSON.parseObject(data));
                }
            }

            @Override
            public void failed(int code, String msg) {
                Logger.showLogD("base loginAuto failed," + msg);
                mView.endLoading();
                // Auto login is switched off in UserManager on every failure, before any error is
                // shown.
                UserManager.getInstance().setAutoLogin(false);
                if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
                } else {
                    // A timeout replaces the server message with the localized
                    // over_sea_login_time_out text.
                    if (code == HttpHelper.CODE_TIME_OUT) {
                        msg = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_login_time_out");
                    }
                    ToastUtil.show(mActivity, msg);
                    // On 1013 the account is dropped from local history by user id. The
                    // local_guest cache is cleared only if it holds that same user id, so the next
                    // guest login cannot pick the account up again from either place.
                    if (code == 1013) {
                        // 删除本地登录历史
                        UserManager.getInstance().deleteLocalAccountHistory(finalOverSeaUserModel.getUser_id());
                        // 删除本地guest缓存
                        String jsonCache = SpUtils.getSpString(mActivity, "local_guest", "");
                        if (!TextUtils.isEmpty(jsonCache)) {
                            OverSeaUserModel localGuestModel = JSON.parseObject(jsonCache, OverSeaUserModel.class);
                            if (localGuestModel != null && !TextUtils.isEmpty(localGuestModel.getUser_id())) {
                                if (finalOverSeaUserModel.getUser_id().equals(localGuestModel.getUser_id())) {
                                    SpUtils.setSpString(mActivity, "local_guest", "");
                                }
                            }
                        }
                        // Empty in this class; an override can redraw the history list after the
                        // deletion.
                        refreshHistoryFragmenView();
                    }
                    // Runs for every failure that did not open the verification view, so a 1014
                    // while the history page is on top sends the view back to main.
                    jumpToFragment(code);
                    autoLoginFailPostActionInfo(code, msg, from, actionInfo);

                }
            }
        });
    }

    protected void refreshHistoryFragmenView() {

    }

    //token失效
    private void jumpToFragment(int code) {
        // The current fragment is taken to be the last one in SdkManager's fragment list.
        BaseFragment baseFragment = (BaseFragment) SdkManager.getInstance().getFragmentList().get(SdkManager.getInstance().getFragmentList().size() - 1);
        if (code == 1014) {
            //如果currentfragment 是history则跳转到main
            if (baseFragment instanceof HistoryFragment) {
                Logger.showLogD("token is invalid, currentfragment is HistoryFragment,jump to MainFragment");
                mView.toNextPage("main");
            }
        }
    }

    /**
     * Failure counterpart of the success reporting in autoLogin: same event split on from, with
     * status 1 and the code and message as text.
     */
    private static void autoLoginFailPostActionInfo(int code, String msg, String from, JSONObject actionInfo){
        if (from.equalsIgnoreCase("6")){
            actionInfo.put("$choose_type", "1");
            ActionReportTools.getInstance().action("account", "event_login_history_result", "1", "code: " + code + ", message: " + msg, actionInfo);
        } else {
            ActionReportTools.getInstance().action("account", "event_login_auto_result", "1", "code: " + code + ", message: " + msg);
        }
    }
    /**
     * 账号密码登录
     */
    protected void accountWithPwdLogin(final String userName, String pwd, final String from) {
        // mBaseMap is shared by this presenter's requests, so it is cleared before the name and
        // the encrypted password are put in.
        refreshBaseMap();
        mBaseMap.put("acc", userName);
        mBaseMap.put("pwd", EncryptUtils.encrypt(pwd));
        final JSONObject actionInfo = new JSONObject();
        HttpHelper.getInstance().post("/sdk/v3/acc_pass/login", mBaseMap, new PackNetCallBack() {
            @Override
            public void success(String data) {
                checkLoginResult(data);
                // Same reporting split as autoLogin, but here the history event carries
                // $choose_type 2.
                if (from.equalsIgnoreCase("6")){
                    actionInfo.put("$choose_type", "2");
                    ActionReportTools.getInstance().action("account", "event_login_history_result", "0", JSON.parseObject(data), actionInfo);
                } else {
                    ActionReportTools.getInstance().action("account", "event_login_account_result", "0", JSON.parseObject(data));
                }
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
                } else {
                    if (code == HttpHelper.CODE_TIME_OUT) {
                        msg = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_login_time_out");
                    }
                    // On 1013 history is deleted by user name instead of by id. local_guest is
                    // cleared when it has a user id and its account equals that name.
                    if (code == 1013) {
                        // 删除本地登录历史
                        UserManager.getInstance().useUserNameDeleteLocalAccountHistory(userName);
                        // 删除本地guest缓存
                        String jsonCache = SpUtils.getSpString(mActivity, "local_guest", "");
                        if (!TextUtils.isEmpty(jsonCache)) {
                            OverSeaUserModel localGuestModel = JSON.parseObject(jsonCache, OverSeaUserModel.class);
                            if (localGuestModel != null && !TextUtils.isEmpty(localGuestModel.getUser_id())) {
                                if (userName.equals(localGuestModel.getAccount())) {
                                    SpUtils.setSpString(mActivity, "local_guest", "");
                                }
                            }
                        }
                        refreshHistoryFragmenView();
                    }
                    // The toast shows the timeout text if it replaced the server message above.
                    ToastUtil.show(mActivity, msg);
                    if (from.equalsIgnoreCase("6")) {
                        actionInfo.put("$choose_type", "2");
                        ActionReportTools.getInstance().action("account", "event_login_history_result", "1", "code: " + code + ", message: " + msg, actionInfo);
                    } else {
                        ActionReportTools.getInstance().action("account", "event_login_account_result", "1", "code: " + code + ", message: " + msg);
                    }
                }
            }
        });
    }

    /**
     * guest create
     */
    protected void guestFirstLogin() {
        Logger.showLogD("guestFirstLogin");
        // The create request sends an empty map; its response goes through checkLoginResult like
        // any other login.
        Map<String, Object> guestCreateMap = new HashMap<>();
        HttpHelper.getInstance().post("/sdk/v3/user/guest_create", guestCreateMap, new PackNetCallBack() {
            @Override
            public void success(String data) {
                checkLoginResult(data);
                ActionReportTools.getInstance().action("account", "event_login_guest", "0", JSON.parseObject(data));
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
                } else {
                    if (code == HttpHelper.CODE_TIME_OUT) {
                        msg = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_login_time_out");
                    }
                    ToastUtil.show(mActivity, msg);
                    // The guest event is reported with status 1 on failure here, and with status 0
                    // and the parsed response on success.
                    ActionReportTools.getInstance().action("account", "event_login_guest", "1", "code: " + code + ", message: " + msg);
                }
            }
        });
    }

    /** The answer to a login page's request (register, transfer code): the login, else the captcha asked for, else the message and the failed event. */
    protected PackNetCallBack pageLoginCallBack(final String event) {
        return new PackNetCallBack() {
            @Override
            public void success(String data) {
                checkLoginResult(data);
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
                    // Returning here means a verification failure shows neither a toast nor the
                    // failure event.
                    return;
                }
                if (code == HttpHelper.CODE_TIME_OUT) {
                    msg = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_login_time_out");
                }
                ToastUtil.show(mActivity, msg);
                // The event name comes from the caller, and this callback reports only failures.
                ActionReportTools.getInstance().action("account", event, "1", "code: " + code + ", message: " + msg);
            }
        };
    }

    @Override
    protected void checkLoginResult(String data) {
        // Every success path in this class ends here, passing the activity and the raw response to
        // CheckLoginResultTools.
        CheckLoginResultTools.getInstance().checkLoginResult(mActivity, data);
    }

    private void thirdLoginAction(String loginType) {
        JSONObject actionInfo = new JSONObject();
        // The login type code goes into $social_type, for example ln for Line.
        actionInfo.put("$social_type", loginType);
        ActionReportTools.getInstance().action("account", "event_login_third_account_click", "0", "三方登录登录按钮点击", actionInfo);
    }
}
