package com.lordatra;

import static org.junit.Assert.assertEquals;

import com.gs.sdk.FENLETIX;

import org.junit.Test;

/** A new guest is created, then the same guest logs in again from the history. */
public class GuestLoginTest extends AccountTestBase {

    @Test
    public void newGuestThenSameGuestFromHistory() {
        loginView("over_sea_guest_login_button").performClick();
        String first = awaitLogin().getString("user_id");
        assertEquals(first, FENLETIX.getInstance().getUtResult().getUserId());

        reopen();
        clickText("Other ways to log in");
        loginView("over_sea_guest_login_button").performClick();
        String again = awaitLogin().getString("user_id");
        assertEquals(first, again);
    }
}
