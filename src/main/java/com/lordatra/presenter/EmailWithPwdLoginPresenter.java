/*
 * Presenter of the email page: it shows the loading state, then hands the email and password to
 * BaseLoginPresenter's password login with "" as the third argument, where the history page passes
 * "6".
 */
package com.lordatra.presenter;

import com.lordatra.listener.BaseLoginView;

public class EmailWithPwdLoginPresenter extends BaseLoginPresenter<BaseLoginView> {

    public EmailWithPwdLoginPresenter(BaseLoginView view) {
        super(view);
    }

    public void login(String email, String pwd) {
        mView.startLoading();
        accountWithPwdLogin(email, pwd, "");
    }
}
