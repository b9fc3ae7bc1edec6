/*
 * Handles the answer to a product details query. Every returned ProductDetails is saved in
 * PayTools. Then the first one is reported as a successful query and handed to
 * PayHelper.launchBillingFlow to start the purchase. A non-OK code or an empty list reports a
 * QUERY failure to PayTools instead, and no billing flow starts.
 */
package com.lordatra.google.pay.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.google.pay.event.OverSeaEvent;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;

import java.util.List;
import java.util.Map;

public class SDKProductDetailsResponseListener implements ProductDetailsResponseListener {

    private static volatile SDKProductDetailsResponseListener instance;
    private String LogTAG = "SDKProductDetailsResponseListener";

    public static SDKProductDetailsResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKProductDetailsResponseListener.class) {
                if (instance == null) {
                    instance = new SDKProductDetailsResponseListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
        Logger.showLogD(LogTAG + ": onProductDetailsResponse: " + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode) + ", ProductDetails list.size is: " + productDetailsList.size());
        // All three must hold. An OK code with no products still takes the failure branch.
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
            for (ProductDetails productDetails : productDetailsList) {
                // Each returned product is stored, not only the one used below.
                PayTools.getInstance().saveProductDetails(productDetails);
            }

            // Only the first entry starts a billing flow. If the query returned several, the rest
            // are saved but get no flow of their own.
            ProductDetails productDetails = productDetailsList.get(0);

            //自定义埋点(查询到商品成功)
            report(productDetails);

            Logger.showLogD(LogTAG + ": " + "found " + productDetailsList.size() + " product(s)");
            // The billing flow is launched only after report has sent the query-success event.
            PayHelper.getInstance().launchBillingFlow(productDetails);

        } else {
            PayTools.getInstance().onPurchaseFailed(responseCode, "Query product failed", SDKProductState.QUERY, null);
        }
    }

    /**
     * Sends event 1110 with the product's event map and the developer load and sku details held in
     * GooglePayCommon. Then it logs the "event_pay_object_verify" action with status "0".
     */
    private void report(ProductDetails productDetails) {
        Map<String, String> map = PayTools.getInstance().getEventMap(productDetails);
        OverSeaEvent.getInstance().onEventResult("1",
                1110,
                "SDK_PAY_QUERY_PRODUCT_SUCCESS",
                "查询商品成功",
                GooglePayCommon.getInstance().getDeveloperLoad(),
                GooglePayCommon.getInstance().getSkuDetails(),
                map);
        ActionReportTools.getInstance()
                .action("pay",
                        "event_pay_object_verify",
                        "0", "支付平台商品校验");
    }
}
