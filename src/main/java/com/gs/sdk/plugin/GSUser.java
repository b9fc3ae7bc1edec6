package com.gs.sdk.plugin;

import android.app.Activity;

import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.api.IUser;

/**
 * Hands account calls to the platform plug-in and keeps the game's current role.
 */
public class GSUser {
    private static final String TAG = "GSUser";
    private IUser plugin;
    private RoleParams roleParams = new RoleParams();

    private static class SingletonHolder {
        private static final GSUser INSTANCE = new GSUser();
    }

    public static GSUser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPlugin(IUser plugin) {
        this.plugin = plugin;
    }

    /** The role the game set last; empty values before the game sets one. */
    public RoleParams getRoleParams() {
        return roleParams;
    }

    public void setRoleParams(RoleParams roleParams) {
        this.roleParams = roleParams == null ? new RoleParams() : roleParams;
    }

    public void init(Activity activity) {
        if (plugin != null) {
            plugin.init(activity);
        }
    }

    public void login() {
        if (plugin == null) {
            GSLogger.w(TAG, "login: no platform plug-in");
            return;
        }
        plugin.login();
    }

    public void logout() {
        if (plugin == null) {
            GSLogger.w(TAG, "logout: no platform plug-in");
            return;
        }
        plugin.logout();
    }

    public void switchLogin() {
        if (plugin == null) {
            GSLogger.w(TAG, "switchLogin: no platform plug-in");
            return;
        }
        plugin.switchLogin();
    }

    public void exit() {
        if (plugin == null) {
            GSLogger.w(TAG, "exit: no platform plug-in");
            return;
        }
        plugin.exit();
    }
}
