package com.fenletix.network.probe;

import com.alibaba.fastjson.JSONObject;

/**
 * One probe target parsed from task_list. Tracks how many of its requestCount requests have been
 * issued in the current round.
 */
public class Task {
    private String taskId = "";
    private String taskName = "";
    private String recordId = "";

    private String targetType = "";

    private String requestTarget = "";

    private final long requestIntervalMs; // 单位转换为毫秒
    private final int requestCount; // 总请求次数
    private int executedCount; // 已执行次数

    public Task(JSONObject taskJson) {
        this.taskId = taskJson.getString("task_id");
        this.taskName = taskJson.getString("task_name");
        this.recordId = taskJson.getString("record_id");
        this.targetType = taskJson.getString("target_type");
        this.requestTarget = taskJson.getString("request_target");
        long requestIntervalSeconds = taskJson.getLong("request_interval_seconds");
        // The interval has a floor of 15 s: 5 becomes 15000 ms, and 60 becomes 60000 ms.
        if (requestIntervalSeconds < 15) {
            this.requestIntervalMs = 15 * 1000;
        } else {
            this.requestIntervalMs = requestIntervalSeconds * 1000;
        }

        this.requestCount = taskJson.getInteger("request_count");
        this.executedCount = 0;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public long getRequestIntervalMs() {
        return requestIntervalMs;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getExecutedCount() {
        return executedCount;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getRequestTarget() {
        return requestTarget;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Post-increment, so it returns the count before this call, for example 0 on the first
     * request.
     */
    public int incrementExecutedCount() {
        return executedCount++;
    }

    public void resetExecutedCount() {
        executedCount = 0;
    }

    /**
     * True once executedCount reaches requestCount. A requestCount of 0 or less counts as complete
     * from the start.
     */
    public boolean isTaskCompleted() {
        return executedCount >= requestCount;
    }
}
