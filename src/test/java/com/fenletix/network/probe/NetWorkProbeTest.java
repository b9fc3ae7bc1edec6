/*
 * Drives the network probe against StubServer and checks the analytics events it logs, then runs a
 * TaskScheduler directly. The first test reads GSAnalytics log lines that begin with EVENT, parses
 * the JSON after the prefix, and keys the events by url until three urls are seen. It also checks
 * an empty host lookup and query encoding. The second test runs one domain task for 16 s of looper
 * time, looks for the round-end log line, then starts and stops a scheduler built from empty JSON.
 */
package com.fenletix.network.probe;

import static com.lordatra.AccountTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.net.HttpService;
import com.jalmezo.stub.StubServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** One probe round against the stand-in server, each request reported as 813 or 814. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkProbeTest {
    /**
     * Prefix of each reported event in the GSAnalytics log; the JSON payload follows it directly.
     */
    private static final String EVENT = "event event_from_third ";

    @Test
    public void roundFetchesListSendsProbesAndReportsEachRequest() {
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // The probe is set up once a JVM: after an earlier test's start, this start's round is begun here.
        NetWorkProbe.getInstance().init();

        Map<String, JSONObject> byUrl = new HashMap<>();
        // The whole log is read again on each check, so a repeated url overwrites its entry and
        // does not raise the count.
        waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSAnalytics")) {
                if (item.msg.startsWith(EVENT)) {
                    JSONObject event = JSON.parseObject(item.msg.substring(EVENT.length()));
                    byUrl.put(event.getString("url"), event);
                }
            }
            return byUrl.size() >= 3;
        });
        // The task list fetch is reported as event 813 with status 0.
        JSONObject list = byUrl.get("http://127.0.0.1:18723/v1/interface/task/list?app_id=10001");
        assertEquals("813", list.getString("event_id"));
        assertEquals("network_info", list.getString("event_name"));
        assertEquals("0", list.getString("status"));
        for (String target : new String[]{"ping", "cdn"}) {
            JSONObject probe = byUrl.get("http://127.0.0.1:18723/probe/" + target);
            assertEquals("814", probe.getString("event_id"));
            assertEquals("network_probe", probe.getString("event_name"));
            assertEquals("0", probe.getString("status"));
            // recordId starts with the app id 10001 used in the list query.
            assertTrue(probe.getString("recordId").startsWith("10001-"));
        }
        // An unknown host gives an empty result, which isEmpty can check without a null test.
        assertTrue(HostUtil.getInstance().getHostParams("absent").isEmpty());
        // Each of &, =, # and + in the value is percent-encoded, and the string starts with ?&
        // even for a single pair.
        assertEquals("?&q=a%26b%3Dc%23d%2Be", HttpService.getInstance().getParams(Collections.singletonMap("q", "a&b=c#d+e")));
    }

    /** A domain task ends its round like any other, and data without an interval breaks nothing. */
    @Test
    public void domainTaskEndsItsRound() {
        TaskScheduler scheduler = new TaskScheduler(JSON.parseObject("{\"task_interval_seconds\":600,\"task_list\":[{\"target_type\":\"domain\","
                + "\"request_target\":\"{}\",\"request_interval_seconds\":15,\"request_count\":1}]}"));
        scheduler.start();
        // 16 s of looper time is just past the task's 15 s request interval.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(ShadowLog.getLogsForTag("NetWorkProbe").stream().anyMatch(l -> l.msg.startsWith("TaskScheduler 当前轮次耗时未达标")));
        scheduler.stop();

        // Empty JSON has no task_interval_seconds or task_list; start and stop must still return
        // without throwing.
        TaskScheduler noInterval = new TaskScheduler(new JSONObject());
        noInterval.start();
        noInterval.stop();
    }
}
