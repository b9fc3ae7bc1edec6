package com.lordatra.presenter;

import com.lordatra.listener.BaseLoginView;

public class MainLoginPresenter extends BaseLoginPresenter<BaseLoginView> {

    public MainLoginPresenter(BaseLoginView view) {
        super(view);
    }

    /** "More" on the main page opens the page of the remaining login types. */
    @Override
    protected void loginMore() {
        mView.toNextPage("more");
    }
}
