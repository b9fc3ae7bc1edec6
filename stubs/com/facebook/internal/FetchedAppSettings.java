package com.facebook.internal;

/** Stand-in for the Facebook app settings fetched from its server. */
public final class FetchedAppSettings {
    private final boolean iapAutomaticLoggingEnabled;

    FetchedAppSettings(boolean iapAutomaticLoggingEnabled) {
        this.iapAutomaticLoggingEnabled = iapAutomaticLoggingEnabled;
    }

    public boolean getIAPAutomaticLoggingEnabled() {
        return iapAutomaticLoggingEnabled;
    }
}
