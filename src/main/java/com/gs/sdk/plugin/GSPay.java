package com.gs.sdk.plugin;

import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.plugin.api.IPay;

import java.util.List;

/**
 * Hands purchases to the platform plug-in and keeps the order being paid.
 */
public class GSPay {
    private static final String TAG = "GSPay";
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
        if (plugin == null) {
            GSLogger.w(TAG, "pay: no platform plug-in");
            return;
        }
        plugin.pay(payParams);
    }

    public void queryProducts(List<String> productIds) {
        if (plugin == null) {
            GSLogger.w(TAG, "queryProducts: no platform plug-in");
            return;
        }
        plugin.queryProducts(productIds);
    }
}
