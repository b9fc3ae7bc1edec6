package com.facebook.internal;

/**
 * Stand-in for the Facebook app-settings cache: no Facebook server here, so no settings are ever
 * fetched and the cache holds none for any app id.
 */
public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {
    }

    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return null;
    }
}
