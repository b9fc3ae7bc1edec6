/*
 * Receives AppsFlyer's conversion and attribution callbacks and only logs each payload or error
 * through GSLogger at debug level, so nothing appears when the log level is above DEBUG.
 */
package com.fenletix.appsflyer.module;

import com.appsflyer.AppsFlyerConversionListener;
import com.fenletix.core.util.log.GSLogger;

import java.util.Map;

/**
 * Logs the conversion and attribution data AppsFlyer hands back.
 */
public class AppsFlyerConversion implements AppsFlyerConversionListener {
    private static final String TAG = "AppsFlyerConversion";

    /**
     * Nothing is stored; the data is visible only in the log.
     */
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        GSLogger.d(TAG, "onConversionDataSuccess: " + conversionData);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        GSLogger.d(TAG, "onConversionDataFail: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        GSLogger.d(TAG, "onAppOpenAttribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        GSLogger.d(TAG, "onAttributionFailure: " + errorMessage);
    }
}
