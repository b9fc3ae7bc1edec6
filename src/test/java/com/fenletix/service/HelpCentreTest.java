/*
 * Calls the core's help wrapper twice and checks the URL handed to GSWebActivity. With null params
 * only lang=en is appended; with params, ext is appended percent-encoded.
 */
package com.fenletix.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.fenletix.web.GSWebActivity;
import com.gs.sdk.FENLETIX;
import com.lordatra.AccountTestBase;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The help wrapper opens the SDK's web page on the help URL with lang and ext. */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    @Test
    public void helpCentreOpensWebPageWithLangAndExt() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();

        FENLETIX.getInstance().callWrapper("help", "openHelpCenter", null);
        assertEquals("http://127.0.0.1:18723/help?&lang=en", loadedUrl(game));

        Map<String, String> params = new HashMap<>();
        params.put("ext", "{\"role\":\"a&b=c d\"}");
        FENLETIX.getInstance().callWrapper("help", "openHelpCenter", params);
        // Braces, quotes, & and = are encoded, and the space becomes %20 rather than +, while the
        // colon stays as it is.
        assertEquals("http://127.0.0.1:18723/help?&lang=en&ext=%7B%22role%22:%22a%26b%3Dc%20d%22%7D",
                loadedUrl(game));
    }

    private static String loadedUrl(AppActivity game) {
        // Checks that the next started activity is GSWebActivity before the URL is read from the
        // game activity.
        assertEquals(GSWebActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
        return AccountTestBase.loadedUrl(game);
    }
}
