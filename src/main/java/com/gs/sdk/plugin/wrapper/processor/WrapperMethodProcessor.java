package com.gs.sdk.plugin.wrapper.processor;

import java.util.Map;

/**
 * Turns a wrapper method's result code into the result map the game receives; registered per
 * method under "processors" in gs_plugins.json.
 */
public interface WrapperMethodProcessor {
    void processCode(int api, int code, Map<String, Object> param);
}
