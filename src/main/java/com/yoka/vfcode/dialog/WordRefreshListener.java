/*
 * Refresh handler for the word captcha: it clears the recorded points and markers from the word
 * view, then asks the dialog for a new captcha.
 */
package com.yoka.vfcode.dialog;

public final class WordRefreshListener implements android.view.View.OnClickListener {
    public final WordCaptchaDialog dialog;

    public WordRefreshListener(WordCaptchaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(android.view.View view) {
        com.yoka.vfcode.widget.VFWordImageView wordView = this.dialog.wordView;
        wordView.pointList.clear();
        android.view.ViewGroup container = wordView.markContainer;
        // removeAllViews also detaches captchaImage, so the image is added back right after and
        // only the markers stay removed.
        container.removeAllViews();
        container.addView(wordView.captchaImage);
        this.dialog.loadCaptcha();
    }
}
