/*
 * Wraps one Play BillingClient. createConnection builds the client on the application context and
 * starts connecting, and every other call goes through that client, so createConnection must run
 * first. Each request hands its answer to a shared listener singleton; consume and acknowledge
 * first store the purchase on their listener so the answer can be tied to it. Purchases finished
 * in the sheet reach SDKPurchasesUpdatedListener, which is set on the client when it is built. The
 * connecting flag, the queryProducts flag and the product list are changed from outside through
 * their setters.
 */
package com.lordatra.google.pay;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.Logger;
import com.lordatra.google.pay.listener.SDKAcknowledgeResponseListener;
import com.lordatra.google.pay.listener.SDKBillingClientStateListener;
import com.lordatra.google.pay.listener.SDKConsumeResponseListener;
import com.lordatra.google.pay.listener.SDKProductDetailsResponseListener;
import com.lordatra.google.pay.listener.SDKPurchaseHistoryResponseListener;
import com.lordatra.google.pay.listener.SDKPurchasesResponseListener;
import com.lordatra.google.pay.listener.SDKPurchasesUpdatedListener;
import com.lordatra.google.pay.listener.SDKQueryProductDetailsResponseListener;
import com.lordatra.google.pay.listener.SDKUnAcknowledgedOrderListener;
import com.lordatra.google.pay.tools.PayTools;
import com.lordatra.google.pay.tools.SDKProductState;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Owns the Play billing client and hands each of its answers to the listener of that step. */
public class PayHelper {
    /**
     * Built once and kept; nothing in this class resets it to null.
     */
    private BillingClient billingClient;
    /**
     * True from startConnection until a caller clears it with setConnection, and it blocks a
     * second startConnection while one is under way.
     */
    private boolean connecting;
    /**
     * This flag and the product list are only stored and handed out here; nothing in this class
     * reads them.
     */
    private boolean queryProducts;
    private List<String> products = new ArrayList<>();
    /**
     * Type of the last game product query, INAPP until the first one.
     */
    private String productType = BillingClient.ProductType.INAPP;

    private static class Holder {
        private static final PayHelper INSTANCE = new PayHelper();
    }

    public static PayHelper getInstance() {
        return Holder.INSTANCE;
    }

    public BillingClient getBillingService() {
        return billingClient;
    }

    /** Builds the client once and connects it unless it is ready or a connection is under way. */
    public void createConnection() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(SdkManager.getInstance().getApplication())
                    .setListener(SDKPurchasesUpdatedListener.getInstance())
                    .enablePendingPurchases()
                    .build();
        }
        // A ready client, or one already connecting, is left alone. connecting must be cleared
        // through setConnection when a connection ends, or later calls will not start a new one.
        if (billingClient.isReady() || connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(SDKBillingClientStateListener.getInstance());
    }

    public void setConnection(boolean connecting) {
        this.connecting = connecting;
    }

    public boolean isQueryProducts() {
        return queryProducts;
    }

    public void setQueryProducts(boolean queryProducts) {
        this.queryProducts = queryProducts;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public String getProductType() {
        return productType;
    }

    /**
     * The game's product query (answered as a list), and the game's purchase history of the type
     * (answered apart): the game has no other call that reaches the history.
     */
    public void queryProductDetailsAsync(List<String> productIds, String type) {
        // Stored before the query, so getProductType reports this query's type while it is being
        // answered.
        productType = type;
        billingClient.queryProductDetailsAsync(params(productIds), SDKQueryProductDetailsResponseListener.getInstance());
        // Started straight away rather than after the product answer, so the two answers arrive
        // independently and in any order.
        queryPurchaseHistoryAsync(type);
    }

    /** The product of the order being paid; its answer starts the billing flow. */
    public void queryProductDetailsAsync(String productId) {
        billingClient.queryProductDetailsAsync(params(Collections.singletonList(productId)),
                SDKProductDetailsResponseListener.getInstance());
    }

    /** Each id is asked as an in-app product and as a subscription: the store answers the type it sells. */
    private QueryProductDetailsParams params(List<String> productIds) {
        // Two entries per id, so n ids make 2n products: for ["gems"] the list is gems as INAPP,
        // then gems as SUBS.
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String id : productIds) {
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
            list.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(BillingClient.ProductType.SUBS).build());
        }
        return QueryProductDetailsParams.newBuilder().setProductList(list).build();
    }

    /** Owned purchases of a type: subscriptions to acknowledge, in-app ones to deliver and consume. */
    public void queryPurchasesAsync(String type) {
        // Any other type, including null or an unknown value, is queried as INAPP.
        if (BillingClient.ProductType.SUBS.equals(type)) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(),
                    SDKUnAcknowledgedOrderListener.getInstance());
        } else {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    SDKPurchasesResponseListener.getInstance());
        }
    }

    public void queryPurchaseHistoryAsync(String type) {
        // History of any type goes to the one shared listener, whoever asked for it.
        billingClient.queryPurchaseHistoryAsync(type, SDKPurchaseHistoryResponseListener.getInstance());
    }

    /**
     * Opens Play's purchase sheet; the server order id goes with it as the obfuscated profile id.
     * A sheet that does not open fails the pay with Play's code.
     */
    public void launchBillingFlow(ProductDetails details) {
        BillingFlowParams.ProductDetailsParams.Builder product = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details);
        // A subscription needs an offer token, and the first offer is used; in-app products have
        // null offer details and set none.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            product.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(product.build()))
                .setObfuscatedAccountId(EncryptUtils.MD5(UserManager.getInstance().getCurrentUser().getAccount()))
                .setObfuscatedProfileId(GooglePayCommon.getInstance().getDeveloperLoad())
                .build();
        // Start is reported before the sheet opens, so a failure reported below always follows a
        // start event.
        PayTools.getInstance().onPurchaseSuccess(BillingClient.BillingResponseCode.OK, "Start purchase", SDKProductState.START_PURCHASE, null);
        BillingResult result = billingClient.launchBillingFlow(SdkManager.getInstance().getActivity(), params);
        Logger.showLogD("launchBillingFlow: " + result.getResponseCode());
        // OK means only that the sheet opened; the purchase result arrives later through
        // SDKPurchasesUpdatedListener.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PayTools.getInstance().onPurchaseFailed(result.getResponseCode(), result.getDebugMessage(), SDKProductState.PURCHASE, null);
        }
    }

    public void consumeAsync(Purchase purchase) {
        // The purchase is set on the shared listener before the call so the listener can tie the
        // consume answer to it.
        SDKConsumeResponseListener.getInstance().setPurchase(purchase);
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                SDKConsumeResponseListener.getInstance());
    }

    public void acknowledgePurchase(Purchase purchase) {
        // Same as consume: the listener is given the purchase before the acknowledge request goes
        // out.
        SDKAcknowledgeResponseListener.getInstance().setPurchase(purchase);
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                SDKAcknowledgeResponseListener.getInstance());
    }
}
