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
    private final List<IAnalytics> plugins = new CopyOnWriteArrayList<>();

    private static class SingletonHolder {
        private static final GSAnalytics INSTANCE = new GSAnalytics();
    }

    public static GSAnalytics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setPlugins(List<IAnalytics> analytics) {
        plugins.clear();
        plugins.addAll(analytics);
    }

    public void event(String eventName, Map params) {
        String json = JSON.toJSONString(params);
        GSLogger.d(TAG, "event " + eventName + " " + json);
        for (IAnalytics plugin : plugins) {
            plugin.event(eventName, json);
        }
    }

    public void levelUp(String level) {
        GSLogger.d(TAG, "levelUp " + level);
        for (IAnalytics plugin : plugins) {
            plugin.levelUp(level);
        }
    }
}
