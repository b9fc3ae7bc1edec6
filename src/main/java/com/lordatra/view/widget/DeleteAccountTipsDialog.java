/*
 * Builds a dialog the user cannot close that shows where an account-deletion request stands. The
 * constructor only stores the status and texts. onCreate inflates the layout, looks up the views
 * by resource name and then calls setContent. setContent picks the title, subtitle and reason
 * texts by status, writes the account and deletion time with those values in orange, and registers
 * a listener that caps the height in portrait. The dialog never dismisses itself: callers get the
 * two buttons through the getters after show() and attach their own handlers.
 */
package com.lordatra.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordatra.common.ResUtils;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.common.device.ScreenUtils;
import com.lordatra.manager.SdkManager;

/**
 * @Description: 注销账号提示
 */
public class DeleteAccountTipsDialog extends Dialog {

    /**
     * All are null until onCreate looks them up on the first show, so the getters return null
     * before then.
     */
    private TextView titleTv,secondTitleTv,userInfoTv,timeTv,reasonTv,cancelDeleteAccountBtn,switchAccountBtn;
    /**
     * The constructor always overwrites this with deleteStatus. Statuses other than 4–7 leave the title,
     * subtitle and reason as the layout defines them.
     */
    private int TYPE = 4;        //弹窗类型
    /**
     * Must be non-null and must appear in the formatted user-info text, because
     * setUserInfoAndTimeTextColor takes its length and its index there.
     */
    private String account;     //账号
    private String reason;      //驳回原因
    /**
     * Same rule as account, for the formatted time text.
     */
    private String deleteTime;      //注销时间




    /**
     * Shows the account-deletion status tip. deleteStatus picks the texts: 4 and 7 use the "deleting"
     * strings, 5 the "under review" strings, and 6 the "rejected" strings with the given reason.
     * account and deleteTime are always shown.
     */
    public DeleteAccountTipsDialog(Context context,int deleteStatus,String account,String deleteTime,String reason)
    {
        super(context, ResUtils.getStyleId(context,"over_sea_tips_dialog_style"));
        TYPE = deleteStatus;
        this.account = account;
        this.reason = reason;
        this.deleteTime = deleteTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with the SDK's current activity and again after it with
        // null; LoadingDailog uses the same sequence.
        ScreenUtils.getInstance().navigationBarStatusBar(true, SdkManager.getInstance().getActivity(), this);
        super.onCreate(savedInstanceState);
        ScreenUtils.getInstance().navigationBarStatusBar(true, null, this);
        ScreenUtils.getInstance().invokeResource(SdkManager.getInstance().getActivity());
        // Runs before setContentView and before setContent reads any string, so the layout and
        // texts are resolved in whatever language this call applies.
        DeviceUtils.getInstance().updateDeviceLanguageWithLastCode(SdkManager.getInstance().getApplication());
        setContentView(ResUtils.getLayoutId(SdkManager.getInstance().getActivity(), "layout_over_sea_delete_acccount_tips"));
        // A tap outside does nothing, and the key listener below consumes back presses; a press's
        // down and up events both have repeat count 0. Only auto-repeats of a held key reach
        // Dialog's default handling, which does not cancel a non-cancelable dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        titleTv = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_account_title_tv"));
        secondTitleTv = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_account_second_title_tv"));
        userInfoTv = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_user_info_tv"));
        timeTv = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_time_tv"));
        reasonTv = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_reason_tv"));
        cancelDeleteAccountBtn = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_account_cancel_delete_btn"));
        switchAccountBtn = findViewById(
                ResUtils.getId(SdkManager.getInstance().getActivity(), "paly_best_delete_account_switch_account_btn"));

        // Must come after the lookups above, because every branch writes to these views.
        setContent();
    }

    private void setContent(){
        // Cases 4 and 7 set identical texts. Only case 6 shows the caller's reason and recolors it
        // orange, so for every other status the reason keeps the layout's color.
        switch (TYPE){
            case 4:
                titleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_title"));
                secondTitleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_second_title"));
                reasonTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_reason"));

                break;

            case 5:
                titleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_under_review_title"));
                secondTitleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_under_review_second_title"));
                reasonTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_under_review_reason"));
                break;

            case 6:
                titleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_rejected_title"));
                secondTitleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_rejected_second_title"));
                reasonTv.setText(reason);
                reasonTv.setTextColor(ResUtils.getColorValue(SdkManager.getInstance().getActivity(),"over_sea_text_orange"));

                break;

            case 7:
                titleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_title"));
                secondTitleTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_second_title"));
                reasonTv.setText(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_deleting_reason"));
                break;
        }
        setUserInfoAndTimeTextColor();
        // This listener is never removed, so the cap is checked on every layout pass. It uses the
        // decor height measured in that pass; only a capped height is set (setting the attributes
        // lays the window out again).
        reasonTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: with heightPixels 2000 the cap is 1400. A decor height of 1600 sets
                // params.height to 1400, while 1200 leaves the attributes untouched; landscape
                // skips the cap.
                WindowManager.LayoutParams params = getWindow().getAttributes();

                DisplayMetrics dm = SdkManager.getInstance().getActivity().getResources().getDisplayMetrics();              //获取屏幕的高宽
                int screenHeight = dm.heightPixels;
                int dialogHeight = getWindow().getDecorView().getHeight();
                if(!DeviceUtils.getInstance().isLandscape()){
                    if(dialogHeight>(screenHeight*0.7)) {
                        params.height = (int)((screenHeight*0.7));
                        getWindow().setAttributes(params);
                    }
                }
            }
        });

    }

    private void setUserInfoAndTimeTextColor(){
        // The resource is a format pattern whose placeholder takes the account; e.g. "Account: %s"
        // with "abc" gives "Account: abc", and the orange span then covers indexes 9 to 12.
        final String userInfo = String.format(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_user_info"),account);
        final String time = String.format(ResUtils.getString(SdkManager.getInstance().getActivity(),"over_sea_delete_account_time"),deleteTime);
        SpannableString userInfoSpannable = new SpannableString(userInfo);
        // The newline goes at the end, so indexes taken from time without it still fit this text.
        SpannableString timeSpannable = new SpannableString(time+"\n");
        // indexOf finds the first match, so if the account text also occurs in the pattern's fixed
        // words, that earlier spot is colored. If it occurs nowhere, the start is -1 and setSpan
        // throws.
        userInfoSpannable.setSpan(new ForegroundColorSpan(ResUtils.getColorValue(SdkManager.getInstance().getActivity(),"over_sea_text_orange")),userInfo.indexOf(account),userInfo.indexOf(account)+ account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpannable.setSpan(new ForegroundColorSpan(ResUtils.getColorValue(SdkManager.getInstance().getActivity(),"over_sea_text_orange")),time.indexOf(deleteTime),time.indexOf(deleteTime)+ deleteTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userInfoTv.setText(userInfoSpannable);
        timeTv.setText(timeSpannable);
    }

    /**为取消注销字段开放控件使用权限*/
    public TextView getSwitchAccountBtn() {
        // Non-null only once show() has run onCreate.
        return switchAccountBtn;
    }

    /**为取消注销字段开放控件使用权限*/
    public TextView getCancelDeleteAccountBtn() {
        // Same as getSwitchAccountBtn: attach handlers only after show().
        return cancelDeleteAccountBtn;
    }
}
