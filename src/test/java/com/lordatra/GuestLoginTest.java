package com.lordatra;

import static org.junit.Assert.assertEquals;

import com.gs.sdk.FENLETIX;
import com.lordatra.view.widget.TipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J3: a new guest is created, then the same guest logs in again from the history. */
public class GuestLoginTest extends AccountTestBase {

    @Test
    public void newGuestThenSameGuestFromHistory() {
        loginView("over_sea_guest_login_button").performClick();
        String first = awaitLogin().getString("user_id");
        assertEquals(first, FENLETIX.getInstance().getUtResult().getUserId());

        FENLETIX.getInstance().logout();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        results.clear();
        FENLETIX.getInstance().login();
        clickText("Other ways to log in");
        loginView("over_sea_guest_login_button").performClick();
        String again = awaitLogin().getString("user_id");
        assertEquals(first, again);
    }
}
