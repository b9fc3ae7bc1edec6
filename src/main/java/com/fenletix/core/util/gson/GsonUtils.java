package com.fenletix.core.util.gson;

import com.google.gson.Gson;

/**
 * Gson helpers for the plug-ins: a null or empty input gives null, and toJson falls back to the
 * object's own text for objects Gson cannot write (e.g. a Bundle in a log line).
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Throwable t) {
            return String.valueOf(object);
        }
    }
}
