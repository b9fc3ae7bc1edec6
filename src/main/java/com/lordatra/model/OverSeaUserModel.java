/*
 * Plain bean that fastjson fills from the server's data or from the stored history. fastjson maps
 * keys through the accessors, so getUser_id reads and writes the key user_id. Renaming a field or
 * accessor therefore changes which JSON key is used.
 */
package com.lordatra.model;

/** A logged-in account as the server answers it; also the shape of the stored login history. */
public class OverSeaUserModel {
    private String user_id;
    private String account;
    private String login_type;
    /**
     * This token is sent as the "token" header of bind and unbind calls, as ThirdCommon.post
     * shows.
     */
    private String token;
    /**
     * Holds a JSON string, not an object; parse it into CurrentThirdUser to read the name.
     */
    private String current_third_user;
    /**
     * The boolean getter is isResetPwd, so fastjson uses the key resetPwd; the value is false when
     * the key is absent.
     */
    private boolean resetPwd;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCurrent_third_user() {
        return current_third_user;
    }

    public void setCurrent_third_user(String current_third_user) {
        this.current_third_user = current_third_user;
    }

    public boolean isResetPwd() {
        return resetPwd;
    }

    public void setResetPwd(boolean resetPwd) {
        this.resetPwd = resetPwd;
    }

    /** The third-party profile held in current_third_user (a JSON string). */
    public static class CurrentThirdUser {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
