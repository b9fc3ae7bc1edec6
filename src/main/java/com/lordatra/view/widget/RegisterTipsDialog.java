/*
 * Builds the consent dialog shown before registering, in the SDK's tips style, with the age-14
 * text when isKr is true and the plain text otherwise. Touches outside do not close it, and the
 * caller attaches actions to the views from getSure and getCancel.
 */
package com.lordatra.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lordatra.common.ResUtils;

/** Asks to accept the rules (and, in Korea, the age of 14) before registering. */
public class RegisterTipsDialog extends Dialog {
    private final View sure;
    private final View cancel;

    public RegisterTipsDialog(Activity activity, boolean isKr) {
        super(activity, ResUtils.getStyleId(activity, "over_sea_tips_dialog_style"));
        setContentView(ResUtils.getLayoutId(activity, "layout_over_sea_register_tips_dialog"));
        ((TextView) findViewById(ResUtils.getId(activity, "center_tv"))).setText(
                ResUtils.getString(activity, isKr ? "over_sea_accept_all_rules_age_14" : "over_sea_accept_all_rules"));
        sure = findViewById(ResUtils.getId(activity, "login_exit_dialog_agree"));
        cancel = findViewById(ResUtils.getId(activity, "login_exit_dialog_cancel"));
        // This blocks only outside touches; the back key still cancels, since setCancelable is
        // left at the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public View getSure() {
        return sure;
    }

    public View getCancel() {
        return cancel;
    }
}
