package com.lordatra.presenter;

import com.lordatra.listener.BaseLoginView;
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
        HttpHelper.getInstance().post("/sdk/v3/code/login", mBaseMap, pageLoginCallBack("event_login_leadcode"));
    }
}
