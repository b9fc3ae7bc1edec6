/*
 * Shows the list of bind options for the current account and starts the chosen bind. init asks
 * BindThirdPresenter for the list. The presenter answers through thirdBindInfo, which fills the
 * ListView, and through showView, which makes the content visible and picks the tip text. Tapping
 * an unbound row routes its type code through toNextPage, which either opens the email-password
 * page or hands off to a third-party component that reports back through the shared callBack.
 * Results reach SdkManager.onResult with codes 3000, 3001 and 3002.
 */
package com.lordatra.view.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordatra.common.ActionReportTools;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.BindThirdView;
import com.lordatra.manager.SdkManager;
import com.lordatra.model.BindModel;
import com.lordatra.presenter.BindThirdPresenter;
import com.lordatra.third.facebook.FBComponent;
import com.lordatra.third.google.GoogleComponent;
import com.lordatra.third.line.LineComponent;
import com.lordatra.third.playgameservice.GameServiceComponent;
import com.lordatra.view.adapter.AccountBindAdapter;

import java.util.ArrayList;

public class BindThirdTypeFragment extends BaseFragment<BindThirdView, BindThirdPresenter> implements BindThirdView {

    private  ImageView mCloseImage;
    private ListView listView;
    /**
     * Replaced wholesale by thirdBindInfo with the presenter's list.
     */
    private ArrayList<BindModel> dataList = new ArrayList<>();
    private AccountBindAdapter mAccountBindAdapter;
    private LinearLayout contentLinearLayout;
    private TextView mTipsTextview;

    /**
     * Shared by all four third-party binds. Success reports 3000 and closes the dialog if
     * SdkManager holds one; failure reports 3001 with the component's message and leaves the
     * dialog open.
     */
    private BindResultCallBack callBack = new BindResultCallBack() {
        @Override
        public void onSuccess(String successInfo) {
            SdkManager.getInstance().onResult(3000, "bind success");
            if(SdkManager.getInstance().getViewDialog() != null){
                SdkManager.getInstance().getViewDialog().dismiss();
            }
        }

        @Override
        public void onFail(int code, String failInfo) {
            SdkManager.getInstance().onResult(3001, failInfo);
        }
    };

    @Override
    public void init() {
        super.init();
        ActionReportTools.getInstance().action("account","event_bind_window_show", "0","绑定弹窗拉起");
        // Relies on mPresenter, which super.init has just created.
        mPresenter.getBindListInfo();
    }

    @Override
    public void initView(View view) {
        mCloseImage = view.findViewById(ResUtils.getId(getActivity(),"over_sea_bind_phone_close_image"));
        listView = view.findViewById(ResUtils.getId(getActivity(),"over_sea_bind_type_list"));
        contentLinearLayout = view.findViewById(ResUtils.getId(getActivity(),"bind_content_linearlayout"));
        mTipsTextview = view.findViewById(ResUtils.getId(getActivity(),"over_sea_bind_tips"));
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionReportTools.getInstance().action("account","event_bind_window_close_click", "0","绑定弹窗关闭按钮点击");
                // The cancel result 3002 is sent only when a callback exists to close the dialog;
                // otherwise the tap only sends the click report.
                if(viewChangeCallBack != null){
                    SdkManager.getInstance().onResult(3002, "bind cancel");
                    viewChangeCallBack.dismissDialog();
                }
            }
        });

        ViewTreeObserver vto = listView.getViewTreeObserver();
        // The listener stays registered and runs on every layout pass. In landscape it caps the
        // content at 85% of screen height: with a screen height of 1000 and content of 900, the
        // height becomes 850. The next pass sees 850, which is not above 850, so resizing stops.
        // Portrait heights are left alone.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = Utils.getScreenHeight(SdkManager.getInstance().getActivity());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLinearLayout.getLayoutParams();
                int linearLayoutHeight = contentLinearLayout.getHeight();
                if(DeviceUtils.getInstance().isLandscape()){
                    if (linearLayoutHeight > screenHeight* 0.85) {
                        layoutParams.height = (int) (screenHeight* 0.85);
                        contentLinearLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    @Override
    public void showView(boolean showBindTips){
        contentLinearLayout.setVisibility(View.VISIBLE);
        // true shows the two tip strings on separate lines; false shows the guest-account notice
        // followed directly by the bind-phone tip.
        if(showBindTips){
            mTipsTextview.setText(ResUtils.getString(getActivity(),"over_sea_bind_tips_first") + "\n" + ResUtils.getString(getActivity(),"over_sea_bind_tips_sencond"));
        }else{
            mTipsTextview.setText(ResUtils.getString(getActivity(),"over_sea_current_account_is_guest") + ResUtils.getString(getActivity(),"over_sea_bind_phone_tips_text"));
        }
    }


    @Override
    void createPresenter() {
        mPresenter = new BindThirdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(),"fragment_over_sea_bind_third");
    }

    @Override
    public void thirdBindInfo(ArrayList<BindModel> thirdBindList) {
        dataList = thirdBindList;
        // The adapter and the click listener both use thirdBindList, so positions map one-to-one
        // onto its rows.
        mAccountBindAdapter = new AccountBindAdapter(getActivity(),thirdBindList);
        mAccountBindAdapter.setListener(new AccountBindAdapter.OnViewClickListener() {
            @Override
            public void onClick(int position) {
                //未绑定才有的跳转事件
                if(!thirdBindList.get(position).isBindState()){
                    toNextPage(thirdBindList.get(position).getBindType());
                }
            }
        });
        listView.setAdapter(mAccountBindAdapter);
        // The transparent selector removes the list's default press highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Clears actionInfo first so the report carries only this type under $social_type. "ap" opens
     * the email-password page within this flow, while "gp", "fc", "ln" and "pgs" report a
     * third-party click and start that component's bind with callBack. Any other code sends no
     * report and only leaves actionInfo updated.
     */
    public void toNextPage(String type){
        clearActionMap();
        actionInfo.put("$social_type", type);
        switch (type){
            case "ap":
                //拉起页面
                ActionReportTools.getInstance().action("account","event_bind_account_api_call", "0","账密绑定按钮点击", actionInfo);
                // Pushed onto SdkManager's fragment list like any other page, so the bind list
                // stays below it.
                jumpToNextFragment(new BindEmailWithPwdFragment());
                break;
            case "gp":
                ActionReportTools.getInstance().action("account","event_bind_third_account_click", "0","三方账号绑定按钮点击", actionInfo);
                GoogleComponent.getInstance().bind(getActivity(),callBack);
                break;
            case "fc":
                ActionReportTools.getInstance().action("account","event_bind_third_account_click", "0","三方账号绑定按钮点击", actionInfo);
                FBComponent.getInstance().bind(getActivity(),callBack);
                break;
            case "ln":
                ActionReportTools.getInstance().action("account","event_bind_third_account_click", "0","三方账号绑定按钮点击", actionInfo);
                LineComponent.getInstance().bind(getActivity(),callBack);
                break;
            case "pgs":
                ActionReportTools.getInstance().action("account","event_bind_third_account_click", "0","三方账号绑定按钮点击", actionInfo);
                GameServiceComponent.getInstance().bind(getActivity(),callBack);
                break;
            default:
                break;

        }
    }
}
