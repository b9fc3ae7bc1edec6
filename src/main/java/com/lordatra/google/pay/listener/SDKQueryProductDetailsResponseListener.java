/*
 * Receives the Play Billing product-details query result and caches every returned ProductDetails
 * in PayTools. It then turns each product into a flat string map and reports the list through
 * PayTools.onPurchaseSuccess under the QUERY_LST state. toProductMap takes the ID, name,
 * description, currency and formatted price: subscription prices come from the first offer, and
 * one-time prices come from the one-time offer. It then splits the formatted price into a numeric
 * part and a currency part. getInstance hands out one shared instance, and that instance keeps no
 * per-query state.
 */
package com.lordatra.google.pay.listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDKQueryProductDetailsResponseListener
        implements ProductDetailsResponseListener {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile SDKQueryProductDetailsResponseListener instance = null;

    private static String LogTAG = "SDKQueryProductDetailsResponseListener";

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both passed the first check from each building one.
     */
    public static SDKQueryProductDetailsResponseListener getInstance() {
        if (instance == null) {
            synchronized (SDKQueryProductDetailsResponseListener.class) {
                if (instance == null) {
                    instance = new SDKQueryProductDetailsResponseListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onProductDetailsResponse(
            @NonNull BillingResult billingResult,
            @NonNull QueryProductDetailsResult queryProductDetailsResult) {
        int responseCode = billingResult.getResponseCode();
        List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
        Logger.showLogD(LogTAG
                + ": onProductDetailsResponse: "
                + (responseCode == BillingClient.BillingResponseCode.OK ? "succuss" : responseCode));

        // A code other than OK caches nothing and reports a failure with a null payload.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Every entry is cached, duplicates included, before the reported list is built, so
            // PayTools holds every entry even though the reported list keeps only one map per ID.
            for (ProductDetails productDetails : productDetailsList) {
                PayTools.getInstance().saveProductDetails(productDetails);
            }
            List<HashMap<String, String>> productLst = new ArrayList<>();
            // toProductMap runs and logs for every entry, but a map is kept only if no earlier map
            // has the same ID, so the first occurrence wins. For example, entries A, B, A yield
            // maps for A and B, in that order.
            for (ProductDetails productDetails : productDetailsList) {
                HashMap<String, String> product = toProductMap(productDetails);
                boolean duplicate = false;
                for (HashMap<String, String> listed : productLst) {
                    if (listed.get("ID").equals(productDetails.getProductId())) {
                        duplicate = true;
                    }
                }
                if (!duplicate) {
                    productLst.add(product);
                }
            }

            // The code reported here is always OK, and the payload is the de-duplicated list,
            // which is empty when the query returned no products.
            PayTools.getInstance()
                    .onPurchaseSuccess(
                            responseCode,
                            "Query product complete",
                            SDKProductState.QUERY_LST,
                            productLst);
        } else {
            PayTools.getInstance()
                    .onPurchaseFailed(
                            responseCode,
                            "Query product failed",
                            SDKProductState.QUERY_LST,
                            null);
        }
    }

    @NonNull
    private static HashMap<String, String> toProductMap(ProductDetails productDetails) {
        Logger.showLogD(
                LogTAG
                        + ": query product id is: "
                        + productDetails.getProductId()
                        + " , product type is: "
                        + productDetails.getProductType());
        HashMap<String, String> product = new HashMap<>(3);
        product.put("ID", productDetails.getProductId());
        product.put("NAME", productDetails.getName());
        String priceToDisplay = "";

        // An exception in the price lookup is logged and swallowed, and the map is still returned.
        // Examples are a subscription with no offers or no phases, or a non-subscription with no
        // one-time offer. In that case priceToDisplay stays empty, so the derived price fields are
        // empty too.
        try {
            if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType())) {
                // Only the first subscription offer is examined, and its number of pricing phases
                // decides which phase supplies the price.
                int phaseCount =
                        productDetails
                                .getSubscriptionOfferDetails()
                                .get(0)
                                .getPricingPhases()
                                .getPricingPhaseList()
                                .size();
                Logger.showLogD(LogTAG + ": pricingPhaseList size is: " + phaseCount);

                ProductDetails.PricingPhase pricingPhase = null;

                // With several phases the last one is used, so three phases give index 2. With one
                // phase, index 0 is used. Phases are listed in the order they apply, so this
                // reports the price billed after any earlier phases.
                if (phaseCount > 1) {
                    pricingPhase =
                            productDetails
                                    .getSubscriptionOfferDetails()
                                    .get(0)
                                    .getPricingPhases()
                                    .getPricingPhaseList()
                                    .get(phaseCount - 1);
                } else {
                    pricingPhase =
                            productDetails
                                    .getSubscriptionOfferDetails()
                                    .get(0)
                                    .getPricingPhases()
                                    .getPricingPhaseList()
                                    .get(0);
                }

                // 遍历 pricingPhases
                for (int i = 0; i < phaseCount; i++) {
                    // Logging only: this loop changes neither the chosen pricingPhase nor the map.
                    ProductDetails.PricingPhase pricingPhaseLoop =
                            productDetails
                                    .getSubscriptionOfferDetails()
                                    .get(0)
                                    .getPricingPhases()
                                    .getPricingPhaseList()
                                    .get(i);
                    Logger.showLogD(
                            LogTAG
                                    + ": pricingPhase "
                                    + (i + 1)
                                    + " details is：\n"
                                    + "getPriceAmountMicros(): "
                                    + pricingPhaseLoop.getPriceAmountMicros()
                                    + "\ngetFormattedPrice(): "
                                    + pricingPhaseLoop.getFormattedPrice()
                                    + "\ngetPriceCurrencyCode(): "
                                    + pricingPhaseLoop.getPriceCurrencyCode()
                                    + "\ngetBillingPeriod(): "
                                    + pricingPhaseLoop.getBillingPeriod()
                                    + "\ngetRecurrenceMode(): "
                                    + pricingPhaseLoop.getRecurrenceMode()
                                    + "\ngetBillingCycleCount(): "
                                    + pricingPhaseLoop
                                            .getBillingCycleCount());
                }
                product.put("CURRENCY_CODE", pricingPhase.getPriceCurrencyCode());
                priceToDisplay = pricingPhase.getFormattedPrice();
                product.put("TYPE", "1");
            } else {
                // One-time products take currency code and formatted price straight from the
                // one-time offer.
                product.put(
                        "CURRENCY_CODE",
                        productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                priceToDisplay = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                product.put("TYPE", "0");
                Logger.showLogD(
                        LogTAG
                                + ": pricingPhase details is："
                                + "\ngetPriceCurrencyCode(): "
                                + productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode()
                                + "\ngetFormattedPrice(): "
                                + productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()
                                + "\ngetPriceAmountMicros(): "
                                + productDetails
                                        .getOneTimePurchaseOfferDetails()
                                        .getPriceAmountMicros());
            }
        } catch (Exception e) {
            Logger.showLogD(LogTAG + ": toProductMap - exception: " + e.getMessage());
        }
        // PRICE keeps only digits, commas and dots. "US$4.99" gives PRICE "4.99", and removing
        // that leaves CURRENCY "US$". Removing the currency then gives SHOW_PRICE "4.99". Likewise
        // "€1.234,56" gives "1.234,56" and "€".
        String price = priceToDisplay.replaceAll("[^\\d,.]", "");
        product.put("PRICE", price);
        String currency = priceToDisplay.replace(price, "");
        product.put("CURRENCY", currency);
        String show_price = priceToDisplay.replace(currency, "");
        product.put("SHOW_PRICE", show_price);
        product.put("DESC", productDetails.getDescription());
        product.put("DISPLAY_PRICE", priceToDisplay);
        return product;
    }
}
