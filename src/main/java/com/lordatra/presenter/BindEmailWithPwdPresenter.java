/*
 * Binds an email and password to the logged-in account. bind applies a one-second tap guard, then
 * posts the email, the encrypted password and the current account name. On success it stores any
 * account name the server returns, reports 3000 to SdkManager and dismisses the SDK dialog if one
 * is shown; on failure it shows a toast and sends a failure event.
 */
package com.lordatra.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.SpUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.listener.BaseView;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;

public class BindEmailWithPwdPresenter extends BasePresenter<BaseView> {

    public BindEmailWithPwdPresenter(BaseView view) {
        super(view);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    public void bind(String email, String pwd) {
        // LAST_CLICK_TIME only moves on an accepted tap, so taps less than 1000 ms after it are
        // rejected with a toast.
        if (System.currentTimeMillis() - LAST_CLICK_TIME < 1000) {
            ToastUtil.show(SdkManager.getInstance().getActivity(), ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_click_more_times"));
            return;
        }
        LAST_CLICK_TIME = System.currentTimeMillis();
        mView.startLoading();
        refreshBaseMap();
        mBaseMap.put("email", email);
        mBaseMap.put("pwd", EncryptUtils.encrypt(pwd));
        // Needs a logged-in user, since the current user's account is read here.
        mBaseMap.put("account", UserManager.getInstance().getCurrentUser().getAccount());
        HttpHelper.getInstance().post("/sdk/v3/acc_pass/bind", mBaseMap, new PackNetCallBack() {
            @Override
            public void success(String data) {
                OverSeaUserModel currentUser = UserManager.getInstance().getCurrentUser();
                JSONObject object = JSON.parseObject(data);
                String accountName = object.getString("acc");
                // A missing or empty acc leaves the stored user unchanged, but the bind is still
                // treated as a success.
                if (!TextUtils.isEmpty(accountName)) {
                    currentUser.setAccount(accountName);
                    UserManager.getInstance().saveUserMsg2Local(JSON.toJSONString(currentUser));
                    // A guest's local_guest cache is overwritten as well, so a later guest login
                    // from that cache uses the new account name.
                    if (currentUser.getLogin_type().equals("yk")) {
                        SpUtils.setSpString(mActivity, "local_guest", JSON.toJSONString(currentUser));
                    }
                }
                mView.endLoading();
                SdkManager.getInstance().onResult(3000, "bind success");
                if (SdkManager.getInstance().getViewDialog() != null) {
                    SdkManager.getInstance().getViewDialog().dismiss();
                }
                ActionReportTools.getInstance().action("account", "event_bind_account", "0", JSON.parseObject(data));
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                ToastUtil.show(mActivity, msg);
                Logger.showLogD("bind failed: " + code + " , " + msg);
                ActionReportTools.getInstance().action("account", "event_bind_account", "1", "code: " + code + ", message: " + msg);
            }
        });
    }
}
