package com.jalmezo.stub;

import static com.jalmezo.stub.AccountRoutes.fail;
import static com.jalmezo.stub.StubServer.route;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the payment server of the account SDK (/payment/v2/pb/...): the game's products
 * (tests register them), and the orders it creates for logged-in accounts. A delivery
 * (callbackOrder) must name an order of that account, carry a purchase of the order's product made
 * for that order, signed as the billing stand-in signs (SHA-256 of the purchase JSON). Answers
 * {"code":0,"data":{..}} or {"code":c,"msg":..}: 1014 stale token, 2101 unknown product,
 * 2102 unknown order, 2103 the purchase does not match the order, 2104 delivered by another purchase.
 */
public final class PayRoutes {
    /** Product id to its type, "0" in-app or "1" subscription. */
    private static final Map<String, String> PRODUCTS = new HashMap<>();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<>();
    private static int nextId = 1;

    /** An order the server created; purchaseToken is set once it is delivered. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String appOrderId;
        public String productId;
        public String productType;
        public String purchaseToken;
    }

    private PayRoutes() {
    }

    public static synchronized void putProduct(String productId, String productType) {
        PRODUCTS.put(productId, productType);
    }

    /** The orders created so far, oldest first. */
    public static synchronized List<Order> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    public static void register(HttpServer s) {
        route(s, PayRoutes.class, "/payment/v2/pb/createOrder", (p, t) -> {
            if (!AccountRoutes.loggedIn(p.get("user_id"), t)) return fail(1014, "login expired, please log in again");
            String type = PRODUCTS.get(p.get("app_product_id"));
            if (type == null) return fail(2101, "unknown product");
            Order o = new Order();
            o.orderId = "PB" + (100000 + nextId++);
            o.userId = p.get("user_id");
            o.appOrderId = p.get("app_order_id");
            o.productId = p.get("app_product_id");
            o.productType = type;
            ORDERS.put(o.orderId, o);
            return ok(o);
        });
        route(s, PayRoutes.class, "/payment/v2/pb/callbackOrder", (p, t) -> {
            Order o = ORDERS.get(p.get("order_id"));
            if (!AccountRoutes.loggedIn(p.get("user_id"), t)) return fail(1014, "login expired, please log in again");
            if (o == null || !o.userId.equals(p.get("user_id"))) return fail(2102, "order does not exist");
            String data = p.get("purchaseData");
            JSONObject purchase = JSON.parseObject(data);
            String signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
            if (!signature.equals(p.get("dataSignature")) || !o.orderId.equals(purchase.getString("obfuscatedProfileId"))
                    || !o.productId.equals(purchase.getString("productId")) || !o.productId.equals(p.get("product_id"))) {
                return fail(2103, "the purchase does not match the order");
            }
            String token = purchase.getString("purchaseToken");
            if (o.purchaseToken != null && !o.purchaseToken.equals(token)) return fail(2104, "order already delivered");
            o.purchaseToken = token;
            return ok(o);
        });
    }

    private static String ok(Order o) {
        JSONObject data = new JSONObject();
        data.put("order_id", o.orderId);
        data.put("product_type", o.productType);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        return answer.toJSONString();
    }
}
