package com.facebook;

/** Stand-in for the Facebook SDK's debug log categories. */
public enum LoggingBehavior {
    APP_EVENTS
}
