/*
 * Registers an email account and handles the answer through the same page-login callback used for
 * logins.
 */
package com.lordatra.presenter;

import com.lordatra.common.CheckLoginResultTools;
import com.lordatra.common.EncryptUtils;
import com.lordatra.listener.BaseLoginView;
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
        // Only the password is encrypted; the email is sent as typed.
        mBaseMap.put("pwd", EncryptUtils.encrypt(pwd));
        // The same event name goes to CheckLoginResultTools and to pageLoginCallBack, and it is
        // set before the request is sent.
        CheckLoginResultTools.getInstance().setEventLoginType("event_regist_window_login_result");
        HttpHelper.getInstance().post("/sdk/v3/acc_pass/register", mBaseMap, pageLoginCallBack("event_regist_window_login_result"));
    }
}
