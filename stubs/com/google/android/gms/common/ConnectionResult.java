package com.google.android.gms.common;

/** Stand-in for Play services' availability codes. */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
