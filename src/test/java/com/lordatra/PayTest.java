/*
 * Checks buying, product queries, purchase history and redelivery through FENLETIX, with the test
 * BillingClient as the store and PayRoutes recording the orders the SDK makes on the server.
 * Before each test the pay singleton is dropped and the app restarted. The store is stocked with
 * an in-app gem and a monthly subscription, and PayRoutes gets each product's type code. Helpers
 * make unique orders, pick the newest order or purchase, and list pool threads.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.params.PayParams;
import com.jalmezo.stub.PayRoutes;
import com.lordatra.common.EncryptUtils;
import com.lordatra.google.pay.GooglePayCommon;
import com.lordatra.google.pay.tools.CheckUnConsumerProductTools;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The game buys and queries through the core; the store is the billing stand-in. */
public class PayTest extends AccountTestBase {

    /** The pay module keeps its loading dialog on the activity of the start that built it: each test is a new start. */
    @Override
    @Before
    public void startApp() {
        // With the static instance cleared, GooglePayCommon is built anew for this start, so its
        // loading dialog belongs to the new activity.
        ReflectionHelpers.setStaticField(GooglePayCommon.class, "instance", null);
        super.startApp();
    }

    @Before
    public void store() {
        BillingClient.reset();
        // Prices are in micros: 990000 is 0.99 USD and 4990000 is 4.99, as queryProducts later
        // reports them.
        BillingClient.putProduct("gem_1", BillingClient.ProductType.INAPP, "Gems", 990000, "USD");
        BillingClient.putProduct("vip_month", BillingClient.ProductType.SUBS, "VIP", 4990000, "USD");
        // "0" for the in-app product and "1" for the subscription match the TYPE field that
        // queryProducts returns.
        PayRoutes.putProduct("gem_1", "0");
        PayRoutes.putProduct("vip_month", "1");
    }

    @After
    public void unpaid() {
        BillingClient.reset();
    }

    /** Unpaid, the game gets 2002 and the loading dialog closes; paid, the order is delivered and consumed (acknowledged for a subscription). */
    @Test
    public void buyUnpaidThenPaid() {
        guest();
        PayParams first = order("gem_1");
        FENLETIX.getInstance().pay(first);
        // With the store not yet paid, the order still reaches the server, since its app order id
        // is recorded, but it carries no purchase token.
        awaitResult("2002 method_pay");
        assertEquals(first.getOrderId(), lastOrder().appOrderId);
        assertNull(lastOrder().purchaseToken);
        // The dialog is read from the private field by reflection: it must have been shown at some
        // point and be closed now.
        Dialog loading = ReflectionHelpers.getField(GooglePayCommon.getInstance(), "dialog");
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        assertFalse(loading.isShowing());

        // From here the store completes payments, so an order gets a purchase and a 10 result.
        BillingClient.paid = true;
        PayParams gem = order("gem_1");
        FENLETIX.getInstance().pay(gem);
        awaitResult("10 method_pay");
        Purchase bought = lastPurchase();
        // Consumption can finish after the 10 result, so the test polls for it before checking the
        // token on the order.
        waitFor(bought::isConsumed);
        assertEquals(bought.getPurchaseToken(), lastOrder().purchaseToken);
        assertTrue(AppsFlyerLib.getInstance().logged().stream()
                .anyMatch(e -> "af_purchase".equals(e.name) && gem.getOrderId().equals(e.values.get("af_order_id"))));
        // Firebase must log exactly one completion event for this order, while the other trackers
        // need only one matching event.
        assertEquals(1, FirebaseAnalytics.logged().stream()
                .filter(e -> "game_pay_complete".equals(e.name) && gem.getOrderId().equals(e.params.getString("FENLETIX_ORDER_ID"))).count());
        assertTrue(AppEventsLogger.logged().stream().anyMatch(e -> AppEventsConstants.EVENT_NAME_PURCHASED.equals(e.name)
                && gem.getOrderId().equals(e.params.getString(AppEventsConstants.EVENT_PARAM_ORDER_ID))));

        results.clear();
        FENLETIX.getInstance().pay(order("vip_month"));
        awaitResult("10 method_pay");
        Purchase sub = lastPurchase();
        // A subscription is acknowledged instead of consumed.
        waitFor(sub::isAcknowledged);
        assertFalse(sub.isConsumed());
        assertEquals(sub.getPurchaseToken(), lastOrder().purchaseToken);
    }

    /** 2003 lists the products the store sells of those asked (in-app and subscription); none gives 2004. */
    @Test
    public void queryProducts() {
        FENLETIX.getInstance().queryProducts(Arrays.asList("gem_1", "vip_month", "none"));
        String r = awaitResult("2003 method_query_products ");
        // The result line holds the JSON array after its text prefix, so parsing starts at the
        // first bracket.
        List<JSONObject> list = JSON.parseArray(r.substring(r.indexOf('[')), JSONObject.class);
        // "none" is not sold by the store, so only two products come back, in the order asked.
        assertEquals(2, list.size());
        assertEquals("gem_1 0 0.99 $", line(list.get(0)));
        assertEquals("vip_month 1 4.99 $", line(list.get(1)));

        // Asking only for an unknown product gives 2004 instead of 2003.
        FENLETIX.getInstance().queryProducts(Collections.singletonList("none"));
        awaitResult("2004 method_query_products");
    }

