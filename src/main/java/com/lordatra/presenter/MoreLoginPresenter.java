/*
 * Presenter of the page of remaining login types; all its behaviour comes unchanged from
 * BaseLoginPresenter.
 */
package com.lordatra.presenter;

import com.lordatra.listener.BaseLoginView;

public class MoreLoginPresenter extends BaseLoginPresenter<BaseLoginView> {

    public MoreLoginPresenter(BaseLoginView view) {
        super(view);
    }
}
