/*
 * Shows the stored accounts on this device so the user can log back in, starting with the
 * last-used one. The fragment can also switch to another stored account from a drop-down popup,
 * delete an entry after confirmation, or go to the other login options. init calls initData, which
 * copies UserManager's last user and full list into overSeaUserModel and mHistoryData, then calls
 * setAccount to fill the views, so initView must have bound the views before init runs. The login
 * button reads isUserAutoLogin to choose between logging in with the stored model and logging in
 * with the typed password. Watcher and the delete icon set that flag to false, and setAccount sets
 * it back to true. Deleting an entry removes it from mHistoryData, which the popup adapter also
 * uses, and then refreshHistoryData picks a new account or leaves for MainLoginFragment.
 */
package com.lordatra.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.common.edittext.CheckEditTextContent;
import com.lordatra.listener.HistoryView;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.presenter.HistoryPresenter;
import com.lordatra.view.adapter.HistoryListAdapter;
import com.lordatra.view.widget.TipsDialog;
import com.lordatra.webview.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HistoryView so HistoryPresenter can call refreshHistoryFragmenView after it changes
 * the stored accounts.
 */
public class HistoryFragment extends BaseLoginFragment<HistoryView, HistoryPresenter> implements HistoryView {
    private PopupWindow popupWindow;
    private static final int ROTATION_ANGLE = 180;

    private TextView mLoginOthersText;
    private TextView mLoginButton;
    private RelativeLayout mPasswordParent;
    private EditText mPasswrodEdittext;
    private ImageView mExpendListImage;
    private ImageView mAccountImage;
    private TextView mAccountText;

    private ImageView mDeletePwdImage;

    private ListView mExpendList;
    private RelativeLayout accountLayout;

    /**
     * Static, so the value is shared by every instance and kept between them; it holds the
     * placeholder that setAccount puts in the password field, and Watcher compares typed text
     * against it.
     */
    private static String temPwd = "";

    private List<OverSeaUserModel> mHistoryData;

    private OverSeaUserModel overSeaUserModel;
    private HistoryListAdapter spinnerAdapter;
    private Watcher watcher;
    /**
     * True means the login button passes the selected model to useUsermodelAutoLogin; false means
     * it sends whatever is in the password field to accountLogin.
     */
    private boolean isUserAutoLogin = true;

    @Override
    public void init() {
        super.init();
        mHistoryData = new ArrayList<>();
        // Each init starts in stored-credential mode, whatever value an earlier session left.
        isUserAutoLogin = true;
        initData();
        ActionReportTools.getInstance().action("account", "event_login_history_window_show", "0",
                "历史登录弹窗拉起");


    }

    //数据初始化
    private void initData() {
        // Without local user info the dialog is closed at once; if there is no callback, the list
        // stays empty and the emptiness check below returns before any view is touched.
        if (UserManager.getInstance().isHaveLocalUserInfo()) {
            overSeaUserModel = UserManager.getInstance().getLastUser();
            mHistoryData.addAll(UserManager.getInstance().getAllUsers());
        } else {
            if (viewChangeCallBack != null) {
                viewChangeCallBack.dismissDialog();
                return;
            }
        }
        // Guards the later calls on overSeaUserModel, which would fail if no account was loaded.
        if (mHistoryData.isEmpty()) {
            return;
        }
        if (overSeaUserModel.getLogin_type().equals("ap")) {
            mPasswordParent.setVisibility(View.VISIBLE);
        } else {
            mPasswordParent.setVisibility(View.GONE);
        }
        // Must be created before setAccount, which calls watcher.setChanged and attaches the
        // watcher to the password field.
        watcher = new Watcher();
        setAccount(overSeaUserModel);


    }

