/*
 * On click, dismisses the word captcha dialog, then reports onUserCancel to the results listener
 * if one is set; the dialog is dismissed either way.
 */
package com.yoka.vfcode.dialog;

import android.view.View;

public final class WordDeleteListener implements View.OnClickListener {
    public final WordCaptchaDialog dialog;

    public WordDeleteListener(WordCaptchaDialog wordCaptchaDialog) {
        this.dialog = wordCaptchaDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.resultsListener != null) {
            this.dialog.resultsListener.onUserCancel();
        }
    }
}
