package com.fenletix.network.probe;

import com.gs.sdk.plugin.GSAnalytics;
import com.alibaba.fastjson.JSON;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.net.interceptor.NetworkRequestInfo;
import com.fenletix.core.util.net.interceptor.ProbeCallback;

import java.util.List;
import java.util.Map;

/**
 * Receives each collected network request and forwards it to analytics as an "event_from_third"
 * event.
 */
public class NetworkDataCollectorTools implements ProbeCallback {
    private static class ToolsHolder {
        private static final NetworkDataCollectorTools INSTANCE = new NetworkDataCollectorTools();
    }

    public static NetworkDataCollectorTools getInstance() {
        return ToolsHolder.INSTANCE;
    }

    /**
     * Set by TaskScheduler at the start of each round. It holds the scheduler's own list object.
     */
    List<Task> taskList;

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }

    @Override
    public void onDataCollected(NetworkRequestInfo networkRequestInfo) {
        try {
            // Round-trips through JSON to turn the request info into a plain map of its serialized
            // fields.
            Map requestMap = JSON.parseObject(JSON.toJSONString(networkRequestInfo), Map.class);
            // Task-list fetches are tagged 813/network_info. Every other URL is tagged
            // 814/network_probe.
            if(networkRequestInfo.getUrl().contains("/v1/interface/task/list")) {
                requestMap.put("event_id", "813");
                requestMap.put("event_name", "network_info");
            }else{
                requestMap.put("event_id", "814");
                requestMap.put("event_name", "network_probe");
            }
            GSAnalytics.getInstance().event("event_from_third", requestMap);
        } catch (Throwable t) {
            // Any failure, including a null URL, is only logged and the event is dropped.
            GSLogger.d("NetWorkProbe", "onDataCollected throwable: " + t.getMessage());
        }
    }
}
