/*
 * Fills the register page with a bad email, then with mismatched passwords, and checks the toast
 * each time. It then registers with matching passwords and confirms the dialog that follows. The
 * login result must carry the new email as its account.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordatra.view.widget.RegisterTipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The register page checks its fields and boxes, then registers and logs the new account in. */
public class RegisterTest extends AccountTestBase {

    @Test
    public void registerChecksThenLogsIn() {
        clickText("Email");
        // A button with the same text first opens the register page and later submits it; the
        // fields exist only after this click.
        clickText("Register and log in");
        EditText account = loginView("over_sea_register_account_edittext");
        EditText first = loginView("over_sea_register_password_first_edittext");
        EditText second = loginView("over_sea_register_password_second_edittext");

        account.setText("not-an-email");
        first.setText("secret123");
        second.setText("secret124");
        clickText("Register and log in");
        // The email is checked before the passwords, so this toast shows although the passwords
        // differ too.
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the email new on each run, so registration never meets an existing
        // account.
        String email = "new" + System.nanoTime() + "@mail.com";
        account.setText(email);
        clickText("Register and log in");
        assertEquals("The two passwords do not match", ShadowToast.getTextOfLatestToast());

        second.setText("secret123");
        clickText("Register and log in");
        RegisterTipsDialog tips = (RegisterTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.getSure().performClick();
        assertEquals(email, awaitLogin().getString("account"));
    }
}
