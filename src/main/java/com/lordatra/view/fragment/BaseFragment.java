/*
 * Provides the shared base for the SDK's page fragments. It owns the presenter and a JSON map of
 * report data, and it routes navigation through a ViewChangeCallBack. init must run first: it
 * builds the presenter through createPresenter, optionally initialises it with the activity from
 * SdkManager, and resets actionInfo. Subclasses supply the layout id and the view setup. Forward
 * navigation appends the new page to SdkManager's fragment list before asking the callback to show
 * it.
 */
package com.lordatra.view.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.ResUtils;
import com.lordatra.common.ToastUtil;
import com.lordatra.listener.BaseView;
import com.lordatra.listener.ViewChangeCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.presenter.BasePresenter;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> implements BaseView {
    /**
     * Holds extra fields attached to analytics reports; init and clearActionMap make sure it is a
     * non-null, empty object.
     */
    public JSONObject actionInfo ;
    protected ViewGroup mRootView;
    protected P mPresenter;
    public ViewChangeCallBack viewChangeCallBack;
    public void  setViewChangeListener(ViewChangeCallBack viewChangeCallBack){
        this.viewChangeCallBack = viewChangeCallBack;
    }

    /**
     * Resolves the activity from the SdkManager singleton; the resource, toast and loading helpers
     * here all go through it.
     */
    protected Activity getActivity(){
        return SdkManager.getInstance().getActivity();
    }

    /**
     * Order matters: createPresenter must assign mPresenter before the initPresenter check, or
     * mPresenter.init would hit null. Calling init again empties the existing actionInfo instead
     * of replacing it.
     */
    public void init(){
        createPresenter();
        if(initPresenter()){
            mPresenter.init(getActivity());
        }
        if(actionInfo == null){
            actionInfo = new JSONObject();
        }else{
            clearActionMap();
        }
    }

    /**
     * Hook that lets subclasses skip the mPresenter.init call; BaseLoginFragment returns false
     * here.
     */
    protected boolean  initPresenter(){
        return true;
    }

    abstract void createPresenter();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    public void startLoading() {
        LoadingDialogUtils.getInstance().startLoading(getActivity());
    }

    @Override
    public void endLoading() {
        LoadingDialogUtils.getInstance().endLoading();

    }

    @Override
    public void backPress(){
        // Without a registered callback, a back press does nothing.
        if(viewChangeCallBack != null){
            viewChangeCallBack.backPressPage();
        }
    }

    public void jumpToNextFragment(BaseFragment fragment){
        // The page is added to the list even when no callback is set, so the list count rises by
        // one on every call.
        SdkManager.getInstance().getFragmentList().add(fragment);
        if(viewChangeCallBack != null){
            viewChangeCallBack.goToNextPage(fragment);
        }
    }

    protected void showToast(String content){
        ToastUtil.show(getActivity(),content);
    }


    protected String getResourceString(String name){
        return ResUtils.getString(getActivity(),name);
    }

    protected Drawable getDrawable(int id){
        return getActivity().getDrawable(id);
    }


    public  void onDestroy(){
    }

    /**
     * Leaves actionInfo empty and non-null in either branch, so callers can put into it right
     * after.
     */
    protected void clearActionMap(){
        if(actionInfo != null){
            actionInfo.clear();
        }else{
            actionInfo = new JSONObject();
        }
    }

}
