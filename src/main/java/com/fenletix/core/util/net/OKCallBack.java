package com.fenletix.core.util.net;

/**
 * Result of an asynchronous HttpService request; both calls name the requested URL.
 */
public interface OKCallBack {
    void onResponse(String url, String result);

    void onFailure(String url, String msg);
}
