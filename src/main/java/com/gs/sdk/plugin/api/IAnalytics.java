/*
 * The contract each analytics plug-in implements; most calls come in pairs, a plain form and one
 * with an extra json argument, and GSAnalytics relays either form unchanged to every plug-in.
 */
package com.gs.sdk.plugin.api;

/**
 * An analytics plug-in (listed under "analytics" in gs_plugins.json); the json arguments are JSON
 * objects whose values are strings.
 */
public interface IAnalytics {
    void delayInitSDK();

    void requestEvent();

    boolean isSupportMethod(String method);

    void event(String event, String json);

    void login();

    void login(String json);

    void logout();

    void logout(String json);

    void create();

    void create(String json);

    void levelUp(String level);

    void levelUp(String level, String json);

    /**
     * Order id, product, price and currency all arrive as strings, unlike the double price of
     * PayParams.
     */
    void payStart(String orderId, String productId, String price, String currency);

    void payStart(String orderId, String productId, String price, String currency, String json);

    void payFailed(String orderId, String productId, String price, String currency);

    void payFailed(String orderId, String productId, String price, String currency, String json);

    void payComplete(String orderId, String productId, String price, String currency);

    void payComplete(String orderId, String productId, String price, String currency, String json);

    void exitGame();

    void preEvent(String event);
}
