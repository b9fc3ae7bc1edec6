package com.lordatra.google.pay.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;
import com.lordatra.google.pay.tools.SDKPurchase;

import java.util.List;
import java.util.Objects;

public class SDKPurchasesUpdatedListener implements PurchasesUpdatedListener {

    private static volatile SDKPurchasesUpdatedListener instance;
    private String LogTAG = "SDKPurchasesUpdatedListener";

    public static SDKPurchasesUpdatedListener getInstance() {
        if (instance == null) {
            synchronized (SDKPurchasesUpdatedListener.class) {
                if (instance == null) {
                    instance = new SDKPurchasesUpdatedListener();
                }
            }
        }
        return instance;
    }

    /**
     * 用户支付回调(正常订单)：异步
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        Logger.showLogD(LogTAG + ": onPurchasesUpdated: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode));
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // A null list is possible even with OK, and is sent to PayTools as a failure that
            // still carries the OK code.
            if (list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else {
                Logger.showLogD(LogTAG + ": Google pay response is OK, But the payment item returned by Google is null");
                // The debug message is wrapped in a Throwable. reportBillingError uses its message
                // as the error text and passes the Throwable itself as the extra data.
                reportBillingError(responseCode, new Throwable(billingResult.getDebugMessage()));
            }
        } else {
            reportBillingError(responseCode, new Throwable(billingResult.getDebugMessage()));
        }
    }

    private void reportBillingError(int responseCode, Throwable throwable) {
        // The state passed is always PURCHASE, so PayTools cannot tell a failed result code from a
        // failed purchase by state alone.
        PayTools.getInstance().onPurchaseFailed(responseCode, throwable.getMessage(), SDKProductState.PURCHASE, throwable);
    }

    private void handlePurchase(Purchase purchase) {
        // requireNonNull throws NullPointerException for a purchase with no account identifiers,
        // which aborts handling of the rest of the list.
        GooglePayCommon.getInstance().setDeveloperLoad(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId());
        // Only PURCHASED counts as success. Any other state, such as pending, goes to the failure
        // branch with that state as its code.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            SDKPurchase sdkPurchase = new SDKPurchase();
            sdkPurchase.setPurchase(purchase);
            PayTools.getInstance().onPurchaseSuccess(BillingClient.BillingResponseCode.OK, "pay success", SDKProductState.PURCHASE, sdkPurchase);
        } else {
            // The state number is appended to the message, and no SDKPurchase is passed, so
            // PayTools gets no purchase data for these.
            PayTools.getInstance().onPurchaseFailed(purchase.getPurchaseState(), "pay failed: " + purchase.getPurchaseState(), SDKProductState.PURCHASE, null);
        }
    }
}
