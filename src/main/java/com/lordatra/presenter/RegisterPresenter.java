package com.lordatra.presenter;

import com.alibaba.fastjson.JSON;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.CheckLoginResultTools;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.VerifyAuthTools;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.net.HttpHelper;

public class RegisterPresenter extends BaseLoginPresenter<BaseLoginView> {

    public RegisterPresenter(BaseLoginView view) {
        super(view);
    }

    /** Creates the email account; the server answers with the new account logged in. */
    public void register(String email, String pwd) {
        mView.startLoading();
        refreshBaseMap();
        mBaseMap.put("acc", email);
        mBaseMap.put("pwd", EncryptUtils.encrypt(pwd));
        CheckLoginResultTools.getInstance().setEventLoginType("event_regist_window_login_result");
        HttpHelper.getInstance().post("/sdk/v3/acc_pass/register", mBaseMap, new PackNetCallBack() {
            @Override
            public void success(String data) {
                checkLoginResult(data);
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                if (VerifyAuthTools.getInstance().isNeedShowVerifyDialog(code, msg)) {
                    VerifyAuthTools.getInstance().showVerifyView(mActivity, code);
                    return;
                }
                if (code == HttpHelper.CODE_TIME_OUT) {
                    msg = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_login_time_out");
                }
                ToastUtil.show(mActivity, msg);
                ActionReportTools.getInstance().action("account", "event_regist_window_login_result", "1", "code: " + code + ", message: " + msg);
            }
        });
    }
}
