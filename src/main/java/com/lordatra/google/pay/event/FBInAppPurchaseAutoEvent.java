/*
 * Logs a Facebook purchase event for a finished Play purchase. The product JSON, in the shape
 * PayTools.getProductData builds, gives the currency and the micro-unit price. The purchase JSON
 * gives the order id. The event is logged through a logger made from the SDK's application.
 */
package com.lordatra.google.pay.event;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lordatra.common.Logger;
import com.lordatra.manager.SdkManager;

/** Tells Facebook of a finished Play purchase (price and currency from the queried product). */
public class FBInAppPurchaseAutoEvent {

    public static void eventPurchase(String purchaseJson, String productData) {
        // An empty product string ends here with no event, as happens with the "" that
        // getProductData returns for a product never queried.
        if (TextUtils.isEmpty(productData)) {
            Logger.showLogD("fb purchase event without product data");
            return;
        }
        JSONObject product = JSON.parseObject(productData);
        JSONObject purchase = JSON.parseObject(purchaseJson);
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, product.getString("price_currency_code"));
        params.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, purchase.getString("orderId"));
        // Converts micros to units, so 4990000 micros gives 4.99. getLongValue reads the micros
        // string stored by getProductData as a number, and a missing key gives 0.
        double price = product.getLongValue("price_amount_micros") / 1_000_000d;
        AppEventsLogger.newLogger(SdkManager.getInstance().getApplication())
                .logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, price, params);
    }
}
