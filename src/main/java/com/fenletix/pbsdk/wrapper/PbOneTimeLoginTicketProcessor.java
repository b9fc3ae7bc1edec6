/*
 * Maps the native result of one-time login ticket generation into the wrapper's parameter map. It
 * sets wrapper "platform" and the method name. It then stores SUCCESS for code 0, or a
 * GSWrapperCode numbered 10036 for code 10036.
 */
package com.fenletix.pbsdk.wrapper;

import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.wrapper.GSWrapperCode;

import java.util.Map;

public class PbOneTimeLoginTicketProcessor implements WrapperMethodProcessor {
    @Override
    public void processCode(int api, int code, Map<String, Object> param) {
        param.put("wrapper", "platform");
        param.put("method", "generateOneTimeLoginTicket");
        GSWrapperCode result = new GSWrapperCode(10036, "获取ticket失败");
        // Codes other than 0 and 10036 put no "code" entry.
        switch (code) {
            case 0:
                param.put("code", GSWrapperCode.SUCCESS);
                break;
            case 10036:
                param.put("code", result);
                break;
        }
    }
}
