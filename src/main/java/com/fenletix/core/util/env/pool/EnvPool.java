/*
 * Singleton, thread-safe map of environment strings that EnvUtils writes to and reads from.
 */
package com.fenletix.core.util.env.pool;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The store of the device environment values (language, device id, ...) that EnvUtils fills.
 */
public class EnvPool {
    private final ConcurrentHashMap<String, String> env = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final EnvPool INSTANCE = new EnvPool();
    }

    public static EnvPool getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getStringEnv(String key, String def) {
        String value = env.get(key);
        return value == null ? def : value;
    }

    public void putStringEnv(String key, String value) {
        // ConcurrentHashMap rejects nulls, so a null key or value is silently ignored here; a null
        // key passed to getStringEnv throws NullPointerException.
        if (key != null && value != null) {
            env.put(key, value);
        }
    }
}
