/*
 * Handles the result of acknowledging a purchase. On success it fires a purchase event for the
 * stored purchase. On a lost service connection it asks PayHelper to reconnect. On any other code
 * it schedules delayed retries through PayHelper.consumeAsync until the failure count reaches
 * maxRetryCount. setPurchase must be called before the response arrives, because both the event
 * and the retry read the shared purchase field of the one lazily created instance.
 */
package com.lordatra.google.pay.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.event.FBInAppPurchaseAutoEvent;
import com.lordatra.google.pay.tools.PayTools;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SDKAcknowledgeResponseListener implements AcknowledgePurchaseResponseListener {
    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a partly built
     * instance.
     */
    private static volatile SDKAcknowledgeResponseListener instance;
    private final int maxRetryCount = 3;
    private String LogTAG = "SDKAcknowledgeResponseListener";
    /**
     * Counts non-OK, non-disconnect responses in a row on this shared instance, and is set back to
     * zero only once it reaches maxRetryCount.
     */
    private int retryCount = 0;
    private final int retryDelayMillis = 3000; // 设置重连之间的延迟时间（以毫秒为单位）
    private Purchase purchase;

    public static SDKAcknowledgeResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKAcknowledgeResponseListener.class) {
                if (instance == null) {
                    instance = new SDKAcknowledgeResponseListener();
                }
            }
        }
        return instance;
    }

    public void retryConnection() {
        // A fresh executor is made on each call, and shutdown right after scheduling still lets
        // the one delayed task run before its thread ends.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        if (retryCount < maxRetryCount) {
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // The task reads purchase when it runs 3000 ms later, so a setPurchase call in
                    // between changes what is sent.
                    PayHelper.getInstance().consumeAsync(purchase);
                }
            }, retryDelayMillis, TimeUnit.MILLISECONDS);
        }
        executorService.shutdown();
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Logger.showLogD(LogTAG + ": onAcknowledgePurchaseResponse: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode) + ", retryCount：" + retryCount);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Example: products ["a", "", "b"] leaves productId as "b".
            String productId = "";
            // The last non-empty product id wins. If every id is empty, productId stays the
            // empty string.
            List<String> products = purchase.getProducts();
            for (String product : products) {
                if (!TextUtils.isEmpty(product)) {
                    productId = product;
                }
            }
            FBInAppPurchaseAutoEvent.eventPurchase(purchase.getOriginalJson(), PayTools.getInstance().getProductData(productId));
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            PayHelper.getInstance().createConnection();
        } else {
            // Example: starting from 0, a failure makes it 1 and a retry is scheduled, and a
            // second failure makes it 2 and retries again. A third failure makes it 3, which is
            // not below 3, so it is reset to 0 and nothing is scheduled.
            retryCount++;
            if (retryCount < maxRetryCount) {
                // 使用延迟来设置重连之间的延迟时间
                retryConnection();
            } else {
                retryCount = 0;
            }
        }
    }
}
