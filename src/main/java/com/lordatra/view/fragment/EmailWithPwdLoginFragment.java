/*
 * Shows an email-and-password login form, checks that both fields are non-empty, hides the
 * keyboard and passes the credentials to the presenter's login method. init reads a host-parameter
 * JSON to decide whether the forgot-password and code-login links appear, and reads the cached
 * login model to decide whether registration is offered. initView looks up each widget by resource
 * name and wires its clicks: login, password visibility toggle, an external reset-password page,
 * an account-upgrade web view, and a move to a registration fragment. Each user action is reported
 * through ActionReportTools with a status string, "0" on the normal path and "1" when validation
 * fails.
 */
package com.lordatra.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.edittext.CheckEditTextContent;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.fenletix.network.probe.HostUtil;
import com.lordatra.presenter.EmailWithPwdLoginPresenter;
import com.lordatra.webview.WebViewUtils;

public class EmailWithPwdLoginFragment extends BaseLoginFragment<BaseLoginView, EmailWithPwdLoginPresenter> {
    private EditText mAccountEditText, mPasswordEditText;
    private TextView mForgotPwd, mLoginButton, mRegister, mEmailWithCodeLogin;
    private ImageView mPasswordShowImage;

    /**
     * Both hosts start empty and are filled in init; a missing key leaves them null, which
     * TextUtils.isEmpty treats the same as empty.
     */
    private String forgotPwdHost = "";
    private String upgradeUrlHost = "";

    @Override
    void createPresenter() {
        // The login click handler calls this presenter, so it must exist before any login tap.
        mNPresenter = new EmailWithPwdLoginPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by name at runtime through ResUtils rather than through a
        // compiled resource constant.
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_email_login");
    }

    @Override
    public void init() {
        // init dereferences widgets that initView assigns, so initView has to have run before this
        // method.
        super.init();
        JSONObject jsonObject = HostUtil.getInstance().getHostParams("pbsdk");
        forgotPwdHost = jsonObject.getString("forgetPwdDomain");
        upgradeUrlHost = jsonObject.getString("accountUpdateDomain");
        // INVISIBLE keeps the link's space in the layout, while the code-login link below uses
        // GONE and collapses its space.
        if (TextUtils.isEmpty(forgotPwdHost)) {
            mForgotPwd.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(upgradeUrlHost)) {
            mEmailWithCodeLogin.setVisibility(View.GONE);
        }
        // Registration is offered only when the cached reg value is exactly 0L; any other value
        // hides the link but keeps its space.
        if (UserManager.getInstance().getLoginCachesModel().getPwd().getReg() == 0L) {
            mRegister.setVisibility(View.VISIBLE);
        } else {
            mRegister.setVisibility(View.INVISIBLE);
        }
        CheckEditTextContent.getInstance().setMonitorEditText(mLoginButton, mAccountEditText, mPasswordEditText);
        // mCloseImageView is inherited from the base fragment; this screen never shows it.
        mCloseImageView.setVisibility(View.GONE);
        ActionReportTools.getInstance().action("account", "event_login_account_window_show", "0", "账号密码登录弹窗拉起");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mAccountEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_account_edittext"));
        mPasswordEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_password_edittext"));
        mForgotPwd = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_encounter_problems"));
        mPasswordShowImage = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_password_show_image"));
        mRegister = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_register_email"));
        mEmailWithCodeLogin = view.findViewById(ResUtils.getId(getActivity(), "over_sea_email_with_code_login"));
        mLoginButton = view.findViewById(ResUtils.getId(getActivity(), "over_sea_account_login_button"));
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mAccountEditText.getText().toString();
                // Only zero-length text counts as empty, so whitespace-only input reaches the
                // presenter. The account check runs first, so with both fields blank only the
                // account toast appears.
                if (email.isEmpty()) {
                    showToast(getResourceString("over_sea_account_must_be_not_null"));
                    ActionReportTools.getInstance().action("account", "event_login_account_window_click", "1", "密码登录中登录按钮点击");
                    return;
                }
                String pwd = mPasswordEditText.getText().toString();
                if (pwd.isEmpty()) {
                    showToast(getResourceString("over_sea_pwd_must_be_not_null"));
                    ActionReportTools.getInstance().action("account", "event_login_account_window_click", "1", "密码登录中登录按钮点击");
                    return;
                }
                ActionReportTools.getInstance().action("account", "event_login_account_window_click", "0", "密码登录中登录按钮点击");
                //清除焦点
                mAccountEditText.clearFocus();
                mPasswordEditText.clearFocus();
                //关闭键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so hiding the keyboard is skipped rather than
                // crashing.
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
                mNPresenter.login(email, pwd);
            }
        });
        mPasswordShowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares by identity against the shared HideReturns instance, so any
                // other method set in the layout counts as hidden and the first tap reveals the
                // password.
                if (mPasswordEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mPasswordShowImage.setImageDrawable(
                            getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_hide_password")));
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPasswordShowImage.setImageDrawable(
                            getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_show_password")));
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
            }
        });

        mForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionReportTools.getInstance().action("account", "event_login_account_forgot_click", "0", "忘记密码按钮点击");
                if (!TextUtils.isEmpty(forgotPwdHost)) {
                    // With host H and language "en" the URL becomes H +
                    // "/en/account/resetpassword"; an empty language yields a double slash before
                    // "account".
                    String forgotPwdUrl = forgotPwdHost + "/" +
                            EnvUtils.getInstance().getStringFromEnv("language", "") +
                            "/account/resetpassword";
                    Logger.showLogD("forgotPwdUrl: " + forgotPwdUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPwdUrl));
                    // The page opens from the SDK manager's activity through an ACTION_VIEW
                    // intent, so it is handled outside this fragment.
                    SdkManager.getInstance().getActivity().startActivity(intent);
                } else {
                    Logger.showLogD("forgotPwdUrl is null");
                }
            }
        });

        mEmailWithCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionReportTools.getInstance().action("account", "event_login_email_click", "0", "使用邮箱验证码登录按钮点击");
                // The URL comes from WebViewUtils, not from upgradeUrlHost; that host only decides
                // whether this link is visible.
                final String upgradeAccountUrl = WebViewUtils.getInstance().getUpgradeAccountUrl(getActivity());
                if (!TextUtils.isEmpty(upgradeAccountUrl)) {
                    Logger.showLogD("account upgrade url： " + upgradeAccountUrl);
                    WebViewUtils.getInstance().gotoUpgradeAccountWebViewActivity(getActivity(), upgradeAccountUrl);
                } else {
                    Logger.showLogD("upgrade account url is empty !");
                }
            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionReportTools.getInstance().action("account", "event_regist_click", "0", "账号密码登录立即注册按钮点击");
                // A new RegisterFragment is created on every tap.
                jumpToNextFragment(new RegisterFragment());
            }
        });
    }

}
