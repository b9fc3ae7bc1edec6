package com.gs.sdk;

import com.gs.sdk.plugin.api.IAnalytics;

/**
 * IAnalytics with every call doing nothing, for plug-ins that handle only some of them.
 */
public class GSAnalyticsAdapter implements IAnalytics {
    @Override
    public void delayInitSDK() {
    }

    @Override
    public void requestEvent() {
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void event(String event, String json) {
    }

    @Override
    public void login() {
    }

    @Override
    public void login(String json) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void logout(String json) {
    }

    @Override
    public void create() {
    }

    @Override
    public void create(String json) {
    }

    @Override
    public void levelUp(String level) {
    }

    @Override
    public void levelUp(String level, String json) {
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency) {
    }

    @Override
    public void payStart(String orderId, String productId, String price, String currency, String json) {
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency) {
    }

    @Override
    public void payFailed(String orderId, String productId, String price, String currency, String json) {
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency) {
    }

    @Override
    public void payComplete(String orderId, String productId, String price, String currency, String json) {
    }

    @Override
    public void exitGame() {
    }

    @Override
    public void preEvent(String event) {
    }
}
