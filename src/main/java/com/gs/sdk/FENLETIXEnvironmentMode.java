package com.gs.sdk;

/**
 * The server environment the SDK runs against (SDK param "gs_environment": "sandbox" or else
 * online).
 */
public enum FENLETIXEnvironmentMode {
    ONLINE,
    SANDBOX
}
