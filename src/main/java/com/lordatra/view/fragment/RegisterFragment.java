/*
 * Runs the email registration screen: it finds its widgets by resource name, wires the password
 * show/hide icons, input filters and agreement checkboxes, and builds a rules text with two
 * clickable links. The confirm button calls realRegister, which checks the account and both
 * passwords in a fixed order and stops at the first failure with a toast and a failure event. When
 * the agreement box is unchecked, or the age box under the Korean flag, a confirmation dialog
 * appears instead, and its agree button ticks the boxes and registers. Registration itself goes to
 * the RegisterPresenter made in createPresenter.
 */
package com.lordatra.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.common.agreement.LinkMovementMethodOverride;
import com.lordatra.common.agreement.UrlClickableSpan;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.common.edittext.CheckEditTextContent;
import com.lordatra.common.edittext.EditTextChangedListener;
import com.lordatra.common.edittext.NoChineseInputFilter;
import com.lordatra.listener.BaseLoginView;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.presenter.RegisterPresenter;
import com.lordatra.view.widget.RegisterTipsDialog;

/**
 * 注册页面
 */
public class RegisterFragment extends BaseLoginFragment<BaseLoginView, RegisterPresenter> implements BaseLoginView {

    /**
     * 确认按钮
     */
    private TextView mLoginButton;

    /**
     * 账户输入框
     */
    private EditText mAccountEditText;

    /**
     * 第一次输入密码
     */
    private EditText mPasswordFirstEditText;

    /**
     * 确认密码输入框
     */
    private EditText mPasswordSecondEditText;
    /**
     * 第一个输入框后缀图标
     */
    private ImageView mFirstShowPassword;
    /**
     * 第二个输入框后缀图标
     */
    private ImageView mSecondShowPassword;
    /**
     * 隐私政策、游戏规则
     */
    private TextView rulesContentTv;
    /**
     * 同意勾选框
     */
    private CheckBox agreeCb;
    /**
     * 14周岁以上
     */
    private CheckBox fourteenCb;
    /**
     * 韩国 14 岁以上
     */
    private LinearLayout fourteenLayout;
    /**
     * 韩国显示
     */
    private static final int VISIBLE = View.VISIBLE;
    /**
     * 韩国隐藏
     */
    private static final int GONE = View.GONE;
    /**
     * Limit handed to EditTextChangedListener for both password fields, so changing it affects
     * both at once.
     */
    private int maxLength = 20;
    /**
     * Built lazily by showDialog and reused for later attempts, so the Korean flag passed to it is
     * fixed when it is first created.
     */
    private RegisterTipsDialog dialog;

    @Override
    public void initView(View view) {
        super.initView(view);
        // The activity language is updated before views are looked up, and fields are bound before
        // listeners are attached, because setupClickListeners uses the fields that initViews
        // assigns.
        DeviceUtils.getInstance().updateActivityLanguage(SdkManager.getInstance().getActivity());
        initViews(view);
        setupClickListeners();
        //注册页面隐藏关闭按钮
        mCloseImageView.setVisibility(View.GONE);
    }

    /**
     * Runs the base init, then reports that the registration window was shown.
     */
    @Override
    public void init() {
        super.init();
        //弹窗显示||弹窗显示(包括隐私政策、游戏规则)
        ActionReportTools.getInstance().action("account", "event_regist_window_show", "0", "注册弹窗拉起");
    }

