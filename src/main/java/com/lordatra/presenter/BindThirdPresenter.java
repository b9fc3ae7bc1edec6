/*
 * Builds the list of logins the current user could bind and marks which ones are already bound.
 * getBindListInfo reads the configured login types and drops the guest and code types. refreshData
 * turns the known types into BindModel rows and then asks the server for the user's details.
 * anlayData matches the returned accesses against those rows and hands the list and a bound-any
 * flag to the view. An empty config or a failed request ends loading, shows an error toast and
 * leaves the page.
 */
package com.lordatra.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.common.Utils;
import com.lordatra.listener.BindThirdView;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.UserManager;
import com.lordatra.model.BindDetailModel;
import com.lordatra.model.BindModel;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定P
 */
public class BindThirdPresenter extends BasePresenter<BindThirdView> {
    // 可用的Bind type
    public ArrayList<BindModel> mBindList = new ArrayList<>();
    // 是否绑定过三方
    private boolean isBindOneType = false;
    public BindThirdPresenter(BindThirdView view) {
        super(view);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    /**
     * 获取已绑定的三方信息
     */
    public void getBindListInfo() {
        // When not logged in it returns without touching the view, so no loading is shown.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        mView.startLoading();
        // 获取配置
        mBindList = new ArrayList<BindModel>();
        List<String> loginCacheList = UserManager.getInstance().getLoginCachesModel().getList();
        Logger.showLogD("bind getLoginCachesModel: " + loginCacheList);
        // 过滤游客账号 yk, 引继码 code
        if (loginCacheList != null && loginCacheList.size() > 0) {
            loginCacheList.remove("code");
            loginCacheList.remove("yk");
        }
        // 如果没拿到Bind列表
        if (loginCacheList == null || loginCacheList.isEmpty()) {
            Logger.showLogD("bind config is empty");
            mView.endLoading();
            ToastUtil.show(mActivity, ResUtils.getString(mActivity, "over_sea_get_bind_list_error"));
            mView.backPress();
        } else {
            // 组装数据
            refreshData(loginCacheList);
        }
    }

    /**
     * Rows follow the config order and all start unbound; types other than gp, fc, tw, ln, ap and
     * pgs get no row. Setting the image after add still changes the listed row, because it is the
     * same object.
     */
    private void refreshData(List<String> loginCacheList) {
        for (int i = 0; i < loginCacheList.size(); i++) {
            if (loginCacheList.get(i).equals("gp")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("gp");
                bindStateModel.setBindState(false);
                bindStateModel.setBindThirdName("Google");
                bindStateModel.setImageResouce("over_sea_bind_google");
                mBindList.add(bindStateModel);
            } else if (loginCacheList.get(i).equals("fc")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("fc");
                bindStateModel.setBindState(false);
                bindStateModel.setBindThirdName("Facebook");
                mBindList.add(bindStateModel);
                bindStateModel.setImageResouce("over_sea_login_facebook");
            } else if (loginCacheList.get(i).equals("tw")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("tw");
                bindStateModel.setBindState(false);
                bindStateModel.setBindThirdName("Twitter");
                mBindList.add(bindStateModel);
                bindStateModel.setImageResouce("over_sea_login_twitter");
            } else if (loginCacheList.get(i).equals("ln")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("ln");
                bindStateModel.setBindState(false);
                bindStateModel.setBindThirdName("Line");
                mBindList.add(bindStateModel);
                bindStateModel.setImageResouce("over_sea_login_line");
            } else if (loginCacheList.get(i).equals("ap")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("ap");
                bindStateModel.setBindState(false);
                // Only the account row takes its name from localized resources.
                bindStateModel.setBindThirdName(ResUtils.getString(mActivity, "over_sea_account"));
                mBindList.add(bindStateModel);
                bindStateModel.setImageResouce("over_sea_login_mailbox");
            } else if (loginCacheList.get(i).equals("pgs")) {
                BindModel bindStateModel = new BindModel();
                bindStateModel.setBindType("pgs");
                bindStateModel.setBindState(false);
                bindStateModel.setBindThirdName("Google Play");
                mBindList.add(bindStateModel);
                bindStateModel.setImageResouce("over_sea_login_pgs");
            }
        }
        // The server lookup starts only after every row exists, so anlayData matches against the
        // full list.
        getUserDetail();
    }

    /**
     * 获取已绑定的信息
     */
    private void getUserDetail() {
        OverSeaUserModel currentUser = UserManager.getInstance().getCurrentUser();
        Map<String, Object> userDetailMap = new HashMap<>();
        // Only the current user's id is sent.
        userDetailMap.put("user_id", currentUser.getUser_id());
        HttpHelper.getInstance().post("/sdk/v3/user/detail", userDetailMap, new PackNetCallBack() {
            @Override
            public void success(String data) {
                anlayData(data);
            }

            @Override
            public void failed(int code, String msg) {
                mView.endLoading();
                ToastUtil.show(mActivity, ResUtils.getString(mActivity, "over_sea_get_bind_list_error"));
                mView.backPress();
            }
        });
    }

    private void anlayData(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        // accesses is turned back into text and parsed as a list of BindDetailModel objects, one
        // per entry.
        JSONArray accessesJsonArray = jsonObject.getJSONArray("accesses");
        List<BindDetailModel> deatilModelList = JSON.parseArray(String.valueOf(accessesJsonArray), BindDetailModel.class);
        for (int i = 0; i < deatilModelList.size(); i++) {
            BindDetailModel bindDetailModel = deatilModelList.get(i);
            for (int j = 0; j < mBindList.size(); j++) {
                BindModel bindModel = mBindList.get(j);
                // A row whose type equals an access's login_type is marked bound. Its nickname is
                // the name if present, else the email masked by Utils.hideEmailInfo, else a dash.
                // For example, an fc access with an empty name and an email gives the Facebook row
                // a masked email.
                if (bindModel.getBindType().equals(bindDetailModel.getLogin_type())) {
                    bindModel.setBindState(true);
                    if (!TextUtils.isEmpty(bindDetailModel.getName())) {
                        bindModel.setBindNickName(bindDetailModel.getName());
                    } else if (!TextUtils.isEmpty(bindDetailModel.getEmail())) {
                        bindModel.setBindNickName(Utils.hideEmailInfo(bindDetailModel.getEmail()));
                    } else {
                        bindModel.setBindNickName("-");
                    }
                }
                // Writes back the same object at the same index.
                mBindList.set(j, bindModel);
            }
        }
        mView.endLoading();
        // The view gets the rows before the bound-any flag.
        mView.thirdBindInfo(mBindList);
        //判断是否绑定过三方
        if (mBindList != null && !mBindList.isEmpty()) {
            // Stops at the first bound row; when no row is bound, isBindOneType is left as it was.
            for (int i = 0; i < mBindList.size(); i++) {
                BindModel bindModel = mBindList.get(i);
                if (bindModel.isBindState()) {
                    isBindOneType = true;
                    break;
                }
            }
        }
        mView.showView(isBindOneType);
    }
}
