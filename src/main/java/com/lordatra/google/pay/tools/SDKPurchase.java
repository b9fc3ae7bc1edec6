package com.lordatra.google.pay.tools;

import com.android.billingclient.api.Purchase;

/** A Play purchase with its product type ("0" in-app, "1" subscription) and whether it has our order id. */
public class SDKPurchase {
    private Purchase purchase;
    private String productType;
    private boolean hasOrderID = true;

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean isHasOrderID() {
        return hasOrderID;
    }

    public void setHasOrderID(boolean hasOrderID) {
        this.hasOrderID = hasOrderID;
    }
}
