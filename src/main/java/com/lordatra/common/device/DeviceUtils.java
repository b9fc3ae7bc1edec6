/*
 * Holds a language tag set by the caller. Its three public update methods all apply that tag as
 * the locale of the given context's resources, and do nothing while the tag is empty. It also
 * reports landscape orientation from the application's configuration and converts dp to pixels
 * using the system density.
 */
package com.lordatra.common.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lordatra.manager.SdkManager;

import java.util.Locale;

/** Screen facts and the SDK's own language (set by the game, applied to the SDK's resources). */
public class DeviceUtils {
    /**
     * Empty means the system locale is left alone; each later apply reads the current value.
     */
    private String language = "";

    private static class Holder {
        private static final DeviceUtils INSTANCE = new DeviceUtils();
    }

    public static DeviceUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isLandscape() {
        Context context = SdkManager.getInstance().getApplication();
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // which becomes 8.375 and then 8, where a plain cast would give 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public void updateActivityLanguage(Activity activity) {
        applyLanguage(activity);
    }

    public void updateDeviceLanguageWithLastCode(Application application) {
        applyLanguage(application);
    }

    public void invokeResource(Activity activity) {
        applyLanguage(activity);
    }

    private void applyLanguage(Context context) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // forLanguageTag takes BCP 47 tags such as "pt-BR". An unparsable tag gives an empty
        // locale rather than an error.
        config.setLocale(Locale.forLanguageTag(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
