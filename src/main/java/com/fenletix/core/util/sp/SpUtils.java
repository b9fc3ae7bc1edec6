package com.fenletix.core.util.sp;

import android.content.Context;

/**
 * Reads a value from a named SharedPreferences file.
 */
public class SpUtils {
    private static class SingletonHolder {
        private static final SpUtils INSTANCE = new SpUtils();
    }

    public static SpUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getString(Context context, String spName, String key, String def) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, def);
    }
}
