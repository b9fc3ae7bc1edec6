package ui;

import com.yoka.vfcode.widget.VFWordImageView;

/**
 * Leaves a passed word view in its final state: it takes no more taps.
 */
public final class ViewUpdater implements Runnable {
    public final VFWordImageView view;

    public ViewUpdater(VFWordImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setSize(0);
    }
}
