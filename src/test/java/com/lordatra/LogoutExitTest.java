/*
 * Drives one session through the logout, switch-account and exit confirmation dialogs, after a
 * guest login. Each FENLETIX call opens a TipsDialog, taken as Robolectric's latest dialog. The
 * test clicks one of its two buttons and waits for the matching result code.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;

import com.gs.sdk.FENLETIX;
import com.lordatra.view.widget.TipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Logout confirmed and cancelled, switch account, exit and its cancel: 6000, 6002, 6000, 5001, 5000. */
public class LogoutExitTest extends AccountTestBase {

    @Test
    public void logoutSwitchAndExitDialogs() {
        loginView("over_sea_guest_login_button").performClick();
        awaitLogin();

        FENLETIX.getInstance().logout();
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", dialog.getSureButton().getText().toString());
        dialog.getSureButton().performClick();
        // On the logout dialog the sure button is the one labelled Cancel, so clicking it declines
        // the logout and reports 6002.
        assertEquals("6002 method_logout logout cancel", awaitResult("6002"));
        FENLETIX.getInstance().logout();
        dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirm", dialog.getCancelButton().getText().toString());
        dialog.getCancelButton().performClick();
        assertEquals("6000 method_logout logout success", awaitResult("6000"));
        // After a confirmed logout the user id the game reads is an empty string.
        assertEquals("", FENLETIX.getInstance().getUtResult().getUserId());

        // Clearing drops the first 6000 line before the second one is awaited.
        results.clear();
        FENLETIX.getInstance().login();
        clickText("Log in");
        awaitLogin();
        // Switching account asks first too; here its sure button confirms and reports a logout
        // success.
        FENLETIX.getInstance().switchLogin();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        assertEquals("6000 method_logout logout success", awaitResult("6000"));

        FENLETIX.getInstance().exit();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        // For exit the sure button declines (5001), and the cancel button, labelled Exit, confirms
        // (5000).
        assertEquals("5001 method_exit exit cancel", awaitResult("5001"));
        FENLETIX.getInstance().exit();
        dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit", dialog.getCancelButton().getText().toString());
        dialog.getCancelButton().performClick();
        assertEquals("5000 method_exit exit success", awaitResult("5000"));
    }
}
