/*
 * A guest login sends the game an event report under code 1100, which awaitEvent finds by
 * "$event_name".
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

/** The login's event report reaches the game through the core as 1100. */
public class EventReportTest extends AccountTestBase {

    @Test
    public void guestLoginEventReachesTheGameAs1100() {
        loginView("over_sea_guest_login_button").performClick();
        String userId = awaitLogin().getString("user_id");
        JSONObject event = awaitEvent("event_login_guest");
        // The report must carry status "0", the new user's id as both $userid and $guest_id, and
        // the guest login type "yk".
        assertEquals("0", event.getString("$event_status"));
        assertEquals(userId, event.getString("$userid"));
        assertEquals(userId, event.getString("$guest_id"));
        assertEquals("yk", event.getString("$login_type"));
    }
}
