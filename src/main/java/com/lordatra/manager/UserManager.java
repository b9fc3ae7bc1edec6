/*
 * Keeps the SDK's login state: the signed-in user, a login history of up to ten accounts, and a
 * config model, all mirrored to SharedPreferences as fastjson strings. setApplication loads config
 * and history at startup, and saveUserMsg2Local records each login, putting the newest account
 * first. Logout, switch-account and exit each show a TipsDialog and report the outcome through
 * SdkManager.onResult. Code generation and one-time web-login tickets are server calls through
 * HttpHelper, and they work only while isLogin() holds. setCurrentUser also sets the persisted
 * auto-login flag, so clearing the user turns auto-login off.
 */
package com.lordatra.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.PlayGamesSdk;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.fenletix.core.util.pack.PackUtils;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.OverSeaConstants;
import com.lordatra.common.ResUtils;
import com.lordatra.common.SpUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.Utils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.google.pay.tools.CheckUnConsumerProductTools;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.model.LordaTraConfigModel;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;
import com.lordatra.third.playgameservice.GameServiceComponent;
import com.lordatra.view.fragment.BaseFragment;
import com.lordatra.view.fragment.HistoryFragment;
import com.lordatra.view.widget.LoginSuccessTips;
import com.lordatra.view.widget.TipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {

    /**
     * Config model parsed from the stored config string or from the bundled initServer.json;
     * getLoginCachesModel replaces a null value with an empty model.
     */
    private LordaTraConfigModel mLoginCachesModel;

    /**
     * Login history, newest first, as kept by saveUserMsg2Local; set to null instead of an empty
     * list whenever no entries remain.
     */
    private List<OverSeaUserModel> allUsers;

    /**
     * The signed-in account; null means logged out, and isLogin also needs a non-empty user_id.
     */
    private OverSeaUserModel currentUser;

    public static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UserManager() {

    }

    public List<OverSeaUserModel> getAllUsers() {
        return allUsers;
    }

    public void setAllUsers(List<OverSeaUserModel> allUsers) {
        this.allUsers = allUsers;
    }

    /**
     * The order matters: history must be loaded by checkAllUsers before the Play Games check,
     * because isHaveLocalUserInfo reads allUsers. Play Games is initialized only when the default
     * login type param is "2", Play Services is present, a google_project_id resource is set, and
     * there is no saved account.
     */
    public void setApplication(Application application) {
        String language = SpUtils.getSpString(application, "OV_SDK_LANGUAGE_KEY", "");
        DeviceUtils.getInstance().setLanguage(language);
        initDefaultConfig(application);
        checkAllUsers(application);

        String defaultLoginType = PackUtils.getInstance().getSDKParams().getString("gs_pbsdk2_default_login_type", "0");
        String projectId = ResUtils.getString(application, "google_project_id");
        if (defaultLoginType.equals("2") && Utils.isGooglePlayServicesAvailable(application) && !TextUtils.isEmpty(projectId) && !isHaveLocalUserInfo())
        {
            PlayGamesSdk.initialize(SdkManager.getInstance().getApplication());
            GameServiceComponent.getInstance().setInit(true);
            Logger.showLogD("SdkManage, PlayGamesSdk.initialize(activity)");
        }
    }

    /**
     * Prefers the config saved in SharedPreferences and falls back to the asset file only when the
     * saved string is empty; the parsed result is then stored back through setLoginCachesModel.
     */
    public void initDefaultConfig(Context context) {
        String ovConfigString = SpUtils.getSpString(context, OverSeaConstants.OVERSEA_CONFIG, "");
        Logger.showLogD("OverSea sp config: " + ovConfigString);
        if (TextUtils.isEmpty(ovConfigString)) {
            ovConfigString = Utils.getAssetConfigs(context, "initServer.json");
            Logger.showLogD("local config: " + ovConfigString);
        }
        setLoginCachesModel(JSON.parseObject(ovConfigString, LordaTraConfigModel.class));
    }

    public LordaTraConfigModel getLoginCachesModel() {
        if (mLoginCachesModel == null) {
            mLoginCachesModel = new LordaTraConfigModel();
        }
        return mLoginCachesModel;
    }

    /**
     * Stores the model in memory and also writes it to SharedPreferences. The write uses
     * SdkManager's activity as the context, not the context passed to initDefaultConfig.
     */
    public void setLoginCachesModel(LordaTraConfigModel mLoginCachesModel) {
        this.mLoginCachesModel = mLoginCachesModel;
        Logger.showLogD("setLoginCachesModel: " + JSON.toJSONString(mLoginCachesModel));
        SpUtils.setSpString(SdkManager.getInstance().getActivity(), OverSeaConstants.OVERSEA_CONFIG, JSON.toJSONString(mLoginCachesModel));
    }

    /**
     * A missing or empty stored array leaves allUsers null, so callers can rely on null to mean no
     * history.
     */
    public void checkAllUsers(Context context) {
        String ovUserString = SpUtils.getSpString(context, OverSeaConstants.OVERSEA_LOGIN_HISTORY_SP_KEY, "");
        List<OverSeaUserModel> list = JSON.parseArray(ovUserString, OverSeaUserModel.class);
        if (list == null || list.isEmpty()) {
            setAllUsers(null);
            return;
        }
        setAllUsers(list);
    }

    /**
     * Parses the login result, makes it the current user, then rebuilds the stored history. Any
     * entry with the same user_id is removed first, so an account appears at most once. The list
     * is then capped at ten by dropping the oldest entry. Example: with ten stored accounts and a
     * new id, the list grows to eleven and the last is dropped. With a re-login of an existing id,
     * the old entry goes, the list drops to nine, and it is back to ten after the insert.
     */
    public void saveUserMsg2Local(String result) {
        if (TextUtils.isEmpty(result)) {
            Logger.showLogD("loginResult data is invalid");
            return;
        }
        OverSeaUserModel overSeaUserModel = JSON.parseObject(result, OverSeaUserModel.class);
        setCurrentUser(overSeaUserModel);
        String ovUserString = SpUtils.getSpString(SdkManager.getInstance().getActivity(), OverSeaConstants.OVERSEA_LOGIN_HISTORY_SP_KEY, "");
        List<OverSeaUserModel> list;
        if (TextUtils.isEmpty(ovUserString)) {
            list = new ArrayList<>();
        } else {
            list = JSON.parseArray(ovUserString, OverSeaUserModel.class);
            // Iterating from the end keeps the indices of entries not yet visited valid when one
            // is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                OverSeaUserModel model = list.get(i);
                if (model.getUser_id().equals(getCurrentUser().getUser_id())) {
                    list.remove(i);
                }
            }
        }
        list.add(0, getCurrentUser());
        if (list.size() > 10) {
            list.remove(list.size() - 1);
        }
        setAllUsers(list);
        // WriteMapNullValue keeps null fields in the stored JSON so each entry is written with the
        // same set of keys.
        String res = JSON.toJSONString(list, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
        SpUtils.setSpString(SdkManager.getInstance().getActivity(), OverSeaConstants.OVERSEA_LOGIN_HISTORY_SP_KEY, res);
    }

    /**
     * Removes every history entry with the given user_id. When none remain, auto-login is turned
     * off, allUsers becomes null and a leading HistoryFragment is dropped from the fragment stack.
     * The remaining list, possibly "[]", is then written back to SharedPreferences.
     */
    public void deleteLocalAccountHistory(String user_id) {
        List<OverSeaUserModel> users = getAllUsers();
        for (int i = users.size() - 1; i >= 0; i--) {
            OverSeaUserModel overSeaUserModel = users.get(i);
            if (overSeaUserModel.getUser_id().equals(user_id)) {
                users.remove(i);
            }
        }
        if (users.isEmpty()) {
            setAutoLogin(false);
            setAllUsers(null);
            removeHistoryFragment();
        } else {
            setAllUsers(users);
        }
        String users_string = JSON.toJSONString(users);
        Logger.showLogD("afterDeleteUserInfo: " + users_string);
        SpUtils.setSpString(SdkManager.getInstance().getActivity(), OverSeaConstants.OVERSEA_LOGIN_HISTORY_SP_KEY, users_string);
    }

    /**
     * Only the first fragment in SdkManager's list is checked, and it is removed only if it is a
     * HistoryFragment.
     */
    private void removeHistoryFragment() {
        if (SdkManager.getInstance().getFragmentList() != null && !SdkManager.getInstance().getFragmentList().isEmpty()) {
            BaseFragment baseFragment = SdkManager.getInstance().getFragmentList().get(0);
            if (baseFragment instanceof HistoryFragment) {
                SdkManager.getInstance().getFragmentList().remove(0);
            }
        }
    }

    /**
     * Matches on account name rather than id and deletes each match by its user_id through
     * deleteLocalAccountHistory, which edits this same list.
     */
    public void useUserNameDeleteLocalAccountHistory(String account) {
        if (getAllUsers() == null) {
            return;
        }
        List<OverSeaUserModel> users = getAllUsers();
        for (int i = users.size() - 1; i >= 0; i--) {
            OverSeaUserModel overSeaUserModel = users.get(i);
            if (overSeaUserModel.getAccount().equals(account)) {
                deleteLocalAccountHistory(users.get(i).getUser_id());
            }
        }
    }

    /**
     * Sends the current user's id and account with the given password. On success, the "code"
     * field of the response goes to the game with result 4000; a failure or a missing login gives
     * 4001.
     */
    public void genCode(final Activity activity, String pwd) {
        if (activity == null) {
            Logger.showLogD("Activity is null");
            return;
        }
        if (!isLogin()) {
            SdkManager.getInstance().onResult(4001, ResUtils.getString(activity, "over_sea_no_login_tips"));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", getCurrentUser().getUser_id());
        params.put("account", getCurrentUser().getAccount());
        params.put("code_pwd", pwd);
        HttpHelper.getInstance().post("/sdk/v3/code/gen", params, new PackNetCallBack() {
            @Override
            public void success(String result) {
                Logger.showLogD("genCode success");
                SdkManager.getInstance().onResult(4000, JSON.parseObject(result).getString("code"));
            }

            @Override
            public void failed(int code, String msg) {
                Logger.showLogD("genCode failed," + msg);
                SdkManager.getInstance().onResult(4001, msg);
            }
        });

    }

    /**
     * Confirming only clears the in-memory user, turning off auto-login, and reports
     * LOGOUT_SUCCESS. The saved history is kept, so the account can still be picked again from
     * history. Cancelling just closes the dialog and reports nothing.
     */
    public void switchAccount(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Logger.showLogD("game activity is null");
            return;
        }
        if (!isLogin()) {
            Logger.showLogD(ResUtils.getString(activity, "over_sea_no_login_tips"));
            return;
        }
        // Outside touches are disabled so the dialog closes only through one of its two buttons.
        TipsDialog tipsDialog = new TipsDialog(activity);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
        tipsDialog.getContentText().setText(ResUtils.getString(activity, "over_sea_is_confirm_switch_account"));
        TextView tvCancel = tipsDialog.getCancelButton();
        tvCancel.setText(ResUtils.getString(activity, "over_sea_cancel_text"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });

        TextView sure = tipsDialog.getSureButton();
        sure.setText(ResUtils.getString(activity, "over_sea_confirm"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                SdkManager.getInstance().shutDownExecutor();
                setCurrentUser(null);
                SdkManager.getInstance().onResult(OverSeaConstants.LOGOUT_SUCCESS, "logout success");
            }
        });
    }

    /**
     * Unlike switchAccount, this guard does not check isDestroyed.
     */
    public void logout(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger.showLogD("game activity is null");
            return;
        }
        if (!isLogin()) {
            Logger.showLogD(ResUtils.getString(activity, "over_sea_no_login_tips"));
            return;
        }

        TipsDialog tipsDialog = new TipsDialog(activity);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
        tipsDialog.getContentText().setText(ResUtils.getString(activity, "over_sea_is_confirm_logout"));

        // The view returned by getCancelButton is labelled with the confirm string and performs
        // the logout: the executor is shut down, the user cleared and LOGOUT_SUCCESS reported.
        TextView tvCancel = tipsDialog.getCancelButton();
        tvCancel.setText(ResUtils.getString(activity, "over_sea_confirm"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                SdkManager.getInstance().shutDownExecutor();
                setCurrentUser(null);
                SdkManager.getInstance().onResult(OverSeaConstants.LOGOUT_SUCCESS, "logout success");
            }
        });

        // The view returned by getSureButton is labelled with the cancel string and reports
        // LOGOUT_CANCEL without changing login state.
        TextView sure = tipsDialog.getSureButton();
        sure.setText(ResUtils.getString(activity, "over_sea_cancel_text"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                SdkManager.getInstance().onResult(OverSeaConstants.LOGOUT_CANCEL, "logout cancel");
            }
        });
    }

    /**
     * Needs no login. The cancel-button view is labelled with the exit string and reports result
     * 5000 after shutting down the executor. The sure-button view reports EXIT_CANCEL.
     */
    public void exit(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Logger.showLogD("game activity is null");
            return;
        }

        TipsDialog tipsDialog = new TipsDialog(activity);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.show();
        tipsDialog.getContentText().setText(ResUtils.getString(activity, "over_sea_is_confirm_exit"));

        TextView tvCancel = tipsDialog.getCancelButton();
        tvCancel.setText(ResUtils.getString(activity, "over_sea_exit"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                SdkManager.getInstance().shutDownExecutor();
                SdkManager.getInstance().onResult(5000, "exit success");
            }
        });

        TextView sure = tipsDialog.getSureButton();
        sure.setText(ResUtils.getString(activity, "over_sea_cancel_exit"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
                SdkManager.getInstance().onResult(OverSeaConstants.EXIT_CANCEL, "exit cancel");
            }
        });
    }

    public boolean isHaveLocalUserInfo() {
        return getAllUsers() != null && !getAllUsers().isEmpty();
    }

    /**
     * Index 0 is the most recent login, because saveUserMsg2Local always inserts there.
     */
    public OverSeaUserModel getLastUser() {
        if (allUsers == null || allUsers.isEmpty()) {
            return null;
        }
        return allUsers.get(0);
    }

    public OverSeaUserModel getCurrentUser() {
        return currentUser;
    }

    /**
     * Every change of user goes through here, so the auto-login flag always follows whether a user
     * is set. The guest record is saved only for a non-null user, which saveLocalGuestUserInfo
     * needs.
     */
    public void setCurrentUser(OverSeaUserModel currentUser) {
        this.currentUser = currentUser;
        if (currentUser == null) {
            setAutoLogin(false);
        } else {
            setAutoLogin(true);
            saveLocalGuestUserInfo();
        }
    }

    public boolean isLogin() {
        return getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getUser_id());
    }

    /**
     * Written with SdkManager's activity as context, while isAutoLogin reads with the context its
     * caller passes in; both use the "is_auto_login" key.
     */
    public void setAutoLogin(boolean autoLogin) {
        SpUtils.setSpBoolean(SdkManager.getInstance().getActivity(), "is_auto_login", autoLogin);
    }

    public boolean isAutoLogin(Context context) {
        boolean isAutoLogin = SpUtils.getSpBoolean(context, "is_auto_login", false);
        Logger.showLogD("SDKManager , isAutoLogin: " + isAutoLogin);
        return isAutoLogin;
    }

    /**
     * Only users whose login type is "yk" are copied to the separate "local_guest" key, and each
     * call overwrites the previous copy.
     */
    public void saveLocalGuestUserInfo() {
        if (getCurrentUser().getLogin_type().equals("yk")) {
            SpUtils.setSpString(SdkManager.getInstance().getActivity(), "local_guest", JSON.toJSONString(getCurrentUser()));
        }
    }

    /**
     * Code 0 means success. An auto-login shows the success tip. A manual login ends the loading
     * dialog and clears the fragment stack. The SDK dialog is then closed and unconsumed purchases
     * are checked. On any other code, login state is cleared and the message is shown. Login is
     * retried only when no SDK fragment is on screen, so a visible login page is not opened twice.
     */
    public void onGSLoginResult(boolean autoLogin, int code, String message) {
        if (code == 0) {
            if (autoLogin) {
                LoginSuccessTips.getInstance().show();
            } else {
                LoadingDialogUtils.getInstance().endLoading();
                SdkManager.getInstance().getFragmentList().clear();
            }
            if (SdkManager.getInstance().getViewDialog() != null) {
                SdkManager.getInstance().getViewDialog().dismiss();
            }
            CheckUnConsumerProductTools.getInstance().checkService();
        } else {
            setAutoLogin(false);
            LoadingDialogUtils.getInstance().endLoading();
            setCurrentUser(null);
            ToastUtil.show(SdkManager.getInstance().getActivity(), message);
            if (SdkManager.getInstance().getFragmentList() == null || SdkManager.getInstance().getFragmentList().isEmpty()) {
                SdkManager.getInstance().login(autoLogin);
            }
        }
    }

    /**
     * The loading dialog started here is ended on both network outcomes before the result is
     * passed on. Without a login, TICKET_FAILED is reported and no request is made.
     */
    public void generateOneTimeLoginTicket(final String extension) {
        if (!isLogin()) {
            SdkManager.getInstance().onResult(OverSeaConstants.TICKET_FAILED,
                    ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_no_login_tips"));
            return;
        }
        LoadingDialogUtils.getInstance().startLoading(SdkManager.getInstance().getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", getCurrentUser().getUser_id());
        params.put("account", getCurrentUser().getAccount());
        params.put("login_type", UserManager.getInstance().getCurrentUser().getLogin_type());
        HttpHelper.getInstance().post("/sdk/v3/user/web_login", params, new PackNetCallBack() {
            @Override
            public void success(String result) {
                Logger.showLogD("getUserTicket success");
                LoadingDialogUtils.getInstance().endLoading();
                setTicket(result, extension);
            }

            @Override
            public void failed(int code, String msg) {
                Logger.showLogD("getUserTicket," + msg);
                LoadingDialogUtils.getInstance().endLoading();
                setCallbackWithoutTicket(msg);
            }
        });

    }

    /**
     * The holder class is loaded, and the single instance created, only on the first getInstance
     * call; JVM class initialization makes this creation thread-safe.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    /**
     * The response must parse to an object with a "ticket" key, or TICKET_FAILED is reported. A
     * non-empty extension is added to that same object, and the whole object goes back as
     * TICKET_SUCCESS. Example: {"ticket":"t"} with extension "e" becomes
     * {"ticket":"t","extension":"e"}. A parse exception is turned into TICKET_FAILED with its
     * message.
     */
    private void setTicket(String result, String extension) {
        try {
            if (TextUtils.isEmpty(result)) {
                setCallbackWithoutTicket("get ticket failed");
                return;
            }
            JSONObject data = JSON.parseObject(result);
            if (data == null || !data.containsKey("ticket")) {
                setCallbackWithoutTicket("get ticket failed");
                return;
            }
            // 添加 "extension" 字段
            if (!TextUtils.isEmpty(extension)) {
                data.put("extension", extension);
            }
            SdkManager.getInstance().onResult(OverSeaConstants.TICKET_SUCCESS,
                    data.toJSONString());
        } catch (Exception e) {
            setCallbackWithoutTicket(e.getMessage());
        }
    }

    private void setCallbackWithoutTicket(String msg) {
        SdkManager.getInstance().onResult(OverSeaConstants.TICKET_FAILED, msg);
    }
}
