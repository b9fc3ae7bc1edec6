package com.fenletix.core.util.net.interceptor;

/**
 * What one probe request did: its URL, the task it belongs to (empty for the task-list fetch),
 * when it started, how long it took in ms, "0" answered / "1" failed, and the failure message or
 * the answer's length. All values are text, so analytics plug-ins read them as strings.
 */
public class NetworkRequestInfo {
    private String url = "";
    private String taskId = "";
    private String recordId = "";
    private String targetType = "";
    private String startTime = "";
    private String duration = "";
    private String status = "";
    private String message = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
