/*
 * Builds the main login screen from the cached list of login types held by UserManager. The first
 * cached type chooses the text, icon and tag of the large primary button, and the remaining types
 * fill a horizontal RecyclerView of smaller buttons, capped at four entries with a "more" entry.
 * initView finds the views by resource name, and init then sets the back and close buttons, builds
 * both login controls and reports a window-shown action. Every button ends in
 * MainLoginPresenter.loginWithType with a type string, so init depends on the fields that initView
 * assigns.
 */
package com.lordatra.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.common.ActionReportTools;
import com.lordatra.common.InitTools;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.presenter.MainLoginPresenter;
import com.lordatra.view.adapter.MoreLoginTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主登陆界面
 */
public class MainLoginFragment extends BaseLoginFragment<BaseLoginView, MainLoginPresenter> implements BaseLoginView {

    /**
     * recyclerview 下横线
     */
    private RelativeLayout bottomLine;

    /**
     * 当前用户首次登陆方式,根据用户历史登陆选择登陆方式
     */
    private RelativeLayout mFirstLogin;
    /**
     * Icon and label of the primary button, filled in by switchLoginButtonRes.
     */
    private ImageView loginIv;
    private TextView loginTv;

    /**
     * 其他登陆方式列表
     */
    private RecyclerView mRecyclerview;

    @Override
    public void initView(View view) {
        super.initView(view);

        mFirstLogin = view.findViewById(ResUtils.getId(getActivity(), "over_sea_guest_login_button"));
        loginIv = view.findViewById(ResUtils.getId(getActivity(), "over_sea_guest_login_image"));
        loginTv = view.findViewById(ResUtils.getId(getActivity(), "over_sea_login_text"));
        mRecyclerview = view.findViewById(ResUtils.getId(getActivity(), "over_sea_login_more_type_recyclerview"));
        bottomLine = view.findViewById(ResUtils.getId(getActivity(),"over_sea_login_view_bottom_line"));
    }

    @Override
    public void init() {
        super.init();
        if (mBackImageView != null) {
            // The back button is visible only when SdkManager's fragment list holds more than one
            // entry. INVISIBLE keeps its layout space, unlike GONE.
            if (SdkManager.getInstance().getFragmentList().size() > 1) {
                mBackImageView.setVisibility(View.VISIBLE);
            } else {
                mBackImageView.setVisibility(View.INVISIBLE);
            }
        }
        initThirdLoginView();
        if (mCloseImageView != null) {
            mCloseImageView.setVisibility(View.INVISIBLE);
        }
        ActionReportTools.getInstance().action("account", "event_login_window_show","0","登录弹窗拉起");
        InitTools.getInstance().getClientIPInfo();
    }

    /**
     * Rebuilt on each call to initThirdLoginView.
     */
    private MoreLoginTypeAdapter adapter;

    private void initThirdLoginView() {
        switchLoginButtonRes();
        List list = UserManager.getInstance().getLoginCachesModel().getList();
        // The line and the list are hidden only when the cache itself is null or empty. A single
        // cached type still leaves them visible with an empty adapter after the removal below.
        if (list==null || list.isEmpty()) {
            bottomLine.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
        }
        // A copy, so the removal and the "more" insertion never change the cached model's list.
        final List<String> thirdLoginTypes = new ArrayList();
        if (list != null) {
            thirdLoginTypes.addAll(list);
        }
        if (!thirdLoginTypes.isEmpty()) {//删除当前index0登陆方式
            thirdLoginTypes.remove(0);
        }
        // Example with six cached types [a,b,c,d,e,f]: the removal leaves [b,c,d,e,f], and the
        // insertion at index 3 gives [b,c,d,more,e,f]. With five cached types, four remain and no
        // "more" is added.
        if (thirdLoginTypes.size() > 4) {
            thirdLoginTypes.add(3, "more");
        }
        if (thirdLoginTypes.size() > 4) {
            // subList is a view over the first four elements, so the adapter shows [b,c,d,more] in
            // the example and its positions match indexes into thirdLoginTypes.
            List subList = thirdLoginTypes.subList(0, 4);
            adapter = new MoreLoginTypeAdapter(getActivity(), subList);
        } else {
            adapter = new MoreLoginTypeAdapter(getActivity(), thirdLoginTypes);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.setNestedScrollingEnabled(false);
        adapter.setListener(new MoreLoginTypeAdapter.OnItemClickListener() {
            public void onClick(int position) {
                // Looks up the full list, not the subList. Positions 0 to 3 agree between the two,
                // so position 3 sends "more" to the presenter.
                mNPresenter.loginWithType(thirdLoginTypes.get(position));
            }
        });
        mFirstLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //首选登陆
                Logger.showLogD("getTag: " + view.getTag());
                // The tag is the type string set by switchLoginButtonRes.
                mNPresenter.loginWithType(String.valueOf(view.getTag()));
            }
        });
    }

    /**
     * 根据登陆方式切换主登陆方式
     */
    private void switchLoginButtonRes() {
        List list = UserManager.getInstance().getLoginCachesModel().getList();
        // With an empty or null cache, "ap" is used and its case below replaces these guest
        // defaults with the account title and mailbox icon.
        String currentLoginType = "ap";
        String loginTypeRes = "over_sea_guest_login_button_text";
        String loginTypeIcon = "over_sea_login_guest";
        if (list != null && !list.isEmpty()) {
            currentLoginType = (String) list.get(0);
        }
        switch (currentLoginType) {
            case "fc":
                loginTypeRes = "over_sea_sign_with_facebook";
                loginTypeIcon = "over_sea_login_facebook";
                break;

            case "yk":
                loginTypeRes = "over_sea_guest_login_button_text";
                loginTypeIcon = "over_sea_login_guest";
                break;

            case "ap":
                loginTypeRes = "over_sea_main_login_fragment_account_title";
                loginTypeIcon = "over_sea_login_mailbox";
                break;

            case "tw":
                loginTypeRes = "over_sea_sign_with_twitter";
                loginTypeIcon = "over_sea_login_twitter";
                break;

            case "gp":
                loginTypeRes = "over_sea_sign_with_google";
                loginTypeIcon = "over_sea_login_google";
                break;

            case "ln":
                loginTypeRes = "over_sea_sign_with_line";
                loginTypeIcon = "over_sea_login_line";
                break;

            case "pgs":
                loginTypeRes = "over_sea_google_play_games";
                loginTypeIcon = "over_sea_login_pgs";
                break;

            case "code":
                loginTypeRes = "over_sea_main_login_fragment_code_title";
                loginTypeIcon = "over_sea_logintype_follow_code";
                break;

            // An unknown type keeps the guest text and icon, but the tag below still carries that
            // unknown string.
            default:
        }
        loginIv.setImageDrawable(getDrawable(ResUtils.getDrawableId(getActivity(), loginTypeIcon)));
        loginTv.setText(ResUtils.getString(getActivity(), loginTypeRes));
        mFirstLogin.setTag(currentLoginType);
    }

    @Override
    void createPresenter() {
        mNPresenter = new MainLoginPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_main_login");
    }
}
