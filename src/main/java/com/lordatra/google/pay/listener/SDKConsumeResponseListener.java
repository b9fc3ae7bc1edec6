/*
 * Handles the result of consuming a purchase. On success it fires a purchase event built from the
 * stored purchase and its saved product data. On a lost connection it asks PayHelper to reconnect.
 * On any other code it retries consumeAsync after 3000 ms until the failure count reaches
 * maxRetryCount. setPurchase must be called before the response, because the handler and the retry
 * both read the shared purchase field.
 */
package com.lordatra.google.pay.listener;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.event.FBInAppPurchaseAutoEvent;
import com.lordatra.google.pay.tools.PayTools;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SDKConsumeResponseListener implements ConsumeResponseListener {
    private final int maxRetryCount = 3;
    private String LogTAG = "SDKConsumeResponseListener";
    /**
     * Counts failed consume responses in a row, and is set back to zero once it reaches
     * maxRetryCount so a later purchase starts fresh.
     */
    private int retryCount = 0;
    private final int retryDelayMillis = 3000; // 设置重连之间的延迟时间（以毫秒为单位）
    private Purchase purchase;

    private static volatile SDKConsumeResponseListener instance;

    public static SDKConsumeResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKConsumeResponseListener.class) {
                if (instance == null) {
                    instance = new SDKConsumeResponseListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        int responseCode = billingResult.getResponseCode();
        // The debug message from the billing result is logged alongside the code to help trace why
        // a consume failed.
        Logger.showLogD(LogTAG + ": onConsumeResponse: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode) + ", " + billingResult.getDebugMessage());
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            String productId = "";
            // The last non-empty product id is used for the event. If every id is empty,
            // productId stays the empty string.
            List<String> products = purchase.getProducts();
            // Example: products ["x", "", "y"] gives "y", and [""] leaves "", which is then passed
            // to getProductData.
            for (String product : products) {
                if (!TextUtils.isEmpty(product)) {
                    productId = product;
                }
            }
            FBInAppPurchaseAutoEvent.eventPurchase(purchase.getOriginalJson(), PayTools.getInstance().getProductData(productId));
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            PayHelper.getInstance().createConnection();
        } else {
            // Example: failures take it to 1 and 2, and each schedules a retry. The third failure
            // takes it to 3, so it is reset to 0 and no retry follows.
            retryCount++;
            if (retryCount < maxRetryCount) {
                // 使用延迟来设置重连之间的延迟时间
                retryConnection();
            } else {
                retryCount = 0;
            }
        }
    }

    public void retryConnection() {
        // A new single-thread executor is made per call. Shutdown right after scheduling still
        // lets the delayed task run once.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        if (retryCount < maxRetryCount) {
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // The purchase is read when the task runs, not when it is scheduled.
                    PayHelper.getInstance().consumeAsync(purchase);
                }
            }, retryDelayMillis, TimeUnit.MILLISECONDS);
        }
        executorService.shutdown();
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }
}
