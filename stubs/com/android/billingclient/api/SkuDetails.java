package com.android.billingclient.api;

/** Stand-in for Google Play Billing's older product description: just the product id. */
public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
