/*
 * Receives the outcome of connecting the billing client. Success reports an INIT success to
 * PayTools. A failure schedules a new connection 100 ms later through PayHelper, until failures
 * reach maxRetryCount, and then reports an INIT failure with the response code. One shared
 * instance holds the failure count.
 */
package com.lordatra.google.pay.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SDKBillingClientStateListener implements BillingClientStateListener {
    private static final String LogTAG = "SDKBillingClientStateListener";
    private static volatile SDKBillingClientStateListener instance;
    /**
     * Nothing in this class sets it back to zero, so once it has reached maxRetryCount every later
     * failed setup goes straight to the failure report.
     */
    private int retryCount = 0;
    private int maxRetryCount = 3; // 设置最大重试次数
    private int retryDelayMillis = 100; // 设置重连之间的延迟时间（以毫秒为单位）

    public static SDKBillingClientStateListener getInstance() {
        if (instance == null) {
            synchronized (SDKBillingClientStateListener.class) {
                if (instance == null) {
                    instance = new SDKBillingClientStateListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Logger.showLogD(LogTAG + ": onBillingSetupFinished: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode));
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 连接成功通知CP
            PayTools.getInstance().onPurchaseSuccess(responseCode, "connect success", SDKProductState.INIT, null);
        } else {
            // Example: the first failure makes it 1 and the second makes it 2, and each schedules
            // a reconnect. The third makes it 3, so "connect failed" is sent to PayTools.
            retryCount++;
            if (retryCount < maxRetryCount) {
                // 使用延迟来设置重连之间的延迟时间
                retryConnection();
            } else {
                PayTools.getInstance().onPurchaseFailed(responseCode, "connect failed", SDKProductState.INIT, null);
            }
        }
    }

    public void retryConnection() {
        // Shutdown below does not cancel the delayed task, so it still runs once on the executor's
        // thread and then the thread ends.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        if (retryCount < maxRetryCount) {
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    // The connection flag is cleared before createConnection, so PayHelper sees
                    // the client as disconnected when it builds the new connection.
                    PayHelper.getInstance().setConnection(false);
                    PayHelper.getInstance().createConnection();
                }
            }, retryDelayMillis, TimeUnit.MILLISECONDS);
        }
        executorService.shutdown();
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
