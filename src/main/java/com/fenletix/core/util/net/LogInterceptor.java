/*
 * OkHttp interceptor that times each call through chain.proceed and logs the method, URL and
 * status, or the failure, at debug level.
 */
package com.fenletix.core.util.net;

import com.fenletix.core.util.log.GSLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request the HttpService client sends: method, URL, status and time taken.
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "HttpService";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Wall-clock time until proceed returns, which covers the rest of the chain.
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            GSLogger.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + " ms)");
            return response;
        } catch (IOException e) {
            GSLogger.d(TAG, request.method() + " " + request.url() + " failed: " + e);
            // Rethrown so the caller still sees the failure; the interceptor only observes.
            throw e;
        }
    }
}
