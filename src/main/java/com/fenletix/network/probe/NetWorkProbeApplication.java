package com.fenletix.network.probe;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.gs.sdk.IApplicationListener;

/**
 * Application hook that starts probe setup when the application is created. The other lifecycle
 * callbacks do nothing.
 */
public class NetWorkProbeApplication implements IApplicationListener {

    @Override
    public void onProxyCreate(Application application) {
        NetWorkProbe.getInstance().checkHost();
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context base) {

    }
}
