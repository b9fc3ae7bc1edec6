package com.lordatra.model;

/** One entry of "accesses" in /sdk/v3/user/detail: a login type tied to the account. */
public class BindDetailModel {
    private String login_type;
    private String name;
    private String email;

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
