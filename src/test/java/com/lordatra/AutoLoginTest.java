package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.view.widget.LoadingDailog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The next start logs the last account in by itself and shows the banner with its switch icon. */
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

    /** The auto login's loading counts the seconds down, tells of a network error at 16 s and outlives its activity. */
    @Test
    public void loadingCountsDownTimesOutAndOutlivesItsActivity() {
        LoadingDailog loading = new LoadingDailog(activity);
        loading.show();
        loading.showGSLoginLoadingMessage();
        idle();
        TextView countdown = loading.findViewById(ResUtils.getId(activity, "over_sea_progress_text_view"));
        assertEquals("Loading… 15 s", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(loading.isShowing());
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());

        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        LoadingDailog left = new LoadingDailog(host.get());
        left.show();
        host.get().finish();
        host.pause().stop().destroy();
        // As a device does at destroy, the window the dialog leaves behind is taken away.
        host.get().getWindowManager().removeViewImmediate(left.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
    }
}
