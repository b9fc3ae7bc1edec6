/*
 * Refresh button handler: it resets the drag view, shows the spinner and calls loadCaptcha for a
 * new puzzle.
 */
package com.yoka.vfcode.dialog;

public final class BlockRefreshListener implements android.view.View.OnClickListener {
    public final BlockCaptchaDialog dialog;

    public BlockRefreshListener(BlockCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        this.dialog.dragView.reset();
        this.dialog.loadingBar.setVisibility(android.view.View.VISIBLE);
        this.dialog.loadCaptcha();
    }
}
