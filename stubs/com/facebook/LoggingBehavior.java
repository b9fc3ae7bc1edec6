package com.facebook;

/** Stand-in for the Facebook SDK's debug log categories. */
public enum LoggingBehavior {
    REQUESTS, APP_EVENTS, DEVELOPER_ERRORS
}
