/*
 * Closes the block captcha dialog on a click and then, if a results listener is set, calls
 * onUserCancel, so the caller hears of the cancel only after the dismiss.
 */
package com.yoka.vfcode.dialog;

import android.view.View;

public final class BlockDeleteListener implements View.OnClickListener {
    public final BlockCaptchaDialog dialog;

    public BlockDeleteListener(BlockCaptchaDialog blockCaptchaDialog) {
        this.dialog = blockCaptchaDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.dialog.resultsListener != null) {
            this.dialog.resultsListener.onUserCancel();
        }
    }
}
