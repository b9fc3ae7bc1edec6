/*
 * Turns a purchase history query into a JSON array of productId and purchaseTime objects and sends
 * it to SdkManager.onResult with code 2006. An empty history or a failed query sends code 2007
 * with a message instead. Each outcome also logs the "event_pay_cp_query_history_result" action.
 * Its status is "0" only for a non-empty result and "1" otherwise.
 */
package com.lordatra.google.pay.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.alibaba.fastjson.JSON;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.manager.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKPurchaseHistoryResponseListener implements PurchaseHistoryResponseListener {

    private static volatile SDKPurchaseHistoryResponseListener instance;
    private String LogTAG = "SDKPurchaseHistoryResponseListener";

    public static SDKPurchaseHistoryResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKPurchaseHistoryResponseListener.class) {
                if (instance == null) {
                    instance = new SDKPurchaseHistoryResponseListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
        Logger.showLogD("queryHistoryProducts onPurchaseHistoryResponse: " + billingResult.getResponseCode());
        // An OK code with a null list takes the error branch, the same as a failed query.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            List<Map<String, String>> mapList = new ArrayList<>();
            // 处理查询到的历史记录数据
            for (PurchaseHistoryRecord record : list) {
                Map<String, String> map = new HashMap<>();
                // Only the first product of each record is kept. A record with an empty product
                // list throws IndexOutOfBoundsException here.
                map.put("productId", record.getProducts().get(0));
                // The purchase time long is stored as its decimal string, so every map value is a
                // String.
                map.put("purchaseTime", String.valueOf(record.getPurchaseTime()));
                mapList.add(map);
            }
            // This is empty only when the returned list itself was empty, since each record adds
            // one map.
            if (!mapList.isEmpty()) {
                // fastjson serializes the list of maps into the JSON array text passed with code
                // 2006.
                SdkManager.getInstance().onResult(2006, JSON.toJSONString(mapList));
                ActionReportTools.getInstance().action("pay",
                        "event_pay_cp_query_history_result",
                        "0", "查询历史记录结果");
            } else {
                SdkManager.getInstance().onResult(2007, "History products is empty");
                ActionReportTools.getInstance().action("pay",
                        "event_pay_cp_query_history_result",
                        "1", "查询历史记录结果, 查询历史记录为空");
            }
        } else {
            Logger.showLogD("Error querying purchase history: " + billingResult.getDebugMessage());
            // The billing debug message is appended to the error text sent with 2007.
            SdkManager.getInstance().onResult(2007, "Query history products failed：" + billingResult.getDebugMessage());
            ActionReportTools.getInstance().action("pay",
                    "event_pay_cp_query_history_result",
                    "1", "查询历史记录结果, 查询历史记录出错：" + billingResult.getDebugMessage());
        }
    }
}
