/*
 * Reports pay-funnel steps as "ticket" actions through ActionReportTools, from one shared
 * instance. The three public entry points differ only in the status and extra info they hand to
 * report. onEvent sends status "0" with no extras, and onFailedEvent sends "1" with the error code
 * and message. onEventResult takes the status and an extra map from the caller. report then adds
 * the funnel code and order id to every action.
 */
package com.lordatra.google.pay.event;

import com.alibaba.fastjson.JSONObject;
import com.lordatra.common.ActionReportTools;
import com.lordatra.model.SkuModel;

import java.util.Map;

/** Steps of the pay funnel (code and name), reported as "ticket" events. */
public class OverSeaEvent {

    /**
     * Lazy holder: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes sure only one is ever created.
     */
    private static class Holder {
        private static final OverSeaEvent INSTANCE = new OverSeaEvent();
    }

    public static OverSeaEvent getInstance() {
        return Holder.INSTANCE;
    }

    public void onEvent(int code, String name, String desc, String orderId, SkuModel sku) {
        report("0", code, name, desc, orderId, null);
    }

    public void onFailedEvent(int code, String name, String desc, int errCode, String errMsg, String orderId, SkuModel sku) {
        JSONObject info = new JSONObject();
        info.put("$error_code", errCode);
        info.put("$error_msg", errMsg);
        report("1", code, name, desc, orderId, info);
    }

    public void onEventResult(String result, int code, String name, String desc, String orderId, SkuModel sku, Map<String, String> extra) {
        JSONObject info = new JSONObject();
        info.putAll(extra);
        report(result, code, name, desc, orderId, info);
    }

    private void report(String status, int code, String name, String desc, String orderId, JSONObject info) {
        if (info == null) {
            info = new JSONObject();
        }
        // These keys are added after the caller's extras, so a "$funnel_code" or "$order_id" key
        // passed in the extra map is overwritten here.
        info.put("$funnel_code", code);
        info.put("$order_id", orderId);
        ActionReportTools.getInstance().action("ticket", name, status, desc, info);
    }
}
