package com.gs.sdk.plugin;

import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.api.IPay;

import java.util.List;

/**
 * Hands purchases to the platform plug-in and keeps the order being paid.
 */
public class GSPay {
    private IPay plugin;
    private PayParams currPayParams;

    private static class SingletonHolder {
        private static final GSPay INSTANCE = new GSPay();
    }

    public static GSPay getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPlugin(IPay plugin) {
        this.plugin = plugin;
    }

    /** The order of the last pay call, or null before any. */
    public PayParams getCurrPayParams() {
        return currPayParams;
    }

    public void pay(PayParams payParams) {
        currPayParams = payParams;
        plugin.pay(payParams);
    }

    public void queryProducts(List<String> productIds) {
        plugin.queryProducts(productIds);
    }
}
