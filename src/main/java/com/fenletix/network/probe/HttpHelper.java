package com.fenletix.network.probe;

import com.fenletix.core.util.net.HttpService;
import com.fenletix.core.util.net.OKCallBack;
import com.fenletix.core.util.net.interceptor.NetworkRequestInfo;
import com.fenletix.core.util.net.interceptor.ProbeCallback;

import java.util.HashMap;

/**
 * The probe's requests, sent through the core's HttpService. The record of every request made
 * here (the task-list fetch and each probe) goes to the ProbeCallback, NetworkDataCollectorTools.
 */
public class HttpHelper {
    private final ProbeCallback probeCallback = NetworkDataCollectorTools.getInstance();

    private static class SingletonHolder {
        private static final HttpHelper INSTANCE = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void get(String url, OKCallBack callBack) {
        send(url, null, callBack);
    }

    /** A probe of one task; its answer is only recorded. */
    public void get(Task task, String url) {
        send(url, task, null);
    }

    private void send(String url, Task task, final OKCallBack callBack) {
        final NetworkRequestInfo info = new NetworkRequestInfo();
        info.setUrl(url);
        if (task != null) {
            info.setTaskId(task.getTaskId());
            info.setRecordId(task.getRecordId());
            info.setTargetType(task.getTargetType());
        }
        final long start = System.currentTimeMillis();
        info.setStartTime(String.valueOf(start));
        HttpService.getInstance().httpGet(url, null, new HashMap<String, Object>(), new OKCallBack() {
            @Override
            public void onResponse(String url, String result) {
                collect(info, start, "0", String.valueOf(result.length()));
                if (callBack != null) {
                    callBack.onResponse(url, result);
                }
            }

            @Override
            public void onFailure(String url, String msg) {
                collect(info, start, "1", msg);
                if (callBack != null) {
                    callBack.onFailure(url, msg);
                }
            }
        });
    }

    private void collect(NetworkRequestInfo info, long start, String status, String message) {
        info.setDuration(String.valueOf(System.currentTimeMillis() - start));
        info.setStatus(status);
        info.setMessage(message);
        probeCallback.onDataCollected(info);
    }
}
