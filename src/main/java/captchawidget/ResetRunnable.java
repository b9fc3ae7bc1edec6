package captchawidget;

import com.yoka.vfcode.widget.VFWordImageView;

/**
 * Clears the taps of a word view so the player can tap again.
 */
public final class ResetRunnable implements Runnable {
    public final VFWordImageView view;

    public ResetRunnable(VFWordImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.reset();
    }
}
