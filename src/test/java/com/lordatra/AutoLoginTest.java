package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: the next start logs the last account in by itself and shows the banner with its switch icon. */
public class AutoLoginTest extends AccountTestBase {

    @Test
    public void nextStartAutoLogsInWithBanner() {
        loginView("over_sea_guest_login_button").performClick();
        String userId = awaitLogin().getString("user_id");
        results.clear();

        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(userId, awaitLogin().getString("user_id"));
        assertFalse(SdkManager.getInstance().getViewDialog().isShowing());
        View banner = next.findViewById(ResUtils.getId(next, "over_sea_login_success_tips_relativelayout"));
        assertEquals("Welcome, guest", ((TextView) banner.findViewById(ResUtils.getId(next, "account_tv"))).getText().toString());
        assertTrue(banner.findViewById(ResUtils.getId(next, "swithc_account_iv")).isShown());
    }
}
