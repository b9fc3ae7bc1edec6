package u20a8u20b1u20aau20acua4u20a8;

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
