/*
 * Login form that takes a code and a password. initView finds the fields, wires the back button,
 * and hands the login button and both fields to CheckEditTextContent. It then attaches the login
 * and show-password listeners. login checks that both fields are non-empty and reports the click
 * with result "1" on a failed check or "0" on success. It then clears focus, hides the keyboard
 * and passes both strings to PreambleCodePresenter.login.
 */
package com.lordatra.view.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.common.ActionReportTools;
import com.lordatra.common.ResUtils;
import com.lordatra.common.edittext.CheckEditTextContent;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.presenter.PreambleCodePresenter;

/**
 * 引继码登陆
 */
public class PreambleCodeFragment extends BaseLoginFragment<BaseLoginView, PreambleCodePresenter> {

    /**
     * 账号编辑
     */
    private EditText mAccountEditText;

    /**
     * 密码编辑
     */
    private EditText mPasswordEditText;

    /**
     * 登录按钮
     */
    private TextView mLoginButton;

    /**
     * 是否显示密码设置
     */
    private ImageView mShowPassword;

    @Override
    public void initView(View view) {
        super.initView(view);
        initViews(view);
        setupClickListeners();
    }

    private void setupClickListeners() {
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        mShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity check against the HideReturns singleton. When the text is shown, it is
                // masked again and the "over_sea_hide_password" icon is set. Any other method,
                // including none, takes the else branch and reveals the text.
                if (mPasswordEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_hide_password")));
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_show_password")));
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character once the transformation has been
                // swapped.
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
            }
        });
    }

    private void initViews(View view) {
        mLoginButton = view.findViewById(ResUtils.getId(getActivity(), "over_sea_relay_code_login_button"));
        mAccountEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_relay_code_login_code_edittext"));
        mPasswordEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_relay_code_login_password_edittext"));
        mShowPassword = view.findViewById(ResUtils.getId(getActivity(), "over_sea_relay_code_login_password_show_edittext"));

        // The back control is found and wired here, not kept in a field.
        view.findViewById(ResUtils.getId(getActivity(), "over_sea_relay_code_login_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });

        // Registers the login button with both fields in CheckEditTextContent's monitor.
        CheckEditTextContent.getInstance().setMonitorEditText(mLoginButton, mAccountEditText, mPasswordEditText);
    }

    @Override
    void createPresenter() {
        mNPresenter = new PreambleCodePresenter(this);
    }


    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_relay_code_login");
    }

    private void login() {
        String accountName = mAccountEditText.getText().toString();
        // isEmpty is checked, not blank, so input made only of spaces passes and is sent as typed.
        if (accountName.isEmpty()) {
            showToast(getResourceString("over_sea_account_must_be_not_null"));
            // A failed check on either field reports the same event with "1", then returns before
            // any login call.
            ActionReportTools.getInstance().action("account", "event_login_leadcode_window_login_click","1","引继码登录弹窗登录按钮点击");
            return;
        }

        String password = mPasswordEditText.getText().toString();
        if (password.isEmpty()) {
            showToast(getResourceString("over_sea_account_login_password_edit_hint_text"));
            ActionReportTools.getInstance().action("account", "event_login_leadcode_window_login_click","1","引继码登录弹窗登录按钮点击");
            return;
        }
        // Reached only when both fields are non-empty.
        ActionReportTools.getInstance().action("account", "event_login_leadcode_window_login_click","0","引继码登录弹窗登录按钮点击");
        // Focus is cleared and the soft keyboard is hidden before the request. imm can be null, so
        // hiding is skipped when no service is returned.
        mAccountEditText.clearFocus();
        mPasswordEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
        // Raw, untrimmed text from both fields goes to the presenter.
        mNPresenter.login(accountName, password);
    }

    @Override
    public void init() {
        super.init();
        // Reports the window-shown event with "0" once super.init has run.
        ActionReportTools.getInstance().action("account", "event_login_leadcode_window_show","0","引继码登录弹窗拉起");
    }
}
