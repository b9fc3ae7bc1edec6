package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Google Play Billing's purchase: one bought product with its own token and order id,
 * the obfuscated ids of its flow, and its state (acknowledged, consumed) kept by {@link BillingClient}.
 * The signature is a SHA-256 digest of the JSON (no Play signing key here).
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private static final AtomicInteger ORDERS = new AtomicInteger();

    final String productType;
    volatile boolean acknowledged;
    volatile boolean consumed;
    private final List<String> products;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(ProductDetails details, String obfuscatedAccountId, String obfuscatedProfileId) {
        productType = details.getProductType();
        products = Collections.singletonList(details.getProductId());
        // Order ids come from a process-wide counter plus the product id, not from Play.
        orderId = String.format("GPA.%04d-%s", ORDERS.incrementAndGet(), details.getProductId());
        // The token is a random UUID, not a Play-issued token.
        purchaseToken = UUID.randomUUID().toString();
        purchaseTime = System.currentTimeMillis();
        accountIdentifiers = obfuscatedAccountId == null && obfuscatedProfileId == null
                ? null : new AccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId);
    }

    /**
     * Always PURCHASED, unlike Play Billing, which can also report PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** Stand-in only, for tests: whether the purchase was consumed. */
    public boolean isConsumed() {
        return consumed;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getOriginalJson() {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", orderId)
                    .put("productIds", new JSONArray(products))
                    .put("productId", products.get(0))
                    .put("purchaseTime", purchaseTime)
                    .put("purchaseState", 0)
                    .put("purchaseToken", purchaseToken)
                    .put("quantity", 1)
                    .put("acknowledged", acknowledged);
            if (accountIdentifiers != null) {
                json.putOpt("obfuscatedAccountId", accountIdentifiers.getObfuscatedAccountId());
                json.putOpt("obfuscatedProfileId", accountIdentifiers.getObfuscatedProfileId());
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSignature() {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(getOriginalJson().getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
