package com.jalmezo.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the network-probe server: /v1/interface/task/list?app_id=… answers a task list
 * built from the probe targets held here (paths /probe/<name> on this same server), one new
 * record id per fetch; /probe/<name> answers a probe with how often that target was hit.
 */
public final class ProbeRoutes {
    static final List<String> TARGETS = Arrays.asList("ping", "cdn");
    private static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();
    private static final AtomicInteger RECORDS = new AtomicInteger();

    private ProbeRoutes() {
    }

    public static void register(HttpServer s) {
        s.createContext("/v1/interface/task/list", ProbeRoutes::taskList);
        s.createContext("/probe/", ProbeRoutes::probe);
    }

    private static void taskList(HttpExchange ex) throws IOException {
        String appId = StubServer.params(ex.getRequestURI().getRawQuery()).get("app_id");
        if (appId == null || appId.isEmpty()) {
            StubServer.json(ex, "{\"code\":1,\"msg\":\"app_id missing\"}");
            return;
        }
        String record = appId + "-" + RECORDS.incrementAndGet();
        JSONArray tasks = new JSONArray();
        for (int i = 0; i < TARGETS.size(); i++) {
            JSONObject target = new JSONObject();
            target.put("interface", "http://127.0.0.1:" + StubServer.PORT + "/probe/" + TARGETS.get(i));
            JSONObject task = new JSONObject();
            task.put("task_id", String.valueOf(i + 1));
            task.put("task_name", TARGETS.get(i));
            task.put("record_id", record);
            task.put("target_type", "interface");
            task.put("request_target", target.toJSONString());
            task.put("request_interval_seconds", 15);
            task.put("request_count", 1);
            tasks.add(task);
        }
        JSONObject data = new JSONObject();
        data.put("task_interval_seconds", 600);
        data.put("task_list", tasks);
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("data", data);
        StubServer.json(ex, answer.toJSONString());
    }

    private static void probe(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/probe/".length());
        if (!TARGETS.contains(name)) {
            StubServer.reply(ex, 404, "application/json", "{\"code\":404}".getBytes());
            return;
        }
        int hits = HITS.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
        StubServer.json(ex, "{\"code\":0,\"target\":\"" + name + "\",\"hits\":" + hits + "}");
    }
}
