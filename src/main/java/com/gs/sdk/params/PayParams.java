/*
 * A mutable holder for one order, filled by the game through setters; GSPay.pay keeps the object
 * it receives as the current order and hands that same object to the platform plug-in.
 */
package com.gs.sdk.params;

/**
 * An order the game pays for: its own order id, the product, price in the currency, the ratio of
 * price to the currency's unit for reports, and what the platform passes to its server.
 */
public class PayParams {
    /**
     * Every field but ratio starts null, so a value the game never sets reaches the plug-in as
     * null.
     */
    private String orderId;
    private String productId;
    private String productName;
    /**
     * Held as a double, while the analytics pay calls take price and currency as text, so a caller
     * relaying them has to convert.
     */
    private double price;
    /**
     * Set alongside price; nothing in the class checks that it names a real currency.
     */
    private String currencyCode;
    /**
     * Defaults to 1 when the game never sets it.
     */
    private double ratio = 1;
    private String serverId;
    private String roleId;
    private String roleName;
    private String extension;
    private String notifyUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
