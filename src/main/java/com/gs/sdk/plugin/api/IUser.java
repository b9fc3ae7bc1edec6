package com.gs.sdk.plugin.api;

import android.app.Activity;

/**
 * The platform plug-in's account side ("platform" in gs_plugins.json).
 */
public interface IUser {
    void init(Activity activity);

    void login();

    void logout();

    void switchLogin();

    void exit();
}
