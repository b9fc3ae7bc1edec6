/*
 * Maps the native result of the Google Play Pass license check into the wrapper's parameter map.
 * It always tags the call with wrapper "platform" and its method name. It then stores SUCCESS for
 * code 0, or a GSWrapperCode numbered 10037 for code 10037.
 */
package com.fenletix.pbsdk.wrapper;

import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.wrapper.GSWrapperCode;

import java.util.Map;

public class PbGooglePlayPassProcessor implements WrapperMethodProcessor {
    @Override
    public void processCode(int api, int code, Map<String, Object> param) {
        param.put("wrapper", "platform");
        param.put("method", "checkGooglePlayPassLicense");
        GSWrapperCode result = new GSWrapperCode(10037, "Google Play Pass\u6388\u6743\u5931\u8d25");
        // Any other code leaves "code" absent from the map, though wrapper and method are still
        // set.
        switch (code) {
            case 0:
                param.put("code", GSWrapperCode.SUCCESS);
                break;
            case 10037:
                param.put("code", result);
                break;
        }
    }
}
