package com.fenletix.core.util.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenletix.core.util.GSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the cookies servers set, per host, in memory and in SharedPreferences "gs_cookies", so
 * they outlive the process; expired cookies are not sent.
 */
public class PersistenceCookieJar implements CookieJar {
    private static final String SP_NAME = "gs_cookies";
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : load(url)) {
            boolean replaced = false;
            for (Cookie c : received) {
                replaced |= c.name().equals(old.name()) && c.path().equals(old.path());
            }
            if (!replaced) {
                kept.add(old);
            }
        }
        kept.addAll(received);
        cookies.put(url.host(), kept);
        Set<String> lines = new HashSet<>();
        for (Cookie c : kept) {
            lines.add(c.toString());
        }
        prefs().edit().putStringSet(url.host(), lines).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : load(url)) {
            if (c.expiresAt() > System.currentTimeMillis() && c.matches(url)) {
                result.add(c);
            }
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            for (String line : prefs().getStringSet(url.host(), new HashSet<String>())) {
                list.add(Cookie.parse(url, line));
            }
            cookies.put(url.host(), list);
        }
        return list;
    }

    private SharedPreferences prefs() {
        return GSUtils.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
