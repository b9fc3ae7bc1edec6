package com.lordatra.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenletix.network.probe.HostUtil;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.google.pay.tools.CheckUnConsumerProductTools;
import com.lordatra.listener.HistoryView;
import com.lordatra.listener.SdkResultListener;
import com.lordatra.listener.ViewChangeCallBack;
import com.lordatra.model.SdkConfigModel;
import com.lordatra.presenter.HistoryPresenter;
import com.lordatra.view.fragment.BaseFragment;
import com.lordatra.view.fragment.BindThirdTypeFragment;
import com.lordatra.view.fragment.HistoryFragment;
import com.lordatra.view.fragment.MainLoginFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's activity and application, the SDK's settings, and the login dialog with its
 * stack of pages; results go back through {@link #onResult}.
 */
public class SdkManager {
    private Application application;
    private Activity activity;
    private SdkConfigModel config = new SdkConfigModel();
    private SdkResultListener resultListener;
    private final List<BaseFragment> fragmentList = new ArrayList<>();
    private Dialog viewDialog;
    private ViewGroup contentLayout;

    private static class Holder {
        private static final SdkManager INSTANCE = new SdkManager();
    }

    public static SdkManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Page changes of the login dialog: a page is inflated, given this callback, then initView and init. */
    private final ViewChangeCallBack viewChangeCallBack = new ViewChangeCallBack() {
        @Override
        public void backPressPage() {
            if (fragmentList.size() > 1) {
                fragmentList.remove(fragmentList.size() - 1).onDestroy();
                showPage(fragmentList.get(fragmentList.size() - 1));
            }
        }

        @Override
        public void goToNextPage(BaseFragment fragment) {
            showPage(fragment);
        }

        @Override
        public void dismissDialog() {
            viewDialog.dismiss();
        }
    };

    /** Reads the settings and the account state; runs when the platform plug-in is initialised. */
    public void init(Activity activity, SdkResultListener listener) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.resultListener = listener;
        config = HostUtil.getInstance().getHostParams("pbsdk").toJavaObject(SdkConfigModel.class);
        UserManager.getInstance().setApplication(application);
    }

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfigModel getConfig() {
        return config;
    }

    public List<BaseFragment> getFragmentList() {
        return fragmentList;
    }

    public Dialog getViewDialog() {
        return viewDialog;
    }

    public void onResult(int code, String msg) {
        Logger.showLogD("onResult " + code + ": " + msg);
        resultListener.onResult(code, msg);
    }

    /**
     * Opens the login dialog on the history page when accounts are stored, else on the main page.
     * With autoLogin the last account logs in by its token right away.
     */
    public void login(boolean autoLogin) {
        boolean history = UserManager.getInstance().isHaveLocalUserInfo();
        BaseFragment first = history ? new HistoryFragment() : new MainLoginFragment();
        open(first);
        if (autoLogin && history) {
            LoadingDialogUtils.getInstance().startLoading(activity, true);
            HistoryPresenter presenter = new HistoryPresenter((HistoryView) first);
            presenter.init(activity);
            presenter.autoLogin(UserManager.getInstance().getLastUser());
        }
    }

    /** Opens the dialog on the bind page of the logged-in account. */
    public void bind() {
        open(new BindThirdTypeFragment());
    }

    /** Drops the pages shown before and opens the dialog on the first page. */
    private void open(BaseFragment first) {
        for (BaseFragment page : fragmentList) {
            page.onDestroy();
        }
        fragmentList.clear();
        fragmentList.add(first);
        showDialog();
        showPage(first);
    }

    private void showDialog() {
        if (viewDialog == null || viewDialog.getOwnerActivity() != activity) {
            viewDialog = new Dialog(activity, ResUtils.getStyleId(activity, "over_sea_tips_dialog_style"));
            viewDialog.setOwnerActivity(activity);
            viewDialog.setContentView(ResUtils.getLayoutId(activity, "layout_over_sea_main_layout"));
            viewDialog.setCancelable(false);
            contentLayout = viewDialog.findViewById(ResUtils.getId(activity, "paly_best_login_content_layout"));
        }
        viewDialog.show();
    }

    private void showPage(BaseFragment page) {
        contentLayout.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(page.getLayoutId(), contentLayout, false);
        contentLayout.addView(view);
        page.setViewChangeListener(viewChangeCallBack);
        page.initView(view);
        page.init();
    }

    /** Stops the work that belongs to the logged-in user (the re-delivery of unfinished purchases). */
    public void shutDownExecutor() {
        CheckUnConsumerProductTools.getInstance().onDestroy();
    }

    /** The banner's switch icon. */
    public void switchAccount() {
        UserManager.getInstance().switchAccount(activity);
    }
}
