package com.google.android.gms.games;

import android.content.Context;

/** Stand-in for Play Games v2's start-up: it only records that the game initialised it. */
public final class PlayGamesSdk {
    static volatile boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