    /** A purchase a crash left unconsumed, and a subscription whose delivery failed, are delivered after the next start's login. */
    @Test
    public void nextStartRedeliversUnfinishedPurchases() {
        String email = registered("secret123");
        emailLogin(email);
        FENLETIX.getInstance().pay(order("gem_1"));
        awaitResult("2002 method_pay");
        PayRoutes.Order gemOrder = lastOrder();
        // The purchase is put into the store by hand after the unpaid order, as if paid but never
        // delivered. Its account is the MD5 of the email, and its order id is that of the server
        // order.
        Purchase gem = BillingClient.putPurchase("gem_1", EncryptUtils.MD5(email), gemOrder.orderId);
        // Paid, but another device logs in while the order is made (its answer waits for the main looper): the delivery fails.
        BillingClient.paid = true;
        results.clear();
        FENLETIX.getInstance().pay(order("vip_month"));
        // Busy-waits until the subscription's order shows up in PayRoutes, so the web login below
        // happens while that order's answer is still pending.
        while (lastOrder() == gemOrder) {
            Thread.onSpinWait();
        }
        webLogin(email, "secret123");
        // Because of the other device's login, delivery fails and the game gets 2001.
        assertEquals("2001 method_pay Confirm order failed", awaitResult("2001"));
        PayRoutes.Order subOrder = lastOrder();
        Purchase sub = lastPurchase();

        // Setting up a fresh activity is a new start; the email login after it leads to both
        // purchases being delivered.
        Robolectric.buildActivity(AppActivity.class).setup();
        emailLogin(email);
        waitFor(() -> gem.isConsumed() && sub.isAcknowledged());
        // Each redelivered purchase token ends up on its own server order.
        assertEquals(gem.getPurchaseToken(), gemOrder.purchaseToken);
        assertEquals(sub.getPurchaseToken(), subOrder.purchaseToken);

        // A further check records on the thread the earlier checks used: it starts no new one.
        Set<Thread> threads = poolThreads();
        CheckUnConsumerProductTools.getInstance().checkService();
        idle();
        assertTrue(threads.containsAll(poolThreads()));
    }

    /** The history answers 2007 while nothing was bought, then 2006 with the product and its time. */
    @Test
    public void purchaseHistory() {
        FENLETIX.getInstance().queryProducts(Collections.singletonList("gem_1"));
        // For one product id this call also yields a purchase-history result: 2007 while the store
        // holds no purchase.
        awaitResult("2007 method_purchase_history");
        // This purchase has no account and the order id "PB1".
        Purchase bought = BillingClient.putPurchase("gem_1", null, "PB1");

        FENLETIX.getInstance().queryProducts(Collections.singletonList("gem_1"));
        String r = awaitResult("2006 method_purchase_history ");
        // The answer is a JSON array of the product id and its purchase time, the time written as
        // a string.
        assertEquals("[{\"productId\":\"gem_1\",\"purchaseTime\":\"" + bought.getPurchaseTime() + "\"}]",
                r.substring("2006 method_purchase_history ".length()));
    }

    /**
     * Logs in as a guest and clears the results, so later waits see only pay lines.
     */
    private void guest() {
        loginView("over_sea_guest_login_button").performClick();
        awaitLogin();
        results.clear();
    }

    private void emailLogin(String email) {
        logInByEmail(email, "secret123");
        awaitLogin();
        results.clear();
    }

    private static PayParams order(String productId) {
        PayParams p = new PayParams();
        // nanoTime keeps each order id distinct within a run, so one order's result is never taken
        // for another's.
        p.setOrderId("cp-" + System.nanoTime());
        p.setProductId(productId);
        p.setProductName(productId);
        // Price and currency are fixed whatever the product; queryProducts reports the store's own
        // price.
        p.setPrice(0.99);
        p.setCurrencyCode("USD");
        p.setServerId("s1");
        p.setRoleId("r1");
        p.setRoleName("hero");
        return p;
    }

    /**
     * PayRoutes appends orders, so the last is the newest; an empty list makes get throw.
     */
    private static PayRoutes.Order lastOrder() {
        List<PayRoutes.Order> orders = PayRoutes.orders();
        return orders.get(orders.size() - 1);
    }

    private static Purchase lastPurchase() {
        List<Purchase> purchases = BillingClient.purchases();
        return purchases.get(purchases.size() - 1);
    }

    /**
     * Threads that Executors' default factory makes are named "pool-N-thread-M", so this picks the
     * checker's worker threads.
     */
    private static Set<Thread> poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).collect(Collectors.toSet());
    }

    /**
     * Formats a product as "ID TYPE PRICE CURRENCY", for example "gem_1 0 0.99 $".
     */
    private static String line(JSONObject p) {
        return p.getString("ID") + " " + p.getString("TYPE") + " " + p.getString("PRICE") + " " + p.getString("CURRENCY");
    }
}
