package com.gs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordatra.manager.SdkManager;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start creates the listed plug-ins and init success reaches every listener. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCreatesPluginsAndReportsInitToEveryListener() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GSApplication);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertEquals(activity, FENLETIX.getInstance().getContext());
        assertTrue(logged("GSPlugin", "loaded com.fenletix.network.probe.NetWorkProbeApplication"));
        assertEquals(Boolean.TRUE, FENLETIX.getInstance().callWrapper("help", "hasHelpCenter", null));
        // The game's listener got init success and asked for login: the platform's login dialog opened.
        assertTrue(logged("AppActivity", "onSuccess 18 method_init init success"));
        assertTrue(SdkManager.getInstance().getViewDialog().isShowing());
        // The probe's listener got it too and fetched its task list.
        assertTrue(logged("NetWorkProbe",
                "NetWorkProbe init url is : http://127.0.0.1:18723/v1/interface/task/list?app_id=10001"));
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }
}
