/*
 * Singleton that sends Facebook share tracking events through GSAction. Content type is always
 * "url" and call type always "api". The holder class creates the single instance through JVM class
 * initialization on the first getInstance call.
 */
package com.fenletix.share.facebook;

import com.gs.sdk.params.ShareParams;
import com.gs.sdk.plugin.GSAction;

import java.util.HashMap;
import java.util.Map;

public class FacebookShareUtils {
    private static class SingletonHolder {
        private static final FacebookShareUtils instance = new FacebookShareUtils();
    }
    public static FacebookShareUtils getInstance() {
        return FacebookShareUtils.SingletonHolder.instance;
    }

    /**
     * sp must be non-null; getShareType is called on it without a check.
     */
    public void sendAction(ShareParams sp, String status, String msg, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("$event_message", msg);
        params.put("$event_status", status);
        params.put("$shareType", sp.getShareType());
        params.put("$start_time", System.currentTimeMillis());
        params.put("$contentType","url");
        params.put("$callType","api");
        GSAction.getInstance().channelEvent("share", event, params);
    }
}
