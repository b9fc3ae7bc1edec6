package com.gs.sdk.base;

/**
 * Receives the core's internal notices, e.g. ("platform", "pay", {"code":0}) on a pay result.
 */
public interface OnGSListener {
    void callback(String domain, String origin, String content);
}
