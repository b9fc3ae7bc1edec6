/*
 * Finds Google Play purchases that were paid for but never confirmed with the game server, then
 * retries sending them to the server until one succeeds or a retry budget runs out. checkService
 * connects the billing client if needed and issues one in-app query and one subscription query.
 * Each query result is recorded on a background executor into purchaseMap and into a persisted
 * per-key retry counter, and then a repeating UI-thread timer is started or restarted. On every
 * timer tick, checkOrder spends one retry per tracked entry by posting the purchase data to the
 * server. A successful reply removes the entry and its counter, then consumes or acknowledges the
 * purchase with Play; the map and counters are shared between the executor thread, the UI thread
 * and the network callbacks.
 */
package com.lordatra.google.pay.tools;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.alibaba.fastjson.JSON;
import com.lordatra.common.ActionReportTools;
import com.lordatra.common.Logger;
import com.lordatra.common.SpUtils;
import com.lordatra.google.pay.PayHelper;
import com.lordatra.listener.PackNetCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.OverSeaUserModel;
import com.lordatra.net.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckUnConsumerProductTools {
    private final String TAG = "CheckUnConsumerProductTools";
    /**
     * Prefix of the persisted retry-counter keys. The suffix is the order ID for purchases that
     * carry one, or a product ID for subscriptions that do not, so both kinds share one key space
     * in the store.
     */
    private final String KEY_ORDER_ID_HEADER = "unconsumed_or_unacknowled_";
    /**
     * Only touched inside createTimer's UI-thread runnable and in onDestroy. Each new timer
     * cancels and replaces the previous one, so at most one timer created here is ticking at a
     * time.
     */
    private CountDownTimer countDownTimer;
    /**
     * Purchases awaiting server confirmation, keyed by order ID or by product ID. It is a
     * ConcurrentHashMap because the record executor and the network callbacks write to it while
     * checkOrder iterates it on the UI thread.
     */
    private ConcurrentHashMap<String, SDKPurchase> purchaseMap;
    /**
     * Has a single thread, so record calls from the in-app and subscription listeners never
     * overlap and their counter writes happen one after another.
     */
    private final ExecutorService recordExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holder idiom: INSTANCE is built when the JVM first initializes this class, which happens on
     * the first getInstance call, without explicit locking.
     */
    private static class ToolsHolder {
        private static final CheckUnConsumerProductTools INSTANCE = new CheckUnConsumerProductTools();
    }

    private CheckUnConsumerProductTools() {
        purchaseMap = new ConcurrentHashMap<>();
    }

    /**
     * Inner (non-static) listener so it can reach the outer map, executor and timer. There is one
     * instance per query, and it carries the product type that decides how each returned purchase
     * is recorded.
     */
    public class SDKCheckPurchasesResponseListener implements PurchasesResponseListener {
        /**
         * "0" for in-app products and "1" for subscriptions, as passed by checkUnConsumerProduct;
         * any value other than "1" takes the in-app path.
         */
        private String productType = "";
        public SDKCheckPurchasesResponseListener(String productType){
            this.productType = productType;
        }
        /**
         * On a non-OK billing result nothing is recorded and the timer is left as it is. Otherwise
         * the work moves off the calling thread onto recordExecutor.
         */
        @Override
        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
            int responseCode = result.getResponseCode();
            Logger.showLogD(TAG + ": SDKCheckPurchasesResponseListener, productType:  "+productType+" , responseCode: " + responseCode);
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                return;
            }
            // Recording runs on the one shared single-thread executor, and the timer is started only
            // after every purchase in this response has been recorded.
            recordExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // A null or empty list returns before createTimer, so a query that finds
                    // nothing neither starts nor restarts the periodic check.
                    if (purchases == null || purchases.isEmpty()) {
                        Logger.showLogD(TAG + ": SDKCheckPurchasesResponseListener, purchases is null , return");
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        Logger.showLogD(TAG + ": SDKCheckPurchasesResponseListener\n"
                                +" productType:  "+productType+"\n"
                                +" getPurchaseState: " + purchase.getPurchaseState() + "\n"
                                +" isAcknowledged: " + purchase.isAcknowledged() + "\n"
                                +" getProducts().size(): " + purchase.getProducts().size() + "\n"
                                +" purchase.getAccountIdentifiers(): " + purchase.getAccountIdentifiers());

                        // Pending purchases, any other non-purchased state and purchases without
                        // product IDs are skipped; only paid purchases are sent on to the server.
                        if (purchase == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.getProducts().isEmpty()) {
                            Logger.showLogD(TAG + ": no unconsume or unacknowled product");
                            continue;
                        }
                        if("1".equals(productType)){
                            recordSubscribtionProduct(purchase);
                        } else {
                            recordConsumeProduct(purchase);
                        }
                    }
                    // The in-app and subscription responses both end here, so whichever finishes
                    // second cancels the timer started by the first and starts a fresh one.
                    createTimer();
                }
            });
        }
    }

    public static CheckUnConsumerProductTools getInstance() {
        return CheckUnConsumerProductTools.ToolsHolder.INSTANCE;
    }

    /**
     * Entry point; it does nothing when PayHelper has no billing client. A disconnect after setup
     * is only logged, and this code neither reconnects nor repeats the query.
     */
    public void checkService() {
        if (PayHelper.getInstance().getBillingService() == null) {
            return;
        }
        if (!PayHelper.getInstance().getBillingService().isReady()) {
            PayHelper.getInstance().getBillingService().startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.showLogD(TAG + ": Google Billing service connect success");
                        checkUnConsumerProduct();
                    } else {
                        Logger.showLogD(TAG + ": Google Billing service connect fail: " + billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Logger.showLogD(TAG + ": Google Billing service disconnected");
                }
            });
        } else {
            Logger.showLogD(TAG + ": Google Billing service is already connected");
            checkUnConsumerProduct();
        }
    }

    /**
     * Needs a connected billing client. The two async queries are independent, so their responses
     * can arrive in either order, and each is handled by its own listener.
     */
    private void checkUnConsumerProduct() {
        Logger.showLogD(TAG + ": Start check unConsumer product");
        //0单次商品
        PayHelper.getInstance().getBillingService().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new SDKCheckPurchasesResponseListener("0"));
        //1订阅商品
        PayHelper.getInstance().getBillingService().queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), new SDKCheckPurchasesResponseListener("1"));
    }

    public void addPurchaseMap(SDKPurchase purchase) {
        if (purchase == null || purchase.getPurchase() == null || purchase.getPurchase().getAccountIdentifiers() == null) {
            return;
        }
        String orderID = purchase.getPurchase().getAccountIdentifiers().getObfuscatedProfileId();
        if (!TextUtils.isEmpty(orderID)) {
            // An order that is already tracked keeps its first SDKPurchase and its current
            // counter. Only a new key gets its counter set to 6 and a map entry.
            if (!purchaseMap.containsKey(orderID)) {
                Logger.showLogD(TAG + ": addPurchaseMap orderID: " + orderID);
                SpUtils.setSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + orderID, 6);
                purchaseMap.put(orderID, purchase);
            }
        }
    }

    /**
     * Used for subscriptions that carry no order ID: the same SDKPurchase is stored once per
     * non-empty product ID. Unlike addPurchaseMap, an existing key is overwritten and its counter
     * is reset to 6.
     */
    public void addPurchaseMapWithoutOderID(SDKPurchase purchase) {
        if (purchase == null || purchase.getPurchase() == null) {
            return;
        }
        Purchase targetPurchase = purchase.getPurchase();
        for (int i = 0; i < targetPurchase.getProducts().size(); i++) {
            String productID = targetPurchase.getProducts().get(i);
            if (!TextUtils.isEmpty(productID)) {
                Logger.showLogD(TAG + ": addPurchaseMapWithoutOderID productID: " + productID);
                SpUtils.setSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + productID, 6);
                purchaseMap.put(productID, purchase);
            }
        }
    }

    /**
     * Moves to the activity's UI thread so the CountDownTimer is created there, and its callbacks,
     * including checkOrder, run on that thread.
     */
    private void createTimer() {
        SdkManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Runs for 60 seconds and ticks every 10 seconds. onFinish calls createTimer
                // again, so ticks continue about every 10 seconds until onDestroy cancels the
                // timer.
                countDownTimer = new CountDownTimer(60 * 1 * 1000, 10 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        checkOrder();
                    }

                    @Override
                    public void onFinish() {
                        createTimer();
                    }
                };
                countDownTimer.start();
            }
        });
    }

    /**
     * Each tick spends one retry per tracked key. Example: a key stored with 6 is read as 6, saved
     * as 5 and retried; after six ticks it is saved as 0, and on the seventh tick it reads 0, so
     * its map entry is dropped and its stored key deleted.
     */
    private void checkOrder() {
        if (purchaseMap == null || purchaseMap.isEmpty()) {
            return;
        }
        Logger.showLogD(TAG + ": start check order, purchaseMap.size: " + purchaseMap.size());
        for (String key : purchaseMap.keySet()) {
            // A missing key reads as 0, so an entry whose counter was removed elsewhere is dropped
            // on this tick.
            int retryTime = SpUtils.getSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + key, 0);
            Logger.showLogD(TAG + ": check orderID or productID is : " + key + ", retryTime: " + retryTime);
            if (retryTime > 0) {
                // The counter is decremented before the request is sent, so a request that fails
                // or never returns still uses up a retry.
                SpUtils.setSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + key, --retryTime);
                SDKPurchase sdkPurchase = purchaseMap.get(key);
                // Entries flagged as having no order ID go to the subscription supplement
                // endpoint; all others go to the order callback endpoint.
                if (sdkPurchase != null) {
                    if (sdkPurchase.isHasOrderID()) {
                        retryConfirmOrderService(sdkPurchase);
                    } else {
                        retryConfirmOrderWithoutOderIDService(sdkPurchase);
                    }
                }

            } else {
                purchaseMap.remove(key);
                SpUtils.remove(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + key);
            }
        }
    }

    /**
     * When no user is logged in, or the purchase has no order ID, the attempt is skipped and the
     * retry already spent is not restored. Otherwise it posts the order ID, the current user ID,
     * the Play purchase JSON and the signature, reporting a start event before the request and an
     * end event with the outcome.
     */
    private void retryConfirmOrderService(SDKPurchase sdkPurchase) {
        if (!UserManager.getInstance().isLogin()) {
            Logger.showLogD(TAG + ": not login !");
            return;
        }
        if (sdkPurchase.getPurchase() == null || sdkPurchase.getPurchase().getAccountIdentifiers() == null || TextUtils.isEmpty(sdkPurchase.getPurchase().getAccountIdentifiers().getObfuscatedProfileId())) {
            Logger.showLogD(TAG + ": purchase or orderID is null !");
            return;
        }
        String orderID = sdkPurchase.getPurchase().getAccountIdentifiers().getObfuscatedProfileId();
        String product_type = sdkPurchase.getProductType();
        Logger.showLogD(TAG + ": retryConfirmOrderService,orderID: " + orderID+" ,  product_type: "+product_type);
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderID);
        map.put("user_id", UserManager.getInstance().getCurrentUser().getUser_id());
        map.put("pay_type", "61000");
        map.put("purchaseData", sdkPurchase.getPurchase().getOriginalJson());
        map.put("dataSignature", sdkPurchase.getPurchase().getSignature());
        // Each put replaces the previous value under "product_id", so only the last non-empty
        // product ID is sent.
        for (String productID : sdkPurchase.getPurchase().getProducts()) {
            if (!TextUtils.isEmpty(productID)) {
                map.put("product_id", productID);
            }
        }
        map.put("product_type", product_type);
        /************************************数据上报******************************************/
        action("event_pay_ticket_veritify_request_start",
                "客户发起服务端补发订单请求（有订单号）", "0",
                product_type,
                orderID,
                sdkPurchase.getPurchase().getOriginalJson(),
                sdkPurchase.getPurchase().getSignature());
        /************************************数据上报 end*******************************************/
        HttpHelper.getInstance().post("/payment/v2/pb/callbackOrder", map, UserManager.getInstance().getCurrentUser().getToken(), new PackNetCallBack() {
            @Override
            public void success(String body) {
                Logger.showLogD(TAG + ": retryConfirmOrderService success: " + body);
                // A body that fastjson cannot parse as a JSON object throws here. The catch below
                // then reports result "1" and leaves the entry in place.
                try {
                    com.alibaba.fastjson.JSONObject response = JSON.parseObject(body);
                    String responseOrderID = response.getString("order_id");
                    // The entry is removed by the order_id the server returns, or by the local
                    // orderID when the response omits it. If it names another order, the local
                    // entry stays and is retried until its counter runs out.
                    if (responseOrderID == null) {
                        responseOrderID = orderID;
                    }
                    purchaseMap.remove(responseOrderID);
                    SpUtils.remove(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + responseOrderID);
                    /************************************数据上报******************************************/
                    action("event_pay_ticket_veritify_request_end",
                            "客户获悉服务端补发订单结果（有订单号）", "0",
                            product_type,
                            orderID,
                            sdkPurchase.getPurchase().getOriginalJson(),
                            sdkPurchase.getPurchase().getSignature());
                    /************************************数据上报 end*******************************************/
                    //消耗商品
                    if (!TextUtils.isEmpty(sdkPurchase.getProductType()) && "1".equals(sdkPurchase.getProductType())) {
                        // The purchase is finished with Play only after the server has accepted
                        // it. Subscriptions ("1") are acknowledged; everything else is consumed,
                        // so the in-app item can be bought again.
                        acknowledgePurchase(sdkPurchase.getPurchase());
                    } else {
                        consumeAsync(sdkPurchase.getPurchase());
                    }
                } catch (Exception e) {
                    Logger.showLogD(TAG + ": retryConfirmOrderService exception: " + e.getMessage());
                    /************************************数据上报******************************************/
                    action("event_pay_ticket_veritify_request_end",
                            "客户获悉服务端补发订单结果（有订单号）", "1",
                            product_type,
                            orderID,
                            sdkPurchase.getPurchase().getOriginalJson(),
                            sdkPurchase.getPurchase().getSignature());
                    /************************************数据上报 end*******************************************/
                }
            }

            // A network or server failure only reports result "1"; the entry and its counter are
            // left for the next tick.
            @Override
            public void failed(int code, String msg) {
                Logger.showLogD(TAG + ": retryConfirmOrderService failed," + msg);
                /************************************数据上报******************************************/
                action("event_pay_ticket_veritify_request_end",
                        "客户获悉服务端补发订单结果（有订单号）", "1",
                        product_type,
                        orderID,
                        sdkPurchase.getPurchase().getOriginalJson(),
                        sdkPurchase.getPurchase().getSignature());
                /************************************数据上报 end*******************************************/
            }
        });
    }

    /**
     * Same retry flow for purchases without an order ID. It posts to the subscription supplement
     * endpoint, always with product type "1", and returns without sending anything when the stored
     * product type is empty.
     */
    private void retryConfirmOrderWithoutOderIDService(SDKPurchase sdkPurchase) {
        if (!UserManager.getInstance().isLogin()) {
            Logger.showLogD(TAG + ": not login !");
            return;
        }
        if (sdkPurchase.getPurchase() == null) {
            Logger.showLogD(TAG + ": purchase is null !");
            return;
        }
        String product_type = sdkPurchase.getProductType();
        Logger.showLogD(TAG + ": retryConfirmOrderWithoutOderIDService, product_type: " + product_type);
        if (TextUtils.isEmpty(product_type)) {
            Logger.showLogD(TAG + ": productType is empty !");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("pay_type", "61000");
        map.put("product_type", "1");
        map.put("purchaseData", sdkPurchase.getPurchase().getOriginalJson());
        map.put("dataSignature", sdkPurchase.getPurchase().getSignature());
        for (String productID : sdkPurchase.getPurchase().getProducts()) {
            if (!TextUtils.isEmpty(productID)) {
                map.put("product_id", productID);
            }
        }
        // No order ID is sent. Instead, "user_id" holds a JSON array of the IDs of every user
        // UserManager returns, not only the current user's.
        List<OverSeaUserModel> users = UserManager.getInstance().getAllUsers();

        com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
        for (int index = 0; index < users.size(); index++) {
            String userID = users.get(index).getUser_id();
            jsonArray.add(userID);
        }
        map.put("user_id", jsonArray);
        /************************************数据上报******************************************/
        action("event_pay_missed_order_reissue_without_ID_request_start",
                "客户发起服务端补发订单请求（无订单号）",
                "0", "1",
                "",
                sdkPurchase.getPurchase().getOriginalJson(),
                sdkPurchase.getPurchase().getSignature());
        /************************************数据上报 end*******************************************/
        HttpHelper.getInstance().post("/pay/v2/google/subscription/supplement", map, UserManager.getInstance().getCurrentUser().getToken(), new PackNetCallBack() {
            @Override
            public void success(String body) {
                try {
                    // addPurchaseMapWithoutOderID keyed the purchase by each of its product IDs,
                    // so every one of those keys is removed.
                    for (String productID : sdkPurchase.getPurchase().getProducts()) {
                        purchaseMap.remove(productID);
                        SpUtils.remove(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + productID);
                    }
                    /************************************数据上报******************************************/
                    action("event_pay_missed_order_reissue_without_ID_request_end",
                            "客户获悉服务端补发订单结果（无订单号）",
                            "0", "1",
                            "",
                            sdkPurchase.getPurchase().getOriginalJson(),
                            sdkPurchase.getPurchase().getSignature());
                    /************************************数据上报 end*******************************************/
                    acknowledgePurchase(sdkPurchase.getPurchase());
                } catch (Exception e) {
                    // Reports result "1" and keeps all the product-ID entries for later ticks.
                    Logger.showLogD(TAG + ": retryConfirmOrderWithoutOderIDService exception: " + e.getMessage());
                    /************************************数据上报******************************************/
                    action("event_pay_missed_order_reissue_without_ID_request_end",
                            "客户获悉服务端补发订单结果（无订单号）",
                            "1", "1",
                            "",
                            sdkPurchase.getPurchase().getOriginalJson(),
                            sdkPurchase.getPurchase().getSignature());
                    /************************************数据上报 end*******************************************/
                }
            }

            // A failure is only reported, with no log line and no change to the map, so retries
            // continue until the counters reach 0.
            @Override
            public void failed(int code, String msg) {
                /************************************数据上报******************************************/
                action("event_pay_missed_order_reissue_without_ID_request_end",
                        "客户获悉服务端补发订单结果（无订单号）",
                        "1", "1",
                        "",
                        sdkPurchase.getPurchase().getOriginalJson(),
                        sdkPurchase.getPurchase().getSignature());
                /************************************数据上报 end*******************************************/
            }
        });
    }

    /**
     * Asks Play to consume the purchase by its token. The outcome is only logged and a failed
     * consume is not retried here, so the still-unconsumed purchase can be returned again by a
     * later checkService query.
     */
    public void consumeAsync(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.showLogD(TAG + ": onConsumeResponse: consume success");
                } else {
                    Logger.showLogD(TAG + ": onConsumeResponse: consume failed");
                }
            }
        };
        PayHelper.getInstance().getBillingService().consumeAsync(consumeParams, listener);
    }

    /**
     * Acknowledges the purchase by its token; the result is only logged and is not retried here.
     */
    public void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.showLogD(TAG + ": acknowledgePurchase: acknowledge success");
                } else {
                    Logger.showLogD(TAG + ": acknowledgePurchase: acknowledge failed");
                }
            }
        };
        PayHelper.getInstance().getBillingService().acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    /**
     * Stops only the periodic checks. purchaseMap, the persisted counters and recordExecutor are
     * left as they are, and a later query response would start a new timer.
     */
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only unacknowledged subscriptions are tracked; those without account identifiers are
     * ignored. With an order ID the purchase goes through addPurchaseMap; without one it is
     * tracked per product ID and marked as having no order ID.
     */
    private void recordSubscribtionProduct(Purchase purchase) {
        if (!purchase.isAcknowledged() && purchase.getAccountIdentifiers() != null) {
            String orderID = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            Logger.showLogD(TAG + ": unacknowled oder: " + orderID);
            if (!TextUtils.isEmpty(orderID)) {
                SDKPurchase sdkPurchase = new SDKPurchase();
                sdkPurchase.setPurchase(purchase);
                sdkPurchase.setProductType("1");
                // Because the counter is set to 6 here before addPurchaseMap, every query that
                // returns this unacknowledged order resets its counter, even when addPurchaseMap
                // skips the already tracked key.
                SpUtils.setSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + orderID, 6);
                addPurchaseMap(sdkPurchase);
            } else {
                String productID = purchase.getProducts().get(0);
                SDKPurchase sdkPurchase = new SDKPurchase();
                sdkPurchase.setPurchase(purchase);
                sdkPurchase.setProductType("1");
                sdkPurchase.setHasOrderID(false);
                addPurchaseMapWithoutOderID(sdkPurchase);
            }
        }
    }

    /**
     * Records every purchased in-app item that has a non-empty order ID, without checking
     * acknowledgement. Unlike subscriptions, in-app items without account identifiers or an order
     * ID are not tracked at all.
     */
    private void recordConsumeProduct(Purchase purchase) {
        if (purchase.getAccountIdentifiers() != null) {
            String orderID = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            Logger.showLogD(TAG + ": unconsume order: " + orderID);
            if (!TextUtils.isEmpty(orderID)) {
                SDKPurchase sdkPurchase = new SDKPurchase();
                sdkPurchase.setPurchase(purchase);
                sdkPurchase.setProductType("0");
                // As with subscriptions, each query that returns this order resets its counter to
                // 6, even when the order is already tracked.
                SpUtils.setSpInt(SdkManager.getInstance().getActivity(), KEY_ORDER_ID_HEADER + orderID, 6);
                addPurchaseMap(sdkPurchase);
            }
        }
    }

    //$product_type	String	是	0为单次商品，1为订阅商品
    //$order_id String 是  订单号
    //$purchaseData String 是
    //$dataSignature String 是
    private void action(String eventName, String message, String result, String product_type, String order_id, String purchaseData, String dataSignature) {
        // Puts the four purchase fields under $-prefixed keys and sends them to ActionReportTools
        // as a "pay" event; result is "0" for a start or a success and "1" for a failure.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("$product_type", product_type);
        jsonObject.put("$order_id", order_id);
        jsonObject.put("$purchaseData", purchaseData);
        jsonObject.put("$dataSignature", dataSignature);

        ActionReportTools.getInstance().action("pay", eventName, result, message, jsonObject);
    }
}
