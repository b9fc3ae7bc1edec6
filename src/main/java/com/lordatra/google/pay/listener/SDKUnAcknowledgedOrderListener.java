package com.lordatra.google.pay.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;
import com.lordatra.google.pay.tools.SDKPurchase;

import java.util.List;
import java.util.Objects;

/*
 * 获取未确认商品事件监听
 * 获取未管理的订阅事件监听
 */
public class SDKUnAcknowledgedOrderListener implements PurchasesResponseListener {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile SDKUnAcknowledgedOrderListener instance = null;
    private String LogTAG = "SDKUnAcknowledgedOrderListener";

    public static SDKUnAcknowledgedOrderListener getInstance() {
        if (instance == null) {
            synchronized (SDKUnAcknowledgedOrderListener.class) {
                if (instance == null) {
                    instance = new SDKUnAcknowledgedOrderListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onQueryPurchasesResponse(
            @NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        Logger.showLogD(LogTAG
                + ": Lost subscription order query results, "
                + "onQueryPurchasesResponse: "
                + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode)
                + ", purchases size is: "
                + purchases.size());
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Purchases are handled in list order, and each one with a profile ID overwrites the
            // shared developer load, so the last such ID is the one left afterwards. An empty list
            // reports nothing.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else {
            reportBillingError(responseCode, "Query lost subscription order failed");
        }
    }

    /**
     * The error text is passed both as the message and as the payload.
     */
    private void reportBillingError(int billingResultCode, String errorMsg) {
        PayTools.getInstance()
                .onPurchaseFailed(
                        billingResultCode,
                        errorMsg,
                        SDKProductState.PURCHASE,
                        errorMsg);
    }

    private void handlePurchase(Purchase purchase) {
        Logger.showLogD(LogTAG + ": handlePurchase: " + purchase.getPurchaseState());
        if (!purchase.isAcknowledged()) {
            // 未确认-需要确认
            Logger.showLogD(LogTAG
                            + ": this orderID is not acknowledged :"
                            + (purchase.getAccountIdentifiers() != null
                                    ? purchase.getAccountIdentifiers().getObfuscatedProfileId()
                                    : null));
        }

        SDKPurchase sdkPurchase = new SDKPurchase();
        sdkPurchase.setPurchase(purchase);
        // Without a profile ID the wrapper is flagged as having no order ID, and the developer
        // load is left as it was.
        if (purchase.getAccountIdentifiers() != null
                && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
            GooglePayCommon.getInstance()
                    .setDeveloperLoad(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId());
        } else {
            sdkPurchase.setHasOrderID(false);
        }
        // Every purchase from this listener is tagged "1", the same TYPE value the product query
        // listener gives subscriptions.
        sdkPurchase.setProductType("1");
        // Already-acknowledged, pending and other purchases take the failure branch. Their
        // purchase state number is passed where a billing response code is otherwise expected.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged()) {
            // 购买成功
            PayTools.getInstance()
                    .onPurchaseSuccess(
                            BillingClient.BillingResponseCode.OK,
                            "pay success",
                            SDKProductState.PURCHASE,
                            sdkPurchase);
        } else {
            PayTools.getInstance()
                    .onPurchaseFailed(
                            purchase.getPurchaseState(),
                            "this product already owned",
                            SDKProductState.PURCHASE,
                            sdkPurchase);
        }
    }
}
