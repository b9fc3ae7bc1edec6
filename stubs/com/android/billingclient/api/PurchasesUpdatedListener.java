package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing's purchase-flow listener; purchases is null when none were made. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
