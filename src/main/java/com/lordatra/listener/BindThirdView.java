/*
 * Contract of the bind page: the presenter hands it the login types tied to the account and tells
 * it whether to show the bind tips.
 */
package com.lordatra.listener;

import com.lordatra.model.BindModel;

import java.util.ArrayList;

public interface BindThirdView extends BaseView {
    void thirdBindInfo(ArrayList<BindModel> thirdBindList);

    void showView(boolean showBindTips);
}
