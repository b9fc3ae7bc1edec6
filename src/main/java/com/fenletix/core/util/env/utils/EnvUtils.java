/*
 * Lazily fills EnvPool with the device language and the Android id on the first read or write,
 * then reads and writes keys there.
 */
package com.fenletix.core.util.env.utils;

import android.provider.Settings;

import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.env.pool.EnvPool;

import java.util.Locale;

/**
 * Device environment values. "language" is the device language ("zh-Hans"/"zh-Hant" for Chinese,
 * else the language code such as "en" or "ko") until something sets another; "device_id" is the
 * Android id.
 */
public class EnvUtils {
    private boolean loaded;

    private static class SingletonHolder {
        private static final EnvUtils INSTANCE = new EnvUtils();
    }

    public static EnvUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getStringFromEnv(String key, String def) {
        load();
        return EnvPool.getInstance().getStringEnv(key, def);
    }

    public void setEnvInfo(String key, String value) {
        // Loading before the put stops a later load from overwriting the caller's value.
        load();
        EnvPool.getInstance().putStringEnv(key, value);
    }

    private synchronized void load() {
        if (loaded) {
            return;
        }
        // The flag is set before the work, so a failure below, such as GSUtils having no
        // application yet, is never retried.
        loaded = true;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            boolean hant = "Hant".equals(locale.getScript())
                    || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            // For example, zh with country TW, or with script Hant, gives zh-Hant; zh_CN gives
            // zh-Hans; other languages keep their bare code.
            language = hant ? "zh-Hant" : "zh-Hans";
        }
        EnvPool.getInstance().putStringEnv("language", language);
        // A null id is dropped by putStringEnv, so reads of device_id return the caller's default.
        EnvPool.getInstance().putStringEnv("device_id", Settings.Secure.getString(
                GSUtils.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
