package com.fenletix.network.probe;

import static com.lordatra.AccountTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmezo.stub.StubServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

/** J26: one probe round against the stand-in server, each request reported as 813 or 814. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkProbeTest {
    private static final String EVENT = "event event_from_third ";

    @Test
    public void roundFetchesListSendsProbesAndReportsEachRequest() {
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();

        Map<String, JSONObject> byUrl = new HashMap<>();
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSAnalytics")) {
                if (item.msg.startsWith(EVENT)) {
                    JSONObject event = JSON.parseObject(item.msg.substring(EVENT.length()));
                    byUrl.put(event.getString("url"), event);
                }
            }
            return byUrl.size() >= 3;
        });
        JSONObject list = byUrl.get("http://127.0.0.1:18723/v1/interface/task/list?app_id=10001");
        assertEquals("813", list.getString("event_id"));
        assertEquals("network_info", list.getString("event_name"));
        assertEquals("0", list.getString("status"));
        for (String target : new String[]{"ping", "cdn"}) {
            JSONObject probe = byUrl.get("http://127.0.0.1:18723/probe/" + target);
            assertEquals("814", probe.getString("event_id"));
            assertEquals("network_probe", probe.getString("event_name"));
            assertEquals("0", probe.getString("status"));
            assertTrue(probe.getString("recordId").startsWith("10001-"));
        }
    }
}
