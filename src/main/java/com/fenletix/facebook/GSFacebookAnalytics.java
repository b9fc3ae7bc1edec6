/*
 * Forwards game analytics calls to an FBStatisticalModule, which receives every report either
 * through eventCustome or, for purchases, through eventPurchase. The constructor registers two
 * hooks on the FENLETIX singleton: an activity-resume callback that activates the Facebook
 * app-events logger, and a listener that turns a successful platform "pay" callback into a
 * payComplete call. Most methods flatten a JSON string into a String map and send it under a fixed
 * event name. Completed purchases are reported at most once per orderId for the life of this
 * instance, whether they arrive through the listener or through a direct payComplete call.
 */
package com.fenletix.facebook;

import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.gs.sdk.ActivityCallbackAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.api.IAnalytics;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GSFacebookAnalytics implements IAnalytics {

    /**
     * Holds orderIds already reported as purchases, each mapped to "1". It is only in memory, so
     * the once-per-order rule resets when a new instance is created.
     */
    private Map <String,String> purchaseInfo = new HashMap<>();
    private FBStatisticalModule statisticalModule;

    public GSFacebookAnalytics(){
        statisticalModule = new FBStatisticalModule();
        FENLETIX.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

            @Override
            public void onResume() {
                super.onResume();
                // Activates the Facebook app-events logger on every resume, using the application
                // from FENLETIX.
                AppEventsLogger.activateApp(FENLETIX.getInstance().getApp());
            }
        });

        // The listener receives every domain/origin pair; only the "platform"/"pay" combination is
        // acted on.
        FENLETIX.getInstance().addGSListener(new OnGSListener() {
            @Override
            public void callback(String domain, String origin, String content) {
                if (Objects.equals(domain, "platform") && Objects.equals(origin, "pay")) {
                    // Expects content to be JSON with an integer "code". Only code 0 goes on to
                    // report a purchase; any other code is ignored here.
                    int code = (Integer)JSON.parseObject(content).get("code");
                    if(code == 0){
                        // Order details come from GSPay's current pay parameters, not from the
                        // callback content. With no current parameters nothing is reported, and
                        // the price is turned into a String by concatenation.
                        PayParams payParams = GSPay.getInstance().getCurrPayParams();
                        if(null != payParams){
                            payComplete(payParams.getOrderId(), payParams.getProductId(), payParams.getPrice() + "", payParams.getCurrencyCode());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void delayInitSDK() {

    }

    @Override
    public void event(String eventName,String values) {
        // Every JSON value is stored through getString, so numbers and nested objects become their
        // string form.
        Map<String,String> map = new HashMap<>();
        JSONObject fields = JSON.parseObject(values);
        for (String key : fields.keySet()) {
            map.put(key, fields.getString(key));
        }
        // PreGameInvite is sent under the value of its step_id field rather than under its own
        // name, and without step_id nothing is sent. For example, {"step_id":"3","x":"y"} becomes
        // event "3" with {step_id=3, x=y}.
        if(eventName.equals("PreGameInvite")){
            String stepId = fields.getString("step_id");
            if(fields.containsKey("step_id")){
                statisticalModule.eventCustome(stepId, map);
            }
        }else{
            statisticalModule.eventCustome(eventName, map);
        }

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports false for every method name.
        return false;
    }

    @Override
    public void requestEvent() {
    }

    @Override
    public void login() {
        // Sends the same "enterGame" name that login(param) uses when sdk_login is absent.
        statisticalModule.eventCustome("enterGame");
    }

    @Override
    public void login(String param) {
        Map<String, String> map = new HashMap<>();
        JSONObject fields = JSON.parseObject(param);
        for (String key : fields.keySet()) {
            map.put(key, fields.getString(key));
        }
        // The presence of sdk_login switches the event to "game_login" with an empty map, so the
        // other JSON fields are dropped. Without that key, all fields go out as "enterGame".
        if (fields.containsKey("sdk_login")){
            statisticalModule.eventCustome("game_login", new HashMap<>());
        }else {
            statisticalModule.eventCustome("enterGame", map);
        }
    }

    @Override
    public void levelUp(String level) {
        Map<String, String> map = new HashMap<>();
        map.put("level", level);
        // The event name embeds the level. For example, level "7" is sent as "Lv7" with level=7.
        statisticalModule.eventCustome("Lv" + level, map);
    }

    @Override
    public void levelUp(String level, String json) {
        Map<String, String> requestData=new HashMap<>();
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            requestData.put(key, fields.getString(key));
        }
        // Put after the JSON copy, so the level argument wins over any "level" key in json.
        requestData.put("level",level);
        statisticalModule.eventCustome("Lv"+level,requestData);
    }

    @Override
    public void logout() {
        statisticalModule.eventCustome("game_logout");
    }

    @Override
    public void logout(String param) {
        Map<String, String> map = new HashMap<>();
        JSONObject fields = JSON.parseObject(param);
        for (String key : fields.keySet()) {
            map.put(key, fields.getString(key));
        }
        // Same event name as the no-argument logout, but carrying the JSON fields.
        statisticalModule.eventCustome("game_logout", map);
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        // Pay-start reports always carry the same four FENLETIX_ keys, built from the arguments.
        statisticalModule.eventCustome("game_pay_start", requestData);
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency, String json) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        JSONObject fields = JSON.parseObject(json);
        // JSON fields are copied after the FENLETIX_ keys, so a JSON key with the same name replaces
        // the fixed value.
        for (String key : fields.keySet()) {
            requestData.put(key, fields.getString(key));
        }
        statisticalModule.eventCustome("game_pay_start", requestData);
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency, String json) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            requestData.put(key, fields.getString(key));
        }
        statisticalModule.eventCustome("game_pay_failed", requestData);
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        statisticalModule.eventCustome("game_pay_failed", requestData);
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        // TextUtils.isEmpty is true for a missing entry, so only the first report of an orderId is
        // sent, and the order is marked afterwards. Calling twice with "A1" sends one
        // eventPurchase. Because HashMap accepts a null key, all calls with a null orderId share
        // one slot.
        if(TextUtils.isEmpty(purchaseInfo.get(orderId))){
            statisticalModule.eventPurchase(requestData);
            purchaseInfo.put(orderId, "1");
        }
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency, String json) {
        HashMap<String,String> requestData = new HashMap<>();
        requestData.put("FENLETIX_ORDER_ID", orderId);
        requestData.put("FENLETIX_PRODUCT_ID", productId);
        requestData.put("FENLETIX_PRICE", price);
        requestData.put("FENLETIX_CURRENCY", currency);
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            requestData.put(key, fields.getString(key));
        }
        // Same once-per-orderId rule as the four-argument overload. JSON fields that share a
        // FENLETIX_ key name have already replaced the fixed values.
        if(TextUtils.isEmpty(purchaseInfo.get(orderId))){
            statisticalModule.eventPurchase(requestData);
            purchaseInfo.put(orderId, "1");
        }
    }

    @Override
    public void exitGame() {
        statisticalModule.eventCustome("game_exit");
    }

    @Override
    public void preEvent(String event) {
        // The caller's event name is passed through unchanged, with no fields.
        statisticalModule.eventCustome(event,new HashMap<>());
    }

    @Override
    public void create() {
        statisticalModule.eventCustome("game_create_role");
    }

    @Override
    public void create(String json) {
        Map<String, String> map = new HashMap<>();
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            map.put(key, fields.getString(key));
        }
        // Same event name as create(), with the JSON fields attached.
        statisticalModule.eventCustome("game_create_role", map);
    }
}
