package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook app events: nothing is sent; each event is logged (android.util.Log) and
 * kept in memory for tests to read back ({@link #logged()}).
 */
public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";
    private static final List<Event> EVENTS = new ArrayList<>();

    /** One event as it was given. */
    public static final class Event {
        public final String name;
        /** The value to sum, or null when none was given. */
        public final Double valueToSum;
        public final Bundle params;

        Event(String name, Double valueToSum, Bundle params) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }
    }

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        Log.i(TAG, "activateApp " + FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        keep(new Event(eventName, valueToSum, parameters));
    }

    private static void keep(Event event) {
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        Log.i(TAG, "logEvent " + event.name + " value=" + event.valueToSum + " params=" + event.params);
    }

    /** Events logged so far, oldest first. */
    public static List<Event> logged() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
