/*
 * Processes a query for purchases not yet finished. Each returned purchase is wrapped in an
 * SDKPurchase with product type "0" and passed to PayTools under the PURCHASE state. A PURCHASED
 * state is reported as a success with code OK. Any other state is reported as a failure with that
 * state as the code. A non-OK query sends one failure whose message is also passed as the extra
 * data.
 */
package com.lordatra.google.pay.listener;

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

public class SDKPurchasesResponseListener implements PurchasesResponseListener {

    private static volatile SDKPurchasesResponseListener instance;
    private String LogTAG = "SDKPurchasesResponseListener";

    public static SDKPurchasesResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKPurchasesResponseListener.class) {
                if (instance == null) {
                    instance = new SDKPurchasesResponseListener();
                }
            }
        }
        return instance;
    }

    /**
     * 用户支付回调(查询在未完成交易的订单)：异步
     */
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // The count logged is every purchase the query returned, in any state.
        Logger.showLogD(LogTAG + ": Lost order query results, onQueryPurchasesResponse: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode) + ", There are  " + list.size() + " items not consumed");
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Purchases are handled in list order on the callback's thread.
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            reportBillingError(responseCode, "Query lost order failed");
        }
    }

    private void reportBillingError(int responseCode, String errMessage) {
        PayTools.getInstance().onPurchaseFailed(responseCode, errMessage, SDKProductState.PURCHASE, errMessage);
    }

    private void handlePurchase(Purchase purchase) {
        Logger.showLogD(LogTAG + ": handlePurchase,getPurchaseState: " + purchase.getPurchaseState());
        // requireNonNull throws NullPointerException when a purchase has no account identifiers,
        // which stops the loop for the purchases after it. The developer load is shared state in
        // GooglePayCommon, so the last purchase handled sets it.
        GooglePayCommon.getInstance().setDeveloperLoad(Objects.requireNonNull(purchase.getAccountIdentifiers()).getObfuscatedProfileId());
        SDKPurchase sdkPurchase = new SDKPurchase();
        sdkPurchase.setPurchase(purchase);
        // Product type "0" is set only on this path. The purchases-updated listener leaves it
        // unset.
        sdkPurchase.setProductType("0");
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            PayTools.getInstance().onPurchaseSuccess(BillingClient.BillingResponseCode.OK, "pay success", SDKProductState.PURCHASE, sdkPurchase);
        } else {
            // Unlike the purchases-updated listener, a failure here still passes the wrapped
            // purchase to PayTools.
            PayTools.getInstance().onPurchaseFailed(purchase.getPurchaseState(), "pay failed", SDKProductState.PURCHASE, sdkPurchase);
        }
    }
}
