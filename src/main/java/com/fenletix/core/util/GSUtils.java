package com.fenletix.core.util;

import android.app.Application;

/**
 * Holds the application for the core's helpers; the core's Application sets it first thing.
 */
public class GSUtils {
    private Application application;

    private static class SingletonHolder {
        private static final GSUtils INSTANCE = new GSUtils();
    }

    public static GSUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
