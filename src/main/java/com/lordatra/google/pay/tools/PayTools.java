/*
 * Bridges the billing layer and GooglePayCommon. Purchase results are re-posted to the main looper
 * before GooglePayCommon sees them. Product details fetched from Play are cached by product id in
 * one shared map. getProductData and getEventMap turn a cached product into the price facts used
 * for events, and getProductData's JSON carries the keys FBInAppPurchaseAutoEvent reads.
 */
package com.lordatra.google.pay.tools;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.ProductDetails;
import com.lordatra.google.pay.GooglePayCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Relays billing answers to GooglePayCommon on the main thread and keeps the queried products. */
public class PayTools {
    /**
     * Keyed by product id and filled only by saveProductDetails; nothing in this class removes
     * entries.
     */
    private final Map<String, ProductDetails> products = new HashMap<>();
    /**
     * Bound to the main looper, so the GooglePayCommon callbacks run on the UI thread whichever
     * thread the billing answer arrived on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static final PayTools INSTANCE = new PayTools();
    }

    public static PayTools getInstance() {
        return Holder.INSTANCE;
    }

    public void onPurchaseSuccess(final int code, final String msg, final SDKProductState state, final Object result) {
        // Because the call is posted rather than made directly, the callback runs after the
        // current method returns, even when already on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GooglePayCommon.getInstance().onPurchaseSuccess(code, msg, state, result);
            }
        });
    }

    public void onPurchaseFailed(final int code, final String msg, final SDKProductState state, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GooglePayCommon.getInstance().onPurchaseFailed(code, msg, state, result);
            }
        });
    }

    public void saveProductDetails(ProductDetails details) {
        // Saving details for the same id again replaces the earlier ones.
        products.put(details.getProductId(), details);
    }

    public ProductDetails getProductDetails(String productId) {
        return products.get(productId);
    }

    /** The product as JSON (id, type, price, "price_currency_code"), "" when it was not queried. */
    public String getProductData(String productId) {
        ProductDetails details = products.get(productId);
        if (details == null) {
            // Returns an empty string, not null, so callers test it with TextUtils.isEmpty, as
            // FBInAppPurchaseAutoEvent does.
            return "";
        }
        Map<String, String> map = getEventMap(details);
        JSONObject json = new JSONObject();
        json.put("productId", details.getProductId());
        json.put("type", details.getProductType());
        // price is the formatted display text, and micros is kept as a string. For a product with
        // neither offer kind these three values are null, and fastjson's toJSONString leaves null
        // keys out.
        json.put("price", map.get("price"));
        json.put("price_amount_micros", map.get("price_amount_micros"));
        json.put("price_currency_code", map.get("currency"));
        return json.toJSONString();
    }

    /** Price facts of a product: of its one-time offer, or of the last phase of its first subscription offer. */
    public Map<String, String> getEventMap(ProductDetails details) {
        Map<String, String> map = new HashMap<>();
        map.put("product_id", details.getProductId());
        map.put("product_type", details.getProductType());
        ProductDetails.OneTimePurchaseOfferDetails once = details.getOneTimePurchaseOfferDetails();
        // The one-time offer is checked first; a product without one falls through to the
        // subscription offers.
        if (once != null) {
            map.put("price", once.getFormattedPrice());
            map.put("price_amount_micros", String.valueOf(once.getPriceAmountMicros()));
            map.put("currency", once.getPriceCurrencyCode());
        } else if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            // Only the first subscription offer is read, and within it the last pricing phase. For
            // example, phases free, 0.99 and 4.99 give 4.99.
            List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
            ProductDetails.PricingPhase last = phases.get(phases.size() - 1);
            map.put("price", last.getFormattedPrice());
            map.put("price_amount_micros", String.valueOf(last.getPriceAmountMicros()));
            map.put("currency", last.getPriceCurrencyCode());
        }
        // With no offer at all, the map holds only product_id and product_type.
        return map;
    }
}
