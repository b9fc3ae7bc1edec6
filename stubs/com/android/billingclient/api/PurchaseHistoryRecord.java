package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's history entry, taken from a kept purchase. */
public final class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public List<String> getProducts() {
        return purchase.getProducts();
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }
}