    /**
     * 设置点击监听
     */
    private void setupClickListeners() {
        // Every confirm tap goes through realRegister, whose check order decides which toast the
        // user sees first.
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认
                realRegister();
            }
        });
        //第一个输入框后缀图标 点击 明文显示密码
        mFirstShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the current method by identity with the shared HideReturns instance: if
                // plain text is showing, it masks the text and shows the hide icon; any other
                // method, including the masked one, falls to the else branch and reveals the text.
                if (mPasswordFirstEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mFirstShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_hide_password")));
                    mPasswordFirstEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mFirstShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_show_password")));
                    mPasswordFirstEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Setting a transformation re-sets the text, which moves the cursor to the start;
                // this puts it back at the end.
                mPasswordFirstEditText.setSelection(mPasswordFirstEditText.getText().length());
            }
        });
        //第2个输入框后缀图标 点击明文显示密码
        mSecondShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for the confirmation field; each field keeps its own state, so one
                // can be visible while the other is masked.
                if (mPasswordSecondEditText.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                    mSecondShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_hide_password")));
                    mPasswordSecondEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mSecondShowPassword.setImageDrawable(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_show_password")));
                    mPasswordSecondEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mPasswordSecondEditText.setSelection(mPasswordSecondEditText.getText().length());
            }
        });
    }

    /**
     * 登录页面找到对应的UI
     *
     * @param view 视图view
     */
    private void initViews(View view) {
        //确认按钮
        mLoginButton = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_login_button"));
        //账号
        mAccountEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_account_edittext"));
        //密码
        mPasswordFirstEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_password_first_edittext"));
        //密码二次确认
        mPasswordSecondEditText = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_password_second_edittext"));
        //明文显示/隐藏图标。第一个输入框
        mFirstShowPassword = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_password_first_show_edittext"));
        //明文显示/隐藏图标。第2个输入框
        mSecondShowPassword = view.findViewById(ResUtils.getId(getActivity(), "over_sea_register_password_second_show_edittext"));
        // Korean age row and its checkbox, the agreement checkbox and the rules text; the age
        // row's visibility is set just below.
        fourteenLayout = view.findViewById(ResUtils.getId(getActivity(), "over_sea_fourteen_layout"));
        agreeCb = view.findViewById(ResUtils.getId(getActivity(), "over_sea_rules_cb"));
        fourteenCb = view.findViewById(ResUtils.getId(getActivity(), "over_sea_fourteen_age_cb"));
        rulesContentTv = view.findViewById(ResUtils.getId(getActivity(), "over_sea_rules_content"));

        //给输入框设置监听
        CheckEditTextContent.getInstance().setMonitorEditText(mLoginButton, mAccountEditText, mPasswordFirstEditText, mPasswordSecondEditText);
        // The age row is shown only when the cached login model reports isKr; realRegister also
        // ignores fourteenCb in the other case.
        if (UserManager.getInstance().getLoginCachesModel().isKr()) {
            refreshView(VISIBLE);
        } else {
            refreshView(GONE);

        }
        //给密码输入框加过滤器：
        //密码第一次输入框
        mPasswordFirstEditText.setFilters(new InputFilter[]{new NoChineseInputFilter()});
        //编辑监听
        EditTextChangedListener.getInstance().editTextChangedListener(mPasswordFirstEditText, maxLength);
        //密码第二次确认框
        mPasswordSecondEditText.setFilters(new InputFilter[]{new NoChineseInputFilter()});
        //编辑监听
        EditTextChangedListener.getInstance().editTextChangedListener(mPasswordSecondEditText, maxLength);


        // Reports only on checking, not unchecking; agree_type "1" tells this box apart from the
        // age box's "2". This listener also fires when the dialog's agree button checks the box
        // and its state changes.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //弹窗协议勾选||重新阅读并勾选协议
                if (isChecked) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("$agree_type", "1");
                    ActionReportTools.getInstance().action("account", "event_regist_account_window_privacy_choose", "0", "注册弹窗协议勾选", jsonObject);
                }
            }
        });
        // Reports only under the Korean flag, with status "1" and agree_type "2".
        fourteenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //弹窗协议勾选||重新阅读并勾选协议
                if (isChecked && UserManager.getInstance().getLoginCachesModel().isKr()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("$agree_type", "2");
                    ActionReportTools.getInstance().action("account", "event_regist_account_window_privacy_choose", "1", "注册弹窗协议勾选", jsonObject);
                }
            }
        });
        // Runs last, since it needs rulesContentTv, which is found above.
        setRules();
    }

    /**
     * Posts the change through runOnUiThread, so it can be called from any thread. With no
     * activity nothing changes, and the row keeps the visibility from the layout.
     */
    private void refreshView(int visibility) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fourteenLayout.setVisibility(visibility);
                }
            });
        }
    }

    @Override
    void createPresenter() {
        // The presenter gets this fragment as its view; both realRegister and the dialog's agree
        // button call its register method.
        mNPresenter = new RegisterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // The layout is looked up by name at runtime through ResUtils.
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_register_login");
    }

    /**
     * 确认注册
     * 注册
     */
    private void realRegister() {
        // Checks run in order: empty account, email format, empty password, password length, empty
        // confirmation, mismatch. Each failure shows a localized toast and reports status "1" with
        // the same text. Input is not trimmed, so a single space passes the empty check and fails
        // at the email format.
        String accountText = mAccountEditText.getText().toString();
        //邮箱为空
        if (accountText.isEmpty()) {
            //吐司-1：用户账号不能为空，请重新输入
            showToast(getResourceString("over_sea_account_must_be_not_null"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_account_must_be_not_null"));
            return;
        }
        //判断输入的邮箱格式是否合法
        if (!Utils.regularEmail(accountText)) {
            //吐司-2：邮箱输入不合法，请重新输入
            showToast(getResourceString("over_sea_please_input_valid_email"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_please_input_valid_email"));
            return;
        }
        // The password is read only after the account passes both checks.
        String passwordFirstText = mPasswordFirstEditText.getText().toString();
        //密码为空
        if (passwordFirstText.isEmpty()) {
            //吐司3：用户密码不能为空，请重新输入
            showToast(getResourceString("over_sea_pwd_must_be_not_null"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_pwd_must_be_not_null"));
            return;
        }
        //密码长度判断
        if (!Utils.regularPassWordLength(passwordFirstText)) {
            //吐司4：密码长度提示
            showToast(getResourceString("over_sea_register_login_password_hint_text"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_register_login_password_hint_text"));
            return;
        }

        // An empty confirmation gets the empty-password toast rather than the mismatch toast,
        // because it is checked before the two are compared.
        String passwordSecondText = mPasswordSecondEditText.getText().toString();
        //二次密码为空
        if (passwordSecondText.isEmpty()) {
            //  用户密码不能为空，请重新输入”
            showToast(getResourceString("over_sea_pwd_must_be_not_null"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_pwd_must_be_not_null"));
            return;
        }

        //密码与二次密码不一致
        if (!passwordFirstText.equals(passwordSecondText)) {
            //6：两次密码输入不一致，请重新输入
            showToast(getResourceString("over_sea_second_password_no_match"));
            //注册页面确认按钮点击||注册页面确认按钮点击||注册
            ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "1", getResourceString("over_sea_second_password_no_match"));
            return;
        }
        // An unchecked agreement box sends the already validated credentials to the dialog instead
        // of registering; no failure event is reported on this path.
        if (!agreeCb.isChecked()) {
            //注册二次弹窗
            showDialog(accountText, passwordFirstText);
            return;
        }
        // The age box is required only under the Korean flag; when the row is hidden its state is
        // never read.
        if (UserManager.getInstance().getLoginCachesModel().isKr() && !fourteenCb.isChecked()) {
            //注册二次弹窗
            showDialog(accountText, passwordFirstText);
            return;
        }
        //注册页面确认按钮点击||注册页面确认按钮点击||注册
        ActionReportTools.getInstance().action("account", "event_regist_window_login_click", "0", "注册并登录按钮点击");
        //去掉焦点
        mAccountEditText.clearFocus();
        // Clears focus on all three fields before the request, so no field keeps the cursor while
        // registration runs.
        mPasswordFirstEditText.clearFocus();
        mPasswordSecondEditText.clearFocus();
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the system returns an input method manager.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mPasswordSecondEditText.getWindowToken(), 0);
        }
        // Only this path sends the success click event and hides the keyboard; the dialog's agree
        // button calls register without those steps.
        mNPresenter.register(accountText, passwordFirstText);
    }

    private void showDialog(String accountText, String passwordFirstText) {
        // A dialog cannot be shown on a missing or finishing activity, so the attempt is logged
        // and dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            Logger.showLogD("game activity is null");
            return;
        }
        if (dialog == null) {
            dialog = new RegisterTipsDialog(getActivity(), UserManager.getInstance().getLoginCachesModel().isKr());
        }
        // Replaced on every call, so the reconfirm-shown event is reported each time the dialog
        // appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ActionReportTools.getInstance().action("account", "event_regist_account_reconfirm_window_show", "0", "注册协议弹窗二次确认弹窗弹出");
            }
        });
        dialog.show();
        // Both button listeners are replaced on every call, so they use the account and password
        // from this attempt, not from an earlier one.
        dialog.getSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the boxes fires their change listeners, which report the agreement
                // events before the dialog closes. Registration then uses the credentials captured
                // when the dialog opened and does not read the fields again.
                agreeCb.setChecked(true);
                if (UserManager.getInstance().getLoginCachesModel().isKr()) {
                    fourteenCb.setChecked(true);
                }
                dialog.dismiss();
                ActionReportTools.getInstance().action("account", "event_regist_account_reconfirm_window_agree_click", "0", "注册协议二次确认弹窗同意按钮点击");
                //注册页面确认按钮点击||注册
                mNPresenter.register(accountText, passwordFirstText);
            }
        });
        dialog.getCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the boxes stay unchecked, so the next confirm tap
                // opens it again.
                dialog.dismiss();
                ActionReportTools.getInstance().action("account", "event_regist_account_reconfirm_window_disagree_click", "1", "注册协议二次确认弹窗取消按钮点击");
            }
        });
    }


    /**
     * 设置隐私政策相关
     */
    public void setRules() {
        // The three strings are looked up by name; the full sentence must contain both link labels
        // for the spans below.
        String content = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_already_read_rules");
        String gameRules = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_game_rules");
        String privacyRules = ResUtils.getString(SdkManager.getInstance().getActivity(), "over_sea_privacy_rules");
        String gameUrl = SdkManager.getInstance().getConfig().getUserUrl();
        String privacyUrl = SdkManager.getInstance().getConfig().getPrivacyUrl();

        SpannableString spanSsb = new SpannableString(content);
        spanSsb.setSpan(new UrlClickableSpan(SdkManager.getInstance().getActivity(), gameRules, gameUrl, "1"), content.indexOf(gameRules), content.indexOf(gameRules) + gameRules.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSsb.setSpan(new UrlClickableSpan(SdkManager.getInstance().getActivity(), privacyRules, privacyUrl, "1"), content.indexOf(privacyRules), content.indexOf(privacyRules) + privacyRules.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets taps reach the clickable spans; a separate touch listener is
        // also attached to the same view.
        rulesContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        rulesContentTv.setOnTouchListener(new LinkMovementMethodOverride());

        // The text is set only after both spans are attached, so the view shows the links as soon
        // as it is drawn.
        rulesContentTv.setText(spanSsb);
    }
}
