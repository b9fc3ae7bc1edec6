package com.fenletix.core.util.net.interceptor;

/**
 * Receives the record of each request sent for the network probe.
 */
public interface ProbeCallback {
    void onDataCollected(NetworkRequestInfo networkRequestInfo);
}
