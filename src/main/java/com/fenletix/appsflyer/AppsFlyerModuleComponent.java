/*
 * Turns the game's analytics calls into named AppsFlyerModule events, each with a map of string
 * values. Calls such as login, role creation, level up, the payment steps and custom events all
 * follow this path. A JSON context string is parsed with fastjson and every value is converted to
 * text. Where fixed fields are put first, JSON keys of the same name replace them. The constructor
 * also listens for platform/pay callbacks and sends payComplete when the code is 0. Purchases are
 * reported once per order id, tracked in purchaseInfo, whichever path reports them.
 */
package com.fenletix.appsflyer;

import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.api.IAnalytics;
import com.fenletix.appsflyer.action.AppsflyerManager;
import com.fenletix.appsflyer.module.AppsFlyerModule;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AppsFlyerModuleComponent implements IAnalytics {


    /**
     * Maps each order id already reported as a purchase to "1". It is held in memory per instance,
     * so the dedup lasts only as long as this object.
     */
    private Map<String, String> purchaseInfo = new HashMap<>();
    private AppsFlyerModule statisticalModule;

    public AppsFlyerModuleComponent(){
        statisticalModule = new AppsFlyerModule();
        // Each instance registers its own listener, so two instances would each react to a pay
        // callback.
        FENLETIX.getInstance().addGSListener(new OnGSListener() {
            @Override
            public void callback(String domain, String origin, String content) {
                if (Objects.equals(domain, "platform") && Objects.equals(origin, "pay")) {
                    // The code field must be present and parse as an Integer, because the cast
                    // unboxes the parsed value.
                    int code = (int) JSON.parseObject(content).get("code");
                    if (code == 0) {
                        PayParams payParams = GSPay.getInstance().getCurrPayParams();
                        if ( payParams != null ) {
                            // The price is turned into text by concatenation. Because this goes
                            // through payComplete, a later direct payComplete for the same order
                            // id is skipped.
                            payComplete(payParams.getOrderId(), payParams.getProductId(), payParams.getPrice() + "", payParams.getCurrencyCode());
                        }
                    }
                }
            }
        });
        // Set after the listener is registered, at the end of construction.
        AppsflyerManager.getInstance().setInitCalled(true);
    }

    @Override
    public void requestEvent() {

    }

    @Override
    public void delayInitSDK() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Answers true for every method name.
        return true;
    }

    @Override
    public void event(String eventName, String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();


        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            // String.valueOf accepts any value type, turning a number into its text and a null into
            // "null".
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }

        // PreGameInvite is reported under its step_id; without step_id nothing is sent.
        if (eventName.equals("PreGameInvite")) {
            //初始化和请求消息预填不用上报，跳过
            if ( contextDataObject.containsKey("step_id") ) {
                // The step_id value becomes the event name, so {"step_id":null} passes the
                // containsKey check and sends an event named "null".
                String stepId  = contextData.get("step_id");
                statisticalModule.eventCustome(stepId, contextData);
            }
        } else {
            // Every other event keeps its own name and its full converted context.
            statisticalModule.eventCustome( eventName, contextData );
        }
    }

    @Override
    public void login() {
        Map<String, String> contextData = new HashMap<String, String>();
        statisticalModule.eventCustome("enterGame", contextData);
    }

    @Override
    public void login(String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();

        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }
        //sdk内部登录，上报game_login
        if ( contextDataObject.containsKey("sdk_login") ) {
            // Only the presence of the key matters, so {"sdk_login":false} still sends game_login,
            // and the other context entries are dropped.
            statisticalModule.eventCustome("game_login", new HashMap<String, String>());
        }else {
            // Without sdk_login, the login is reported like the no-argument login(), but with the
            // context attached.
            statisticalModule.eventCustome("enterGame",contextData);
        }
    }

    @Override
    public void logout() {
        Map<String, String> contextData = new HashMap<String, String>();
        statisticalModule.eventCustome("game_logout", contextData);
    }

    @Override
    public void logout(String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();

        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }
        // Sends the same event name as logout(), with the parsed context in place of an empty map.
        statisticalModule.eventCustome("game_logout", contextData);
    }

    @Override
    public void create() {
        Map<String, String> contextData = new HashMap<String, String>();
        statisticalModule.eventCustome("game_create_role", contextData);
    }

    @Override
    public void create(String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();

        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }
        // Sends the same event name as create(), with the parsed context added.
        statisticalModule.eventCustome("game_create_role", contextData);
    }

    @Override
    public void levelUp(String level) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("level", level);
        // Event name is built from the level, e.g. level "12" gives "Lv12". The level goes under
        // key "level" here but FENLETIX_ROLE_LEVEL in the other overload.
        statisticalModule.eventCustome("Lv" + level, contextData);

    }

    @Override
    public void levelUp(String level, String contextDataString) {

        Map<String, String> contextData = new HashMap<String, String>();

        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }

        // Put after the JSON entries, so it overrides a FENLETIX_ROLE_LEVEL from contextDataString.
        contextData.put("FENLETIX_ROLE_LEVEL", level);
        statisticalModule.eventCustome("Lv" + level, contextData);
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);
        // The no-JSON overload sends only the four fixed fields.
        statisticalModule.eventCustome("game_pay_start", contextData);
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency, String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);

        // JSON entries are merged after the fixed fields, so a same-named key such as FENLETIX_PRICE
        // replaces the argument.
        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }
        statisticalModule.eventCustome("game_pay_start", contextData);
    }


    @Override
    public void payFailed(String orderId, String productId, String price, String currency) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);
        // The same four fixed fields go out as in payStart, under the failure event name.
        statisticalModule.eventCustome("game_pay_failed", contextData);
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency, String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);

        // As in payStart, JSON keys of the same name replace the fixed fields.
        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }
        statisticalModule.eventCustome("game_pay_failed", contextData);

    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);

        //接口重复调用上报，需要屏蔽
        if (TextUtils.isEmpty(purchaseInfo.get(orderId))) {
            // First call for an order id reports it and stores "1"; a second call with the same id
            // finds a non-empty value and sends nothing. HashMap accepts a null key, so a null
            // order id is deduped too.
            statisticalModule.eventPurchase(contextData);
            purchaseInfo.put(orderId, "1");
        }
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency, String contextDataString) {
        Map<String, String> contextData = new HashMap<String, String>();
        contextData.put("FENLETIX_ORDER_ID", orderId);
        contextData.put("FENLETIX_PRODUCT_ID", productId);
        contextData.put("FENLETIX_PRICE", price);
        contextData.put("FENLETIX_CURRENCY", currency);

        Map<String,Object> contextDataObject = JSON.parseObject(contextDataString,Map.class);
        for (String key : contextDataObject.keySet()) {
            Object value = contextDataObject.get(key);
            contextData.put(key, String.valueOf(value));
        }

        //接口重复调用上报，需要屏蔽
        if (TextUtils.isEmpty(purchaseInfo.get(orderId))) {
            // This shares purchaseInfo with the other overload and the pay listener, so whichever
            // reports an order first blocks the rest for that id.
            statisticalModule.eventPurchase(contextData);
            purchaseInfo.put(orderId, "1");
        }
    }

    @Override
    public void exitGame() {
        // Sent with an empty map.
        statisticalModule.eventCustome("game_exit", new HashMap<String, String>());
    }

    @Override
    public void preEvent(String eventName) {
        HashMap<String,String> contextData =  new HashMap<String,String>();
        // The name is sent unchanged with an empty map, without the PreGameInvite handling that
        // event() applies.
        statisticalModule.eventCustome( eventName, contextData );
    }

}
