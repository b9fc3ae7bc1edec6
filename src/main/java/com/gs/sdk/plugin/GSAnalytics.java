/*
 * Keeps the analytics plug-in list and fans each call out to it: each public method builds a log
 * line and a lambda, and each logs once and applies the lambda to every plug-in in list order. The
 * event method serialises its map with fastjson once, so every plug-in receives the same JSON
 * text.
 */
package com.gs.sdk.plugin;

import com.alibaba.fastjson.JSON;
import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.plugin.api.IAnalytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each analytics call to every analytics plug-in of the list.
 */
public class GSAnalytics {
    private static final String TAG = "GSAnalytics";
    /**
     * Copy-on-write, so the loop in each walks a snapshot; a setPlugins call on another thread
     * during a fan-out neither throws nor changes the plug-ins that call reaches.
     */
    private final List<IAnalytics> plugins = new CopyOnWriteArrayList<>();

    private static class SingletonHolder {
        private static final GSAnalytics INSTANCE = new GSAnalytics();
    }

    public static GSAnalytics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaces the whole list in two steps, so a call running between clear and addAll reaches no
     * plug-in; with an empty list every call only logs.
     */
    public void setPlugins(List<IAnalytics> analytics) {
        plugins.clear();
        plugins.addAll(analytics);
    }

    public void event(String eventName, Map params) {
        String json = JSON.toJSONString(params);
        each("event " + eventName + " " + json, plugin -> plugin.event(eventName, json));
    }

    public void levelUp(String level) {
        each("levelUp " + level, plugin -> plugin.levelUp(level));
    }

    /** One call to an analytics plug-in. */
    private interface Call {
        void to(IAnalytics plugin);
    }

    /** Logs the call and hands it to every analytics plug-in. */
    private void each(String log, Call call) {
        GSLogger.d(TAG, log);
        // A plug-in that throws ends the loop, so the plug-ins after it miss that call and the
        // exception reaches the caller.
        for (IAnalytics plugin : plugins) {
            call.to(plugin);
        }
    }

    public void login() {
        each("login", plugin -> plugin.login());
    }

    public void login(String json) {
        each("login " + json, plugin -> plugin.login(json));
    }

    public void logout() {
        each("logout", plugin -> plugin.logout());
    }

    public void logout(String json) {
        each("logout " + json, plugin -> plugin.logout(json));
    }

    public void create() {
        each("create", plugin -> plugin.create());
    }

    public void create(String json) {
        each("create " + json, plugin -> plugin.create(json));
    }

    public void levelUp(String level, String json) {
        each("levelUp " + level + " " + json, plugin -> plugin.levelUp(level, json));
    }

    public void payStart(String orderId, String productId, String price, String currency) {
        // The log names only the order id, while all four values go to the plug-ins.
        each("payStart " + orderId, plugin -> plugin.payStart(orderId, productId, price, currency));
    }

    public void payStart(String orderId, String productId, String price, String currency, String json) {
        each("payStart " + orderId + " " + json, plugin -> plugin.payStart(orderId, productId, price, currency, json));
    }

    public void payFailed(String orderId, String productId, String price, String currency) {
        each("payFailed " + orderId, plugin -> plugin.payFailed(orderId, productId, price, currency));
    }

    public void payFailed(String orderId, String productId, String price, String currency, String json) {
        each("payFailed " + orderId + " " + json, plugin -> plugin.payFailed(orderId, productId, price, currency, json));
    }

    public void exitGame() {
        each("exitGame", plugin -> plugin.exitGame());
    }

    public void preEvent(String event) {
        each("preEvent " + event, plugin -> plugin.preEvent(event));
    }
}
