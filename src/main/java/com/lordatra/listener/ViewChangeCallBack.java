package com.lordatra.listener;

import com.lordatra.view.fragment.BaseFragment;

/** Page navigation inside the SDK's login dialog. */
public interface ViewChangeCallBack {
    void backPressPage();

    void goToNextPage(BaseFragment fragment);

    void dismissDialog();
}
