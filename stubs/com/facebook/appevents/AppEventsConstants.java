package com.facebook.appevents;

/** Stand-in for the Facebook SDK's standard event and parameter names. */
public final class AppEventsConstants {
    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_ORDER_ID = "fb_order_id";

    private AppEventsConstants() {
    }
}
