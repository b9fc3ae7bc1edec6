package com.fenletix.core.util.pack;

import com.alibaba.fastjson.JSONObject;

/**
 * The flat SDK parameters of the asset sdk_params.json (its top-level keys).
 */
public class SDKParams {
    private final JSONObject params;

    public SDKParams(JSONObject params) {
        this.params = params;
    }

    /** The value as text, or def when the key is absent or null. */
    public String getString(String key, String def) {
        String value = params.getString(key);
        return value == null ? def : value;
    }
}
