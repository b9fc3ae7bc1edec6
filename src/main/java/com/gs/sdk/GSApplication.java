/*
 * Registers itself with FENLETIX, builds the application plug-in list once in attachBaseContext,
 * and then forwards that call and each later lifecycle callback (create, terminate, configuration
 * change) to every listener in list order, always after the framework's own handling.
 */
package com.gs.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gs.sdk.plugin.PluginFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The core's Application (the manifest's android:name): creates the IApplicationListeners listed
 * under "application" in gs_plugins.json and forwards its lifecycle to them.
 */
public class GSApplication extends Application {
    private final List<IApplicationListener> listeners = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        FENLETIX.getInstance().setApplication(this);
        // PluginFactory drops classes that fail to load, so the list can be shorter than the
        // config array; it is filled before the loop, so each listener also gets the attach call.
        listeners.addAll(PluginFactory.createAll(PluginFactory.getPluginConfig(base).getJSONArray("application")));
        for (IApplicationListener listener : listeners) {
            listener.onProxyAttachBaseContext(this, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (IApplicationListener listener : listeners) {
            listener.onProxyCreate(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IApplicationListener listener : listeners) {
            listener.onProxyTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplicationListener listener : listeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }
}
