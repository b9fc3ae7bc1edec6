package com.lordatra.presenter;

import com.lordatra.listener.HistoryView;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;

public class HistoryPresenter extends BaseLoginPresenter<HistoryView> {

    public HistoryPresenter(HistoryView view) {
        super(view);
    }

    /** The auto login at start (reported as such): the account's stored token. */
    public void autoLogin(OverSeaUserModel model) {
        autoLogin(model, "");
    }

    /** Login button of the history page with the stored token. */
    public void useUsermodelAutoLogin(OverSeaUserModel model) {
        mView.startLoading();
        autoLogin(model, "6");
    }

    /** Login button of the history page with a typed password. */
    public void accountLogin(OverSeaUserModel model, String pwd) {
        mView.startLoading();
        accountWithPwdLogin(model.getAccount(), pwd, "6");
    }

    public void deleteLocalAccountHistory(String user_id) {
        UserManager.getInstance().deleteLocalAccountHistory(user_id);
    }

    @Override
    protected void refreshHistoryFragmenView() {
        mView.refreshHistoryFragmenView();
    }
}
