/*
 * Reports game events to AppsFlyer. The constructor loads a map from game keys to event names out
 * of the appsflyer_profile.json asset. eventCustome logs an event only under its mapped name, and
 * eventPurchase logs af_purchase with the order fields copied to AppsFlyer's keys.
 */
package com.fenletix.appsflyer.module;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.Utils;
import com.fenletix.core.util.gson.GsonUtils;
import com.fenletix.core.util.log.GSLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends game events to AppsFlyer under the names that appsflyer_profile.json maps them to; an
 * unmapped event is not sent. Purchases go out as af_purchase with revenue and currency.
 */
public class AppsFlyerModule {
    private static final String TAG = "AppsFlyerModule";
    private Map<String, String> mStatistical;

    public AppsFlyerModule() {
        String assetConfig = Utils.getAssetConfigs(FENLETIX.getInstance().getApp(), "appsflyer_profile.json");
        mStatistical = GsonUtils.fromJson(assetConfig, Map.class);
    }

    public void eventCustome(String key, Map<String, String> map) {
        String customEvent = mStatistical.get(key);
        // A missing key or an empty name means nothing is uploaded; only a debug line is written.
        if (TextUtils.isEmpty(customEvent)) {
            GSLogger.d(TAG, "游戏事件ID：【" + key + "】，没找到目标事件名称，不需要上传");
            return;
        }
        // The string map is copied into the Object-valued map that logEvent takes.
        AppsFlyerLib.getInstance().logEvent(FENLETIX.getInstance().getApp(), customEvent, new HashMap<String, Object>(map));
    }

    public void eventPurchase(Map<String, String> map) {
        Map<String, Object> values = new HashMap<String, Object>(map);
        // All original entries stay; each af_ value is the string from its FENLETIX_ key, or null
        // when that key is absent.
        values.put("af_revenue", map.get("FENLETIX_PRICE"));
        values.put("af_currency", map.get("FENLETIX_CURRENCY"));
        values.put("af_order_id", map.get("FENLETIX_ORDER_ID"));
        values.put("af_content_id", map.get("FENLETIX_PRODUCT_ID"));
        AppsFlyerLib.getInstance().logEvent(FENLETIX.getInstance().getApp(), "af_purchase", values);
    }
}
