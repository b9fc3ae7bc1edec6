/*
 * Shows the form that binds an email account with a password: an email field, a password field and
 * a confirm field, each password field with its own show/hide toggle. Pressing bind runs checks in
 * a fixed order and stops at the first failure with a toast and a failure report. Only when every
 * check passes does it report success and hand the email and password to
 * BindEmailWithPwdPresenter. Opening, returning and closing the window are each reported through
 * ActionReportTools.
 */
package com.lordatra.view.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.common.ActionReportTools;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.common.edittext.CheckEditTextContent;
import com.lordatra.listener.BaseView;
import com.lordatra.presenter.BindEmailWithPwdPresenter;

public class BindEmailWithPwdFragment extends BaseFragment<BaseView, BindEmailWithPwdPresenter> implements BaseView {

    private EditText mAccountEditText;
    private EditText mPasswordFirstEditText;
    private EditText mPasswordSecondEditText;
    private TextView mBindButton;
    private ImageView mFirstShowPassword;
    private ImageView mSecondShowPassword;

    @Override
    public void init() {
        super.init();
        // Reported after super.init, so the presenter and actionInfo are already set up when the
        // window-show event is sent.
        ActionReportTools.getInstance().action("account","event_bind_account_window_show", "0","账密绑定弹窗拉起");
    }

    @Override
    public void initView(View view) {
        initViews(view);
        setupClickListeners();
    }

    private void setupClickListeners() {
        mBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind();
            }
        });

        mFirstShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transformation method is the toggle state. HideReturnsTransformationMethod
                // means the text is visible, so a tap masks it and shows the hide icon; any other
                // method, including the initial mask, reveals the text and shows the show icon.
                if (mPasswordFirstEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mFirstShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(),"over_sea_hide_password")));
                    mPasswordFirstEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mFirstShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(),"over_sea_show_password")));
                    mPasswordFirstEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display switch.
                mPasswordFirstEditText.setSelection(mPasswordFirstEditText.getText().length());
            }
        });

        mSecondShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the first field, kept separate so each field shows or hides on
                // its own.
                if (mPasswordSecondEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mSecondShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(),"over_sea_hide_password")));
                    mPasswordSecondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mSecondShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(),"over_sea_show_password")));
                    mPasswordSecondEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mPasswordSecondEditText.setSelection(mPasswordSecondEditText.getText().length());
            }
        });
    }


    private void initViews( View view) {
        // Ids are looked up by name through ResUtils; the bind button reuses an id named after the
        // register screen.
        mBindButton = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_login_button"));
        mAccountEditText = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_account_edittext"));
        mPasswordFirstEditText = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_password_first_edittext"));
        mPasswordSecondEditText = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_password_second_edittext"));
        mFirstShowPassword = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_password_first_show_edittext"));
        mSecondShowPassword = view.findViewById(ResUtils.getId(getActivity(),"over_sea_register_password_second_show_edittext"));
        View mCloseImage = view.findViewById(ResUtils.getId(getActivity(),"over_sea_bind_or_unbind_email_close"));
        // The close view must exist in this layout; a null here would throw before the listener is
        // set.
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionReportTools.getInstance().action("account","event_bind_account_window_return_click", "0","账密绑定返回按钮点击");
                // Closing goes through backPress, which does nothing if no view-change callback is
                // registered.
                backPress();
            }
        });
        CheckEditTextContent.getInstance().setMonitorEditText(mBindButton, mAccountEditText, mPasswordFirstEditText, mPasswordSecondEditText);
    }

    @Override
    void createPresenter() {
        mPresenter = new BindEmailWithPwdPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(),"fragment_over_sea_bind_email_pwd");
    }

    /**
     * Checks run in this order: empty email, email format, empty password, password length, empty
     * confirm, mismatch. Each failure toasts a message and reports status "1" with that same text.
     * For example, a well-formed email with two non-empty passwords that pass the length rule but
     * differ reaches the last check and stops there without calling the presenter.
     */
    private void bind(){
        String account = mAccountEditText.getText().toString();

        if(account.isEmpty()){
            showToast(getResourceString("over_sea_account_must_be_not_null"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_account_must_be_not_null"));
            return;
        }

        if(!Utils.regularEmail(account)){
            showToast(getResourceString("over_sea_please_input_valid_email"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_please_input_valid_email"));
            return;
        }

        // The password is read only after the email passes, so email errors are always shown
        // first.
        String firstPassword = mPasswordFirstEditText.getText().toString();
        if(firstPassword.isEmpty()){
            showToast(getResourceString("over_sea_account_login_password_edit_hint_text"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_account_login_password_edit_hint_text"));

            return;
        }

        if(!Utils.regularPassWordLength(firstPassword)){
            showToast(getResourceString("over_sea_register_login_password_hint_text"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_register_login_password_hint_text"));

            return;
        }

        // The confirm field has no length check of its own; it must equal a password that already
        // passed the length rule.
        String secondPassword = mPasswordSecondEditText.getText().toString();
        if(secondPassword.isEmpty()){
            showToast(getResourceString("over_sea_pwd_must_be_not_null"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_pwd_must_be_not_null"));
            return;
        }

        if(!firstPassword.equals(secondPassword)){
            showToast(getResourceString("over_sea_second_password_no_match"));
            ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "1",getResourceString("over_sea_second_password_no_match"));
            return;
        }

        // The success report with status "0" is sent before the presenter call, so it marks the
        // click rather than the bind result.
        ActionReportTools.getInstance().action("account","event_bind_account_window_confirm_click", "0","账密绑定绑定按钮点击");
        // secondPassword equals firstPassword at this point, so either value could be sent.
        mPresenter.bind(account,secondPassword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the window closing after the base onDestroy, which itself does nothing.
        ActionReportTools.getInstance().action("account","event_bind_account_window_shut","0", "账密绑定弹窗关闭");
    }
}