    //按钮监听
    void loginBtnClick() {
        mLoginOthersText.setOnClickListener((v) -> {
            ActionReportTools.getInstance().action("account", "event_login_history_window_other_click", "0",
                    "历史登录其他登录方式按钮点击");
            jumpToNextFragment(new MainLoginFragment());
        });

        // For the "email" login type the button opens the upgrade web page instead of logging in;
        // every other type logs in using the mode held in isUserAutoLogin.
        mLoginButton.setOnClickListener(v -> {
            Logger.showLogD("isUserAutoLogin = " + isUserAutoLogin);
            ActionReportTools.getInstance().action("account", "event_login_history_window_intogame_click", "0",
                    "历史登录登录按钮点击");

            if (overSeaUserModel.getLogin_type().equals("email")) {
                String url = WebViewUtils.getInstance().getUpgradeAccountUrl(getActivity());
                if (!TextUtils.isEmpty(url)) {
                    Logger.showLogD("account upgrade url： " + url);
                    // The token is joined with '&', so the URL is expected to already carry a
                    // query string.
                    WebViewUtils.getInstance().gotoUpgradeAccountWebViewActivity(getActivity(),
                            url + "&accessToken=" + overSeaUserModel.getToken());
                } else {
                    Logger.showLogD("upgrade account url is empty !");
                }
                return;
            }

            if (isUserAutoLogin) {
                mNPresenter.useUsermodelAutoLogin(overSeaUserModel);

            } else {
                // The keyboard is hidden and focus cleared before the request so the soft keyboard
                // does not stay over the result screen.
                String pwd = mPasswrodEdittext.getText().toString();
                mPasswrodEdittext.clearFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mPasswrodEdittext.getWindowToken(), 0);
                }
                mNPresenter.accountLogin(overSeaUserModel, pwd);

            }

        });


        // Forcing typed mode here is needed even if the watcher would also react: if temPwd were
        // the same as the cleared text, onTextChanged would see no change and leave the
        // stored-credential mode on.
        mDeletePwdImage.setOnClickListener((v) -> {
            isUserAutoLogin = false;
            mPasswrodEdittext.setText("");
        });

        mExpendListImage.setOnClickListener((v) -> {
            ActionReportTools.getInstance().action("account", "event_login_history_window_dropmenu_click", "0",
                    "历史登录下拉选择按钮点击");
            // The arrow's rotation doubles as the popup state: 0 means closed, and
            // showHistoryDataView rotates it to ROTATION_ANGLE. Any other value, including one in
            // the middle of an animation, is treated as open, so a tap closes the popup.
            if (mExpendListImage.getRotation() == 0) {
                showHistoryDataView();
            } else {
                popupWindowDismiss();
            }
        });
        // Tapping the account label toggles the popup in the same way as tapping the arrow.
        mAccountText.setOnClickListener((v)->{
            ActionReportTools.getInstance().action("account", "event_login_history_window_dropmenu_click", "0",
                    "历史登录下拉选择按钮点击");
            if (mExpendListImage.getRotation() == 0) {
                showHistoryDataView();
            } else {
                popupWindowDismiss();
            }
        });
    }


    @Override
    public void initView(View v) {
        super.initView(v);
        // View ids are looked up by resource name at run time through ResUtils, so these names
        // must match the layout returned by getLayoutId.
        mLoginOthersText = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_others_text"));
        mLoginButton = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_button"));
        mPasswordParent = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_password_parent"));
        mPasswrodEdittext = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_password_edittext"));
        mExpendListImage = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_account_expend_icon"));
        mDeletePwdImage = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_password_show_image"));

        accountLayout = v.findViewById(ResUtils.getId(getActivity(), "over_sea_account_layout"));
        mAccountImage = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_account_icon"));
        mAccountText = v.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_account_text"));
        // Listeners are attached here, once all the views they use are bound.
        loginBtnClick();
    }

    /**
     * Fills the label and icon, then prepares the password row by login type. For "ap", the field
     * gets an 8-character placeholder taken from the MD5 of the token. The watcher is removed
     * while that text is set, so the change made here does not switch off stored-credential mode,
     * and it is added back afterwards. Other types remove the watcher, enable the button directly
     * and hide the row.
     */
    private void setAccount(OverSeaUserModel overSeaUserModel) {
        // A newly selected account logs in with its stored credentials until its field is edited.
        isUserAutoLogin = true;
        setTextAndImage(overSeaUserModel);

        if (overSeaUserModel.getLogin_type().equals("ap")) {
            temPwd = EncryptUtils.MD5(overSeaUserModel.getToken()).substring(0, 8);
            watcher.setChanged(false);
            mPasswrodEdittext.removeTextChangedListener(watcher);
            mPasswrodEdittext.setText(temPwd);
            // Puts the caret after the 8 placeholder characters so any typing or deleting starts
            // at the end.
            mPasswrodEdittext.setSelection(mPasswrodEdittext.getText().toString().length());
            mPasswordParent.setVisibility(View.VISIBLE);
            mPasswrodEdittext.addTextChangedListener(watcher);
            mDeletePwdImage.setVisibility(View.VISIBLE);
            CheckEditTextContent.getInstance().setMonitorEditText(mLoginButton, mPasswrodEdittext);

        } else {
            mPasswrodEdittext.removeTextChangedListener(watcher);
            mLoginButton.setClickable(true);
            mLoginButton.setEnabled(true);
            mLoginButton.setBackground(getActivity().getDrawable(ResUtils.getDrawableId(getActivity(), "over_sea_button_shape")));
            mPasswordParent.setVisibility(View.GONE);
        }
        // This runs after the watcher is added back. For "ap", clearing the field makes
        // onTextChanged see "" instead of the 8-character placeholder, which switches to typed
        // mode, and afterTextChanged hides the delete icon.
        if (overSeaUserModel.isResetPwd()) {
            mPasswrodEdittext.setText("");
        }
    }

    //账号展示类型
    private void setTextAndImage(OverSeaUserModel overSeaUserModel) {
        String text = ResUtils.getString(getActivity(), "over_sea_guest");
        String userType = overSeaUserModel.getLogin_type();
        String drawableName;
        String userName;
        OverSeaUserModel.CurrentThirdUser currentThirdUser = JSON.parseObject(overSeaUserModel.getCurrent_third_user(),
                OverSeaUserModel.CurrentThirdUser.class);
        if (currentThirdUser != null) {
            userName = currentThirdUser.getName();
        } else {
            userName = "";
        }
        if (TextUtils.isEmpty(userName)) {
            userName = Utils.hideUserID(overSeaUserModel.getUser_id());
        }
        switch (userType) {
            case "gp":
                drawableName = "over_sea_bind_google";
                text = userName;
                break;
            case "tw":
                drawableName = "over_sea_login_twitter";
                text = userName;
                break;
            case "fc":
                drawableName = "over_sea_login_facebook";
                text = userName;
                break;
            case "yk":
                drawableName = "over_sea_login_guest";
                text = ResUtils.getString(getActivity(), "over_sea_guest");
                break;
            case "ap":
                drawableName = "over_sea_login_mailbox";
                text = overSeaUserModel.getAccount();
                break;
            case "email":
                drawableName = "over_sea_login_mailbox";
                text = Utils.hideUserID(overSeaUserModel.getUser_id());
                break;
            case "code":
                drawableName = "over_sea_logintype_follow_code";
                text = Utils.hideUserID(overSeaUserModel.getUser_id());
                break;
            case "ln":
                drawableName = "over_sea_login_line";
                text = userName;
                break;
            case "pgs":
                drawableName = "over_sea_login_pgs";
                text = userName;
                break;
            default:
                drawableName = "over_sea_login_guest";
                break;

        }
        mAccountImage.setImageDrawable(getDrawable(ResUtils.getDrawableId(getActivity(), drawableName)));
        mAccountText.setText(Utils.hideEmailInfo(text));

    }

    //刷新展示
    private void refreshHistoryData() {
        if (mHistoryData == null || mHistoryData.isEmpty()) {
            // With no accounts left, auto-login is turned off and this fragment is removed from
            // SdkManager's list before the switch to the main login screen.
            UserManager.getInstance().setAutoLogin(false);
            SdkManager.getInstance().getFragmentList().remove(HistoryFragment.this);
            jumpToNextFragment(new MainLoginFragment());

        } else {
            spinnerAdapter.setDataList(mHistoryData);
            spinnerAdapter.notifyDataSetChanged();
            // The first remaining entry becomes the selection, so deleting the selected account
            // never leaves a stale model behind.
            overSeaUserModel = mHistoryData.get(0);
            setAccount(mHistoryData.get(0));

        }

    }


    /**
     * Attached to the password field only while an "ap" account is shown.
     */
    private class Watcher implements TextWatcher {

        boolean isChanged = false;

        public void setChanged(boolean isChanged) {
            this.isChanged = isChanged;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text that differs from the placeholder switches the login to typed-password
            // mode. It stays that way until setAccount selects an account again.
            if (isUserAutoLogin) {
                if (!s.toString().equals(temPwd)) {
                    Logger.showLogD("pwd is chanaged");

                    isUserAutoLogin = false;
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the icon's space, so the field does not change
            // width as text comes and goes.
            if (TextUtils.isEmpty(s.toString())) {
                mDeletePwdImage.setVisibility(View.INVISIBLE);
            } else {
                mDeletePwdImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    void createPresenter() {
        mNPresenter = new HistoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return ResUtils.getLayoutId(getActivity(), "fragment_over_sea_history_login");
    }

    //展示拉下列表
    private void showHistoryDataView() {
        View popupWindowView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResUtils.getLayoutId(getActivity(), "layout_over_sea_history_account_list"), null, false);
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Not focusable, so the password field keeps input focus. Outside touches are allowed, so
        // a tap elsewhere dismisses the popup and runs the dismiss listener.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        mExpendList = popupWindowView.findViewById(ResUtils.getId(getActivity(), "over_sea_history_login_expend_list"));
        int expendWidth = accountLayout.getWidth();
        // This cast assumes the list's parent in the popup layout is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mExpendList.getLayoutParams();
        params.width = expendWidth;
        mExpendList.setLayoutParams(params);

        if (mHistoryData.size() > 3) {
            ViewGroup.LayoutParams layoutParam = mExpendList.getLayoutParams();
            if (!DeviceUtils.getInstance().isLandscape()) {
                // The cap is 175dp in portrait and 135dp in landscape, converted to pixels for the
                // current screen density.
                layoutParam.height = DeviceUtils.getInstance().dp2px(175);
            } else {
                layoutParam.height = DeviceUtils.getInstance().dp2px(135);
            }
            mExpendList.setLayoutParams(layoutParam);
        }
        spinnerAdapter = new HistoryListAdapter(getActivity(), mHistoryData);
        mExpendList.setAdapter(spinnerAdapter);
        //实现删除按钮监听
        spinnerAdapter.setItemDeleteListener(new HistoryListAdapter.HistoryItemDeleteListener() {
            @Override
            public void deletePosition(int position) {
                // The popup closes before the confirmation dialog opens, so the two are never
                // shown together.
                popupWindowDismiss();
                showDeleteDialog(position);
            }
        });
        //实现列表监听
        mExpendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindowDismiss();
                ActionReportTools.getInstance().action("account", "event_login_history_account_click", "0",
                        "历史登录下拉列表其他历史账号点击");
                // Choosing an entry makes it the selection, and setAccount switches back to
                // stored-credential mode.
                overSeaUserModel = mHistoryData.get(position);
                setAccount(overSeaUserModel);

            }
        });
        //监听弹框消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mExpendListImage.animate().rotation(0).start();
                // Clearing the reference makes later popupWindowDismiss calls do nothing, and the
                // rotation reset marks the popup as closed for the toggle checks.
                popupWindow = null;
            }
        });
        // Rotating the arrow away from 0 is what the click handlers read as the open state.
        mExpendListImage.animate().rotation(ROTATION_ANGLE).start();
        popupWindow.showAsDropDown(accountLayout);

    }

    private void popupWindowDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //展示删除账号弹框
    private void showDeleteDialog(int position) {
        // Showing a dialog on a missing or finishing activity would fail, so the request is
        // dropped and only logged.
        if (getActivity() == null || getActivity().isFinishing()) {
            Logger.showLogD("game activity is null");
            return;
        }
        ActionReportTools.getInstance().action("account", "event_login_history_account_delete_click", "0",
                "历史登录账号删除按钮点击");
        String user_id = mHistoryData.get(position).getUser_id();
        TipsDialog dialog = new TipsDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ActionReportTools.getInstance().action("account", "event_login_history_account_delete_window_show", "0",
                        "历史登录账号删除确认弹窗拉起");
            }
        });
        dialog.show();

        dialog.getContentText().setText(ResUtils.getString(getActivity(), "over_sea_is_delete_history_login_info"));
        TextView cancelButton = dialog.getCancelButton();
        cancelButton.setText(ResUtils.getString(getActivity(), "over_sea_cancel_text"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActionReportTools.getInstance().action("account", "event_login_history_account_delete_window_cancel_click", "0",
                        "历史登录账号删除确认弹窗取消按钮点击");

            }
        });
        TextView sureButton = dialog.getSureButton();
        sureButton.setText(ResUtils.getString(getActivity(), "over_sea_confirm"));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionReportTools.getInstance().action("account", "event_login_history_account_delete_window_confirm_click", "0",
                        "历史登录账号删除确认弹窗确认删除按钮点击");
                // The entry is removed from the list before refreshHistoryData, which decides what
                // to do from the new size; the presenter then deletes the stored copy by the id
                // read earlier.
                mHistoryData.remove(position);
                popupWindowDismiss();
                mNPresenter.deleteLocalAccountHistory(user_id);
                dialog.dismiss();
                refreshHistoryData();

            }
        });

    }

    /**
     * Measures the first row with an unspecified size to get its natural height; this needs
     * spinnerAdapter to exist and at least one entry in the list.
     */
    public int getItemViewHeight() {
        View listItem = spinnerAdapter.getView(0, null, mExpendList);
        listItem.measure(0, 0);
        return listItem.getMeasuredHeight();

    }

    @Override
    public void refreshHistoryFragmenView() {
        if (UserManager.getInstance().getLastUser() == null || UserManager.getInstance().getAllUsers() == null) {
            SdkManager.getInstance().getFragmentList().remove(HistoryFragment.this);
            jumpToNextFragment(new MainLoginFragment());
            return;
        }
        overSeaUserModel = UserManager.getInstance().getLastUser();
        mHistoryData.clear();
        mHistoryData.addAll(UserManager.getInstance().getAllUsers());
        setAccount(overSeaUserModel);
    }
}
