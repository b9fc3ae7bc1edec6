package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play Billing's client: no Play Store here. It keeps the products that tests
 * register, the purchases made and their states in memory, and answers on the main looper. A
 * billing flow ends with USER_CANCELED unless a test sets {@link #paid}; main code never sets it.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class SkuType {
        public static final String INAPP = ProductType.INAPP;
        public static final String SUBS = ProductType.SUBS;
    }

    /** Test-only switch: true makes a billing flow end paid. Only code among the tests sets it. */
    public static volatile boolean paid;

    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private volatile int state = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener, and the context given to newBuilder is dropped; the
         * library's build throws when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** Registers a product the store sells (tests fill this; a query answers only registered products). */
    public static synchronized void putProduct(String productId, String productType, String name,
                                               long priceAmountMicros, String currencyCode) {
        PRODUCTS.put(productId, new ProductDetails(productId, productType, name, priceAmountMicros, currencyCode));
    }

    /** Test-only: a purchase left on the account (e.g. bought before a crash), not yet consumed or acknowledged. */
    public static synchronized Purchase putPurchase(String productId, String obfuscatedAccountId, String obfuscatedProfileId) {
        ProductDetails details = PRODUCTS.get(productId);
        if (details == null) {
            throw new IllegalArgumentException("unknown product " + productId);
        }
        Purchase purchase = new Purchase(details, obfuscatedAccountId, obfuscatedProfileId);
        PURCHASES.add(purchase);
        return purchase;
    }

    /** Every purchase made so far, oldest first, with its state (for tests to read back). */
    public static synchronized List<Purchase> purchases() {
        return new ArrayList<>(PURCHASES);
    }

    /** Forgets products and purchases and sets the store back to unpaid. */
    public static synchronized void reset() {
        PRODUCTS.clear();
        PURCHASES.clear();
        paid = false;
    }

    public int getConnectionState() {
        return state;
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * Always connects, answering OK on a later main-looper turn, and never calls
     * onBillingServiceDisconnected; the library binds to the Play Store's service, which can fail
     * or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        state = ConnectionState.CONNECTING;
        post(new Runnable() {
            @Override
            public void run() {
                state = ConnectionState.CONNECTED;
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        final BillingResult res;
        if (!isReady()) {
            res = disconnected();
        } else if (params.products.isEmpty()) {
            res = result(BillingResponseCode.DEVELOPER_ERROR, "Product list must not be empty.");
        } else {
            synchronized (BillingClient.class) {
                for (QueryProductDetailsParams.Product product : params.products) {
                    ProductDetails details = PRODUCTS.get(product.productId);
                    if (details != null && details.getProductType().equals(product.productType)) {
                        found.add(details);
                    }
                }
            }
            res = result(BillingResponseCode.OK, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(res, new QueryProductDetailsResult(found));
            }
        });
    }

    /**
     * Starts the purchase screen. A wrong call answers here (DEVELOPER_ERROR, ITEM_UNAVAILABLE,
     * SERVICE_DISCONNECTED) and the purchases listener hears nothing; otherwise OK is returned and
     * the listener hears the outcome: USER_CANCELED unless paid, ITEM_ALREADY_OWNED, or the purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is never used and no purchase screen opens, unlike the library, which shows
        // the Play Store's.
        if (!isReady()) {
            return disconnected();
        }
        if (params.productIds.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given.");
        }
        final BillingResult outcome;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            String productId = params.productIds.get(0);
            ProductDetails details = PRODUCTS.get(productId);
            if (details == null) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "Item " + productId + " is not available.");
            }
            if (!paid) {
                outcome = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase.");
            } else if (owned(productId) != null) {
                outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else {
                Purchase purchase = new Purchase(details, params.obfuscatedAccountId, params.obfuscatedProfileId);
                PURCHASES.add(purchase);
                bought.add(purchase);
                outcome = result(BillingResponseCode.OK, "");
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(outcome, bought.isEmpty() ? null : bought);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    /** Owned purchases of a type: in-app ones not consumed yet, and every subscription. */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        final BillingResult res = collect(params.productType, false, found);
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(res, found);
            }
        });
    }

    /** The most recent purchase of each product of a type, consumed or not, newest first. */
    public void queryPurchaseHistoryAsync(String productType, final PurchaseHistoryResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        final BillingResult res = collect(productType, true, found);
        final List<PurchaseHistoryRecord> records = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        Collections.reverse(found);
        for (Purchase purchase : found) {
            String productId = purchase.getProducts().get(0);
            if (!seen.contains(productId)) {
                seen.add(productId);
                records.add(new PurchaseHistoryRecord(purchase));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(res,
                        res.getResponseCode() == BillingResponseCode.OK ? records : null);
            }
        });
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.purchaseToken;
        BillingResult res = disconnected();
        if (isReady()) {
            synchronized (BillingClient.class) {
                Purchase purchase = byToken(token);
                if (purchase == null || purchase.consumed) {
                    res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                } else if (!ProductType.INAPP.equals(purchase.productType)) {
                    res = result(BillingResponseCode.DEVELOPER_ERROR, "Only in-app products can be consumed.");
                } else {
                    purchase.consumed = true;
                    res = result(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult answer = res;
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(answer, token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        BillingResult res = disconnected();
        if (isReady()) {
            synchronized (BillingClient.class) {
                Purchase purchase = byToken(params.purchaseToken);
                if (purchase == null || purchase.consumed) {
                    res = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
                } else {
                    purchase.acknowledged = true;
                    res = result(BillingResponseCode.OK, "");
                }
            }
        }
        final BillingResult answer = res;
        post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(answer);
            }
        });
    }

    private BillingResult collect(String productType, boolean withConsumed, List<Purchase> into) {
        if (!isReady()) {
            return disconnected();
        }
        if (!ProductType.INAPP.equals(productType) && !ProductType.SUBS.equals(productType)) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "Product type must be inapp or subs.");
        }
        synchronized (BillingClient.class) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.productType.equals(productType) && (withConsumed || !purchase.consumed)) {
                    into.add(purchase);
                }
            }
        }
        return result(BillingResponseCode.OK, "");
    }

    private static Purchase owned(String productId) {
        for (Purchase purchase : PURCHASES) {
            if (!purchase.consumed && purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static Purchase byToken(String token) {
        for (Purchase purchase : PURCHASES) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
