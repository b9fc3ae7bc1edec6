package com.lordatra.listener;

/** Receives every result code of the account SDK (see OverSeaConstants). */
public interface SdkResultListener {
    void onResult(int code, String msg);
}
