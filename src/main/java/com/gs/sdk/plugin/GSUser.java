package com.gs.sdk.plugin;

import android.app.Activity;

import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.api.IUser;

/**
 * Hands account calls to the platform plug-in and keeps the game's current role.
 */
public class GSUser {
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
        this.roleParams = roleParams;
    }

    public void init(Activity activity) {
        plugin.init(activity);
    }

    public void login() {
        plugin.login();
    }

    public void logout() {
        plugin.logout();
    }

    public void switchLogin() {
        plugin.switchLogin();
    }

    public void exit() {
        plugin.exit();
    }
}
