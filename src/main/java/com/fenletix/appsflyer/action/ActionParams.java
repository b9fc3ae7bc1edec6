package com.fenletix.appsflyer.action;

import java.util.Map;

/**
 * An AppsFlyer launch result kept until it can be reported: the event name and its data.
 */
public class ActionParams {
    private final String eventName;
    private final Map<String, Object> contextData;

    public ActionParams(String eventName, Map<String, Object> contextData) {
        this.eventName = eventName;
        this.contextData = contextData;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getContextData() {
        return contextData;
    }
}
