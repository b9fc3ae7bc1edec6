/*
 * Calls FENLETIX's wrapper bridge for the "platform" wrapper and reads each answer from the
 * results. Each answer is JSON with the wrapper name, a code object and data. The one-time ticket
 * needs a login and returns any extension passed in. The Play Pass check is refused in both cases,
 * and it opens the store page only when asked to show the paywall.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.FENLETIX;

import org.junit.Test;

import java.util.Collections;

/** Results the game gets through the wrapper processors: the one-time ticket, the Play Pass licence. */
public class WrapperResultTest extends AccountTestBase {

    @Test
    public void ticketNeedsLoginAndCarriesExtension() {
        FENLETIX.getInstance().callWrapper("platform", "generateOneTimeLoginTicket", null);
        JSONObject failed = wrapperResult("generateOneTimeLoginTicket");
        // Before any login the ticket call fails with code 10036 and the login prompt as data.
        assertEquals("10036 获取ticket失败", code(failed));
        assertEquals("Please log in first", failed.getString("data"));

        loginView("over_sea_guest_login_button").performClick();
        awaitLogin();
        FENLETIX.getInstance().callWrapper("platform", "generateOneTimeLoginTicket", null);
        JSONObject plain = JSON.parseObject(wrapperResult("generateOneTimeLoginTicket").getString("data"));
        assertEquals(36, plain.getString("ticket").length());
        // Without params the data has no extension key.
        assertNull(plain.get("extension"));
        FENLETIX.getInstance().callWrapper("platform", "generateOneTimeLoginTicket", Collections.singletonMap("extension", "srv=3"));
        JSONObject result = wrapperResult("generateOneTimeLoginTicket");
        assertEquals("0 success", code(result));
        JSONObject data = JSON.parseObject(result.getString("data"));
        // The extension comes back in data exactly as passed, beside a new 36-character ticket.
        assertEquals("srv=3", data.getString("extension"));
        assertEquals(36, data.getString("ticket").length());
    }

    @Test
    public void playPassRefusedWithAndWithoutPaywall() {
        FENLETIX.getInstance().callWrapper("platform", "checkGooglePlayPassLicense", null);
        assertEquals(10037, wrapperResult("checkGooglePlayPassLicense").getJSONObject("code").getIntValue("code"));
        // Without the paywall flag the refusal starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With isShowPaywall "1" the refusal also opens a view intent to the game's own store
        // listing.
        FENLETIX.getInstance().callWrapper("platform", "checkGooglePlayPassLicense", Collections.singletonMap("isShowPaywall", "1"));
        assertEquals(10037, wrapperResult("checkGooglePlayPassLicense").getJSONObject("code").getIntValue("code"));
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, paywall.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), paywall.getDataString());
    }

    /** The next wrapper result (code 40) of the method the game gets, taken off the list. */
    private JSONObject wrapperResult(String method) {
        // For example "40 checkGooglePlayPassLicense " followed by the JSON answer.
        String prefix = "40 " + method + " ";
        String result = awaitResult(prefix);
        // Removing the line lets a later call of the same method wait for its own answer instead
        // of this one.
        results.remove(result);
        JSONObject json = JSON.parseObject(result.substring(prefix.length()));
        assertEquals("platform", json.getString("wrapper"));
        return json;
    }

    private static String code(JSONObject result) {
        // Gives "code msg", for example "0 success".
        return result.getJSONObject("code").getIntValue("code") + " " + result.getJSONObject("code").getString("msg");
    }
}
