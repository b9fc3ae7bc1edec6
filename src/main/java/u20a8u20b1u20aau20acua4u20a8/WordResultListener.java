package u20a8u20b1u20aau20acua4u20a8;

import captchawidget.ResultListener;

/**
 * Keeps the word dialog for result callbacks. It declares no methods of its own.
 */
public final class WordResultListener implements ResultListener {
    public final WordCaptchaDialog dialog;

    public WordResultListener(WordCaptchaDialog dialog) {
        this.dialog = dialog;
    }
}
