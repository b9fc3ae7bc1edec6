package com.gs.sdk.plugin;

import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.GSCode;

import java.util.Map;

/**
 * Plug-ins' event reports: each goes to the game's listener as an event report
 * (GSCode.EVENT_REPORT), its params with "$event_type" (the category) and "$event_name".
 */
public class GSAction {
    private static class SingletonHolder {
        private static final GSAction INSTANCE = new GSAction();
    }

    public static GSAction getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void channelEvent(String category, String event, Map<String, Object> params) {
        JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
        json.put("$event_type", category);
        json.put("$event_name", event);
        FENLETIX.getInstance().onSuccessListenerResult(GSCode.EVENT_REPORT, GSCode.METHOD_EVENT, json.toJSONString());
    }
}
