package com.lordatra.google.pay.tools;

/** The step of the pay flow a billing answer belongs to. */
public enum SDKProductState {
    INIT, CREATE, QUERY, QUERY_LST, START_PURCHASE, PURCHASE, CONFIRM
}
