/*
 * Starts the game activity under Robolectric and checks what the core forwards to the Firebase,
 * Facebook and AppsFlyer loggers by reading each logger's recorded events. The Firebase log is
 * cleared at the start of each test. The Facebook and AppsFlyer logs keep earlier entries, so they
 * are read from a size taken first. The last test drives AppsFlyer's start on the main looper's
 * clock, counting start calls and the AfRequestListener reports the core sends to the game's
 * listener.
 */
package com.fenletix;

import static com.lordatra.AccountTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSApplication;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.params.PayParams;
import com.gs.sdk.params.RoleParams;
import com.gs.sdk.plugin.GSAnalytics;
import com.gs.sdk.plugin.GSUser;
import com.jalmezo.stub.PayRoutes;
import com.jalmezo.stub.StubServer;
import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The analytics adapters the core creates, and AppsFlyer's start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** The game's calls through the core: an event, an unmapped one, a level-up. */
    @Test
    public void mappedEventsAndLevelUpReachEachAdapter() {
        // The Facebook and AppsFlyer logs are not cleared, so only entries past these sizes belong
        // to this test.
        int fb = AppEventsLogger.logged().size();
        int af = AppsFlyerLib.getInstance().logged().size();
        FirebaseAnalytics.clear();
        // Starting the activity sets up the core and its adapters before any event is sent.
        Robolectric.buildActivity(AppActivity.class).setup();
        RoleParams role = new RoleParams();
        role.setRoleID("r1");
        // The stored level is 4, so the level-up checks below show that the new level 5 is sent,
        // not the stored one.
        role.setRoleLevel("4");
        GSUser.getInstance().setRoleParams(role);
        // An integer value; each logger is expected to receive it as the string "3".
        GSAnalytics.getInstance().event("tutorial_done", Collections.singletonMap("stage", 3));
        // Has no mapped name, so no logger may record it; the key-set checks below prove that.
        GSAnalytics.getInstance().event("not_mapped", Collections.singletonMap("stage", "3"));
        GSAnalytics.getInstance().levelUp("5");
        // Runs the work the core posted to the main looper, so all three logs are complete before
        // they are read.
        ShadowLooper.idleMainLooper();

        // Keyed by event name, so these checks compare the names as a set and ignore their order.
        Map<String, Bundle> firebase = new HashMap<>();
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.logged()) {
            firebase.put(e.name, e.params);
        }
        assertEquals(new HashSet<>(Arrays.asList("tutorial_complete", "level_up_5")), firebase.keySet());
        assertEquals("3", firebase.get("tutorial_complete").getString("stage"));
        // The role id set above is added to the mapped event's Firebase params.
        assertEquals("r1", firebase.get("tutorial_complete").getString("FENLETIX_ROLE_ID"));
        assertEquals("5", firebase.get("level_up_5").getString("FENLETIX_ROLE_LEVEL"));
        // After the activity starts, the messaging token is stored in the env under
        // firebase_id_token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), EnvUtils.getInstance().getStringFromEnv("firebase_id_token", ""));

        Map<String, AppEventsLogger.Event> facebook = new HashMap<>();
        for (AppEventsLogger.Event e : AppEventsLogger.logged().subList(fb, AppEventsLogger.logged().size())) {
            facebook.put(e.name, e);
        }
        // Facebook gets its own event names, and the new level goes under the key level.
        assertEquals(new HashSet<>(Arrays.asList("fb_mobile_tutorial_completion", "fb_mobile_level_achieved")), facebook.keySet());
        assertEquals("3", facebook.get("fb_mobile_tutorial_completion").params.getString("stage"));
        assertEquals("5", facebook.get("fb_mobile_level_achieved").params.getString("level"));

        Map<String, Map<String, Object>> appsFlyer = new HashMap<>();
        List<AppsFlyerLib.Event> afEvents = AppsFlyerLib.getInstance().logged();
        for (AppsFlyerLib.Event e : afEvents.subList(af, afEvents.size())) {
            appsFlyer.put(e.name, e.values);
        }
        // AppsFlyer gets af_ names; stage arrives as the string "3", not the integer sent.
        assertEquals(new HashSet<>(Arrays.asList("af_tutorial_completion", "af_level_achieved")), appsFlyer.keySet());
        assertEquals("3", appsFlyer.get("af_tutorial_completion").get("stage"));
        assertEquals("5", appsFlyer.get("af_level_achieved").get("level"));
    }

    /**
     * A guest login reaches each adapter as the core's sdk_login; the game's role creation,
     * level-up with values, pay start, the failure of a cancelled pay and logout follow.
     */
    @Test
    public void loginRoleLevelPayAndLogoutReachEachAdapter() {
        int fb = AppEventsLogger.logged().size();
        int af = AppsFlyerLib.getInstance().logged().size();
        FirebaseAnalytics.clear();
        // Serves the login and pay requests the core makes in this test.
        StubServer.start();
        // gem_1 is registered with both the billing client and the server's pay routes, matching
        // the product id passed to pay below.
        BillingClient.putProduct("gem_1", BillingClient.ProductType.INAPP, "Gems", 990000, "USD");
        PayRoutes.putProduct("gem_1", "0");
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int code, String method, Object data) {
            }

            @Override
            public void onFaile(int code, String method, String msg) {
                // Turns the core's pay failure into the game's payFailed call, which is where
                // game_pay_failed in each log comes from.
                if (GSCode.METHOD_PAY.equals(method)) {
                    GSAnalytics.getInstance().payFailed("order-1", "gem_1", "0.99", "USD");
                }
            }
        });
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Taps the guest login button in the SDK's dialog; the login finishes later, so the next
        // line waits for its event.
        SdkManager.getInstance().getViewDialog().findViewById(ResUtils.getId(activity, "over_sea_guest_login_button")).performClick();
        awaitFirebase("game_login");
        // The game's own login with a role follows the core's login; both appear as game_login in
        // Firebase.
        GSAnalytics.getInstance().login("{\"role_id\":7}");
        GSAnalytics.getInstance().create("{\"role_name\":\"hero\"}");
        GSAnalytics.getInstance().levelUp("5", "{\"power\":9}");
        GSAnalytics.getInstance().payStart("order-1", "gem_1", "0.99", "USD");
        PayParams pay = new PayParams();
        pay.setOrderId("order-1");
        pay.setProductId("gem_1");
        FENLETIX.getInstance().pay(pay);
        awaitFirebase("game_pay_failed");
        GSAnalytics.getInstance().logout();

        List<FirebaseAnalytics.Event> firebase = FirebaseAnalytics.logged();
        // Firebase was cleared first, so its whole log is compared in order: the core's login,
        // then the game's.
        assertEquals(Arrays.asList("game_login", "game_login", "game_create_role", "level_up_5", "game_pay_start", "game_pay_failed", "game_logout"),
                firebase.stream().map(e -> e.name).collect(Collectors.toList()));
        // The first game_login is the core's and carries the SDK user id.
        assertEquals(FENLETIX.getInstance().getUtResult().getSdkUserID(), firebase.get(0).params.getString("FENLETIX_USER_ID"));
        assertEquals("7", firebase.get(1).params.getString("role_id"));
        assertEquals("9", firebase.get(3).params.getString("power"));
        // Facebook uses different names for login, role login, role creation and logout, while the
        // pay failure keeps its game name.
        assertEquals(Arrays.asList("login", "loginRole", "CreateRole", "fb_mobile_level_achieved", "fb_mobile_initiated_checkout", "game_pay_failed", "logout"),
                AppEventsLogger.logged().subList(fb, AppEventsLogger.logged().size()).stream().map(e -> e.name).collect(Collectors.toList()));
        List<AppsFlyerLib.Event> afEvents = AppsFlyerLib.getInstance().logged();
        assertEquals(Arrays.asList("game_login", "af_login", "game_create_role", "af_level_achieved", "game_pay_start", "game_pay_failed", "game_logout"),
                afEvents.subList(af, afEvents.size()).stream().map(e -> e.name).collect(Collectors.toList()));
        // Index af + 1 is this test's second AppsFlyer event, the game's login, which carries
        // role_id 7.
        assertEquals("7", afEvents.get(af + 1).values.get("role_id"));

    }

    /**
     * Passes waitFor a condition that holds once Firebase has logged an event with this name. It
     * is called after the guest login and after the pay.
     */
    private static void awaitFirebase(String name) {
        waitFor(() -> FirebaseAnalytics.logged().stream().anyMatch(e -> name.equals(e.name)));
    }

    /**
     * AppsFlyer starts at app create with the manifest key and reports success once; started
     * without a key it reports the failure, then retries 10 times, 5 s apart.
     */
    @Test
    public void appsFlyerStartsAtAppCreateAndRetriesWithoutKey() {
        final List<String> reported = new ArrayList<>();
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int code, String method, Object data) {
                // Only EVENT_REPORT callbacks are parsed as JSON. Other codes get an empty object,
                // whose missing $event_type adds nothing.
                JSONObject json = code == GSCode.EVENT_REPORT ? JSONObject.parseObject(String.valueOf(data)) : new JSONObject();
                if ("AfRequestListener".equals(json.getString("$event_type"))) {
                    // Records the event name and retry count, for example
                    // appsflyer_launch_success:0.
                    reported.add(json.getString("$event_name") + ":" + json.getString("retryCount"));
                }
            }

            @Override
            public void onFaile(int code, String method, String msg) {
            }
        });
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Moves the main looper's clock 60 s ahead, so the start and any scheduled work run.
        looper.idleFor(Duration.ofSeconds(60));
        List<String> starts = AppsFlyerLib.getInstance().starts();
        // The latest start used the key from the manifest meta-data.
        assertEquals("jalmezoAfDevKey", starts.get(starts.size() - 1));
        assertEquals(Collections.singletonList("appsflyer_launch_success:0"), reported);

        reported.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Removing the meta-data key makes the next app create start without a key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("apps_flyer_app_key");
        int before = AppsFlyerLib.getInstance().starts().size();
        // A new GSApplication is attached to the existing base context through Application's
        // hidden attach, called by reflection, and then created, so the app-create start runs
        // again.
        Application restarted = new GSApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        looper.idle();
        // The failure is reported at once with retry count 0.
        assertEquals(Collections.singletonList("appsflyer_launch_failed:0"), reported);
        // At 4999 ms only the first keyless start has run; one more millisecond reaches 5000 ms,
        // and the first retry runs.
        looper.idleFor(Duration.ofMillis(4999));
        assertEquals(before + 1, AppsFlyerLib.getInstance().starts().size());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(before + 2, AppsFlyerLib.getInstance().starts().size());
        looper.idleFor(Duration.ofSeconds(120));
        // After 120 s more, the count is the one start plus ten retries and no more.
        assertEquals(before + 11, AppsFlyerLib.getInstance().starts().size());
        List<String> expected = new ArrayList<>(Collections.singletonList("appsflyer_launch_failed:0"));
        for (int n = 1; n <= 10; n++) {
            expected.add("appsflyer_launch_retry:" + n);
        }
        assertEquals(expected, reported);
        // The start at index before is the keyless one, made with an empty key.
        assertTrue(AppsFlyerLib.getInstance().starts().get(before).isEmpty());
    }
}
