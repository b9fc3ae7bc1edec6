/*
 * Holds one account-binding entry as a serializable bean: a binding type, an icon reference, a
 * nickname, a third-party account name and a bound flag, each read and written through plain
 * getters and setters.
 */
package com.lordatra.model;

import java.io.Serializable;

public class BindModel implements Serializable {
    // 账号绑定的类型
    private String bindType = "";
    // 账号绑定类型的图标
    private String imageResouce = "";
    // 绑定的昵称
    private String bindNickName = "";
    // 绑定的三方账号名
    private String bindThirdName = "";

    /**
     * Defaults to false, so a new entry reads as not bound until setBindState is called; the
     * string fields above start empty rather than null.
     */
    private boolean bindState;

    public String getBindNickName() {
        return bindNickName;
    }

    public void setBindNickName(String bindNickName) {
        this.bindNickName = bindNickName;
    }

    public String getBindThirdName() {
        return bindThirdName;
    }

    public void setBindThirdName(String bindThirdName) {
        this.bindThirdName = bindThirdName;
    }

    public boolean isBindState() {
        return bindState;
    }

    public void setBindState(boolean bindState) {
        this.bindState = bindState;
    }

    public String getImageResouce() {
        return imageResouce;
    }

    public void setImageResouce(String imageResouce) {
        this.imageResouce = imageResouce;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }
}
