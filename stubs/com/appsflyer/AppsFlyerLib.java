package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK: no AppsFlyer server here. A start fails (code
 * {@link #NO_DEV_KEY}) when no app key was given, and otherwise succeeds and hands the conversion
 * listener an organic attribution. Starts and events are logged (android.util.Log) and kept for
 * tests to read back ({@link #starts()}, {@link #logged()}).
 */
public class AppsFlyerLib {
    public static final int NO_DEV_KEY = 40;
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> starts = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean debugLog;
    private int launches;

    /** One event as it was given. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        }
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public synchronized void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void start(Context context) {
        start(context, null, null);
    }

    public void start(Context context, String key, final AppsFlyerRequestListener listener) {
        final boolean ok;
        final Map<String, Object> conversion = new HashMap<>();
        final AppsFlyerConversionListener conversionTo;
        synchronized (this) {
            String used = TextUtils.isEmpty(key) ? devKey : key;
            starts.add(used);
            ok = !TextUtils.isEmpty(used);
            if (ok) {
                conversion.put("af_status", "Organic");
                conversion.put("is_first_launch", launches == 0);
                launches++;
            }
            conversionTo = conversionListener;
        }
        Log.i(TAG, "start " + (ok ? "sent" : "failed: no dev key") + (debugLog ? " (debug)" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    if (listener != null) {
                        listener.onError(NO_DEV_KEY, "No dev key");
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess();
                }
                if (conversionTo != null) {
                    conversionTo.onConversionDataSuccess(conversion);
                }
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Event event = new Event(eventName, eventValues);
        synchronized (this) {
            events.add(event);
        }
        Log.i(TAG, "logEvent " + eventName + " values=" + event.values);
    }

    /** The app key each start used (null or empty when none), oldest first. */
    public synchronized List<String> starts() {
        return new ArrayList<>(starts);
    }

    /** Events logged so far, oldest first. */
    public synchronized List<Event> logged() {
        return new ArrayList<>(events);
    }
}
