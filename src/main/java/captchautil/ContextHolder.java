package captchautil;

import android.content.Context;

/**
 * The application context of the captcha library, set when a dialog is created.
 */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
