/*
 * Plain get/set bean with no checks: every field starts as null, or 0.0 for price, until it is
 * set. The game's request fills the order, item, server and role fields and notifyUrl. The later
 * fields, such as productType, orderCreateTime, payTime and billNo, may still be null when read.
 * OverSeaEvent's methods take this bean with each funnel step.
 */
package com.lordatra.model;

/** One purchase as the game asks for it, with what the pay flow learns on the way. */
public class SkuModel {
    private String orderId;
    private String skuId;
    private String skuName;
    /**
     * A double, so amounts such as 0.1 are not exact. The purchase event sent to Facebook takes
     * its price from the product's micros instead.
     */
    private double price;
    /**
     * Free-form text attached by the game and stored exactly as given.
     */
    private String extendInfo;
    private String gameServerId;
    private String roleId;
    private String roleName;
    private String notifyUrl;
    private String productType;
    /**
     * Both times are kept as strings, and this class sets no format for them.
     */
    private String orderCreateTime;
    private String payTime;
    private String billNo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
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

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
