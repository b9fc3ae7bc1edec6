/*
 * Reports game analytics events to Firebase Analytics. Each report rebuilds the shared bundle
 * through setBundle with the current user and role fields, adds call-specific fields, and logs it
 * under a fixed event name. The event and levelUp methods instead pass through requestStatistical,
 * which reloads the firebase_profile.json asset on every call, maps the game event ID to a
 * Firebase event name, and drops the report when there is no mapping. The constructor initialises
 * Firebase and registers a listener that turns a successful platform "pay" callback into
 * payComplete. Completed purchases are logged at most once per orderId for the life of this
 * instance.
 */
package com.fenletix.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.sdk.GSAnalyticsAdapter;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.OnGSListener;
import com.google.gson.internal.LinkedTreeMap;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.UTResult;
import com.gs.sdk.plugin.GSPay;
import com.gs.sdk.plugin.GSUser;
import com.gs.sdk.utils.GSActivityUtils;
import com.gs.sdk.utils.Utils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.gson.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GSFirebaseAnalytics extends GSAnalyticsAdapter {

    /**
     * Obtained from the top activity. requestStatistical replaces it on every call, while the
     * other methods fetch it only when it is still null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared between calls. Every reporting method must call setBundle first to start a fresh
     * Bundle, otherwise fields from the previous event would leak in.
     */
    private Bundle bundle=null;
    //事件内容
    private LinkedTreeMap<String,String> assetDict = new LinkedTreeMap<>();

    //记录付费的单子防止重复上报
    private Map <String,String> purchaseInfo = new HashMap<>();

    public GSFirebaseAnalytics(){
        // Firebase is initialised before the pay listener is registered, so a pay callback can
        // only arrive after initialisation.
        GSFirebaseTools.initFirebase();
        //监听支付: once per adapter, here, so init drops it with the adapter it replaces
        FENLETIX.getInstance().addGSListener(new OnGSListener() {
            @Override
            public void callback(String domain, String origin, String content) {
                if (Objects.equals(domain, "platform") && Objects.equals(origin, "pay")) {
                    // The same rule as elsewhere: only a "platform"/"pay" callback whose JSON
                    // "code" equals 0 leads to a report, using GSPay's current pay parameters, and
                    // nothing is reported when there are none.
                    int code = (Integer)JSON.parseObject(content).get("code");
                    if(code == 0){
                        PayParams payParams = GSPay.getInstance().getCurrPayParams();
                        if(null != payParams){
                            payComplete(payParams.getOrderId(), payParams.getProductId(), payParams.getPrice() + "", payParams.getCurrencyCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the Firebase event name for a game event ID, or null when neither the asset config
     * nor the built-in entries map it. Callers treat that null as "do not log".
     */
    private String requestStatistical(String event){
        //从 firebase_profile.json 中查找事件对应的目标事件名称，没有配置就返回空
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());

        // A missing asset or a failed parse both leave an empty map, so only the built-in entries
        // below remain.
        String assetConfig = Utils.getAssetConfigs(FENLETIX.getInstance().getApp(), "firebase_profile.json");
        if (assetConfig == null){
            assetDict = new LinkedTreeMap<>();
        } else {
            assetDict = GsonUtils.fromJson(assetConfig, LinkedTreeMap.class);
            if (assetDict == null) assetDict = new LinkedTreeMap<>();
        }
        // The built-in entries are put after the config is loaded, so they replace any config
        // entry with the same key. For example, "enterGame" always maps to "loginRole".
        assetDict.put("game_login", "login");
        assetDict.put("enterGame", "loginRole");
        assetDict.put("game_create_role", "CreateRole");
        assetDict.put("104", "LoginRole");
        assetDict.put("game_logout", "logout");

        if(TextUtils.isEmpty(assetDict.get(event))){
            LogFirebaseUtils.d("游戏事件ID："  + "【" + event + "】"  + "，没找到目标事件名称，不需要上传");
        }else{
            LogFirebaseUtils.d("游戏事件ID："  + "【" + event + "】" + "目标事件名称：" + "【" + assetDict.get(event) + "】");
        }

        return assetDict.get(event);
    }



    @Override
    public void event(String event,String value) {
        // requestStatistical has just set mFirebaseAnalytics, so this method needs no null check
        // of its own. Unmapped events are dropped entirely.
        String eventName = requestStatistical(event);

        LogFirebaseUtils.d("Fireabse event from event name :" + event + " to event name with id :" + eventName, "event value", value);

        if(!TextUtils.isEmpty(eventName)){
            setBundle();
            //自定义
            if (!TextUtils.isEmpty(value)){
                JSONObject fields = JSON.parseObject(value);
                for (String key : fields.keySet()) {
                    bundle.putString(key, fields.getString(key));
                }
            }
            //记录自定义事件
            mFirebaseAnalytics.logEvent(eventName,bundle);
        }
    }

    @Override
    public void login() {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        LogFirebaseUtils.d("Firebase" + " 无参打点事件，事件名称：game_login, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_login",bundle);
    }

    @Override
    public void login(String param) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        JSONObject fields = JSON.parseObject(param);
        for (String key : fields.keySet()) {
            // JSON fields are written after setBundle, so a key such as FENLETIX_USER_ID in param
            // replaces the stored user value.
            bundle.putString(key, fields.getString(key));
        }
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_login, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_login",bundle);
    }

    @Override
    public void logout() {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        LogFirebaseUtils.d("Firebase" + " 无参打点事件，事件名称：game_logout, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_logout",bundle);
    }

    @Override
    public void logout(String param) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        JSONObject fields = JSON.parseObject(param);
        for (String key : fields.keySet()) {
            bundle.putString(key, fields.getString(key));
        }
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_logout, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_logout",bundle);
    }

    @Override
    public void create() {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        LogFirebaseUtils.d("Firebase" + " 无参打点事件，事件名称：game_create_role, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_create_role",bundle);
    }

    @Override
    public void create(String param) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        JSONObject fields = JSON.parseObject(param);
        for (String key : fields.keySet()) {
            bundle.putString(key, fields.getString(key));
        }
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_create_role, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_create_role",bundle);
    }

    @Override
    public void levelUp(String level) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        //请求一下看能不能打点
        String eventName = requestStatistical("Lv"+level);
        if(!TextUtils.isEmpty(eventName)){
            // Written after setBundle, so the argument replaces the role level taken from the
            // stored role parameters.
            bundle.putString("FENLETIX_ROLE_LEVEL", level);
            LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：" + eventName + ", data: " + GsonUtils.toJson(bundle));
            //记录自定义事件
            mFirebaseAnalytics.logEvent(eventName,bundle);
        }
    }

    @Override
    public void levelUp(String level, String json) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        //请求一下看能不能打点
        String eventName = requestStatistical("Lv"+level);
        if(!TextUtils.isEmpty(eventName)){
            bundle.putString("FENLETIX_ROLE_LEVEL", level);
            // Parsed after FENLETIX_ROLE_LEVEL is set, so a JSON field of that name overrides it.
            JSONObject fields = JSON.parseObject(json);
            for (String key : fields.keySet()) {
                bundle.putString(key, fields.getString(key));
            }
            LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称："  + eventName + ", data: " + GsonUtils.toJson(bundle));
            //记录自定义事件
            mFirebaseAnalytics.logEvent(eventName,bundle);
        }
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        // Pay reports always carry these four FENLETIX_ keys on top of the user and role fields.
        bundle.putString("FENLETIX_PRICE", price);
        bundle.putString("FENLETIX_ORDER_ID", orderId);
        bundle.putString("FENLETIX_PRODUCT_ID", productId);
        bundle.putString("FENLETIX_CURRENCY", currency);
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_pay_start, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_pay_start",bundle);
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency, String json) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        bundle.putString("FENLETIX_PRICE", price);
        bundle.putString("FENLETIX_ORDER_ID", orderId);
        bundle.putString("FENLETIX_PRODUCT_ID", productId);
        bundle.putString("FENLETIX_CURRENCY", currency);
        // JSON fields are copied after the FENLETIX_ keys, so a JSON key with the same name replaces
        // the fixed value.
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            bundle.putString(key, fields.getString(key));
        }
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_pay_start, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_pay_start",bundle);
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        bundle.putString("FENLETIX_PRICE", price);
        bundle.putString("FENLETIX_ORDER_ID", orderId);
        bundle.putString("FENLETIX_PRODUCT_ID", productId);
        bundle.putString("FENLETIX_CURRENCY", currency);
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_pay_failed, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_pay_failed",bundle);
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency, String json) {
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        bundle.putString("FENLETIX_PRICE", price);
        bundle.putString("FENLETIX_ORDER_ID", orderId);
        bundle.putString("FENLETIX_PRODUCT_ID", productId);
        bundle.putString("FENLETIX_CURRENCY", currency);
        JSONObject fields = JSON.parseObject(json);
        for (String key : fields.keySet()) {
            bundle.putString(key, fields.getString(key));
        }
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_pay_failed, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        mFirebaseAnalytics.logEvent("game_pay_failed",bundle);
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency) {
        // Delegates with an empty json, which the isEmpty check in the five-argument overload
        // treats as having no extra fields.
        LogFirebaseUtils.d("Firebase可自动拦截订单打点");
        payComplete(orderId, productId, price, currency, "");
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency, String json) {
        // The parent payComplete runs on every call, including repeats of an orderId that this
        // class then declines to log.
        super.payComplete(orderId, productId, price, currency, json);
        if(mFirebaseAnalytics==null){
            mFirebaseAnalytics= FirebaseAnalytics.getInstance(GSActivityUtils.getTopActivity());
        }
        setBundle();
        bundle.putString("FENLETIX_PRICE", price);
        bundle.putString("FENLETIX_ORDER_ID", orderId);
        bundle.putString("FENLETIX_PRODUCT_ID", productId);
        bundle.putString("FENLETIX_CURRENCY", currency);
        if (!TextUtils.isEmpty(json)){
            JSONObject fields = JSON.parseObject(json);
            for (String key : fields.keySet()) {
                bundle.putString(key, fields.getString(key));
            }
        }
        // This log line is written even for a duplicate orderId that is not sent to Firebase.
        LogFirebaseUtils.d("Firebase" + " 带参打点事件，事件名称：game_pay_complete, data: " + GsonUtils.toJson(bundle));
        //记录自定义事件
        if(TextUtils.isEmpty(purchaseInfo.get(orderId))){
            mFirebaseAnalytics.logEvent("game_pay_complete",bundle);
            purchaseInfo.put(orderId, "1");
        }
    }

    /**
     * Always replaces the shared bundle. User ID and name are added only when the SDK user ID is
     * non-empty, and role ID, name and level only when the role ID is non-empty, so a player who
     * is logged in but has no role yet gets user fields only.
     */
    private void setBundle(){
        bundle=new Bundle();
        UTResult utResult = FENLETIX.getInstance().getUtResult();
        if(!TextUtils.isEmpty(utResult.getSdkUserID())){
            bundle.putString("FENLETIX_USER_ID", utResult.getSdkUserID());
            bundle.putString("FENLETIX_USER_NAME", utResult.getSdkUserName());
        }
        if(!TextUtils.isEmpty(GSUser.getInstance().getRoleParams().getRoleID())){
            bundle.putString("FENLETIX_ROLE_ID", GSUser.getInstance().getRoleParams().getRoleID());
            bundle.putString("FENLETIX_ROLE_NAME", GSUser.getInstance().getRoleParams().getRoleName());
            bundle.putString("FENLETIX_ROLE_LEVEL", GSUser.getInstance().getRoleParams().getRoleLevel());
        }
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports true for every method name.
        return true;
    }

    @Override
    public void requestEvent() {


    }
}
