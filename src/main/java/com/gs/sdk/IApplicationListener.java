package com.gs.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A plug-in hook on the application's lifecycle; the core's Application creates the classes listed
 * under "application" in gs_plugins.json and calls them.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Application application, Context base);

    void onProxyCreate(Application application);

    void onProxyTerminate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
