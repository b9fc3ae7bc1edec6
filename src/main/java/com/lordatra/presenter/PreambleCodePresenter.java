package com.lordatra.presenter;

import com.lordatra.common.ActionReportTools;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.VerifyAuthTools;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.net.HttpHelper;

public class PreambleCodePresenter extends BaseLoginPresenter<BaseLoginView> {

    public PreambleCodePresenter(BaseLoginView view) {
        super(view);
    }

    /** Logs into the account that made the transfer code (UserManager.genCode) with its password. */
    public void login(String code, String pwd) {
        mView.startLoading();
        refreshBaseMap();
        mBaseMap.put("code", code);
        mBaseMap.put("code_pwd", pwd);
        HttpHelper.getInstance().post("/sdk/v3/code/login", mBaseMap, new PackNetCallBack() {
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
                ActionReportTools.getInstance().action("account", "event_login_leadcode", "1", "code: " + code + ", message: " + msg);
            }
        });
    }
}
