/*
 * Builds a two-button dialog in the SDK's tips style from the exit-dialog layout and hands out the
 * content text and both buttons, leaving texts, click actions and showing to the caller. Unlike
 * RegisterTipsDialog it never calls setCanceledOnTouchOutside, so the style and Dialog defaults
 * decide outside touches.
 */
package com.lordatra.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.lordatra.common.ResUtils;

/** A question with two buttons; the caller sets their texts and actions. */
public class TipsDialog extends Dialog {
    private final TextView contentText;
    private final TextView cancelButton;
    private final TextView sureButton;

    public TipsDialog(Activity activity) {
        super(activity, ResUtils.getStyleId(activity, "over_sea_tips_dialog_style"));
        setContentView(ResUtils.getLayoutId(activity, "layout_over_sea_exit_dialog"));
        // Found once, after setContentView, so each getter returns the same view every time.
        contentText = findViewById(ResUtils.getId(activity, "login_exit_dialog_content_text"));
        cancelButton = findViewById(ResUtils.getId(activity, "login_exit_dialog_cancel_button"));
        sureButton = findViewById(ResUtils.getId(activity, "login_exit_dialog_agree_button"));
    }

    public TextView getContentText() {
        return contentText;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getSureButton() {
        return sureButton;
    }
}
