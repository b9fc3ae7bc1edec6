/*
 * Registers an email account on the server, then submits the login form, first empty, then with
 * only the account, then with a wrong password and finally with the right one. It checks each
 * refusal's toast and, for the right password, the account and "ap" login type in the login
 * result.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The email page logs a registered account in; an empty field and a wrong password get their message. */
public class EmailLoginTest extends AccountTestBase {

    @Test
    public void emailAndPasswordLogin() {
        String email = registered("secret123");
        clickText("Email");
        EditText account = loginView("over_sea_account_login_account_edittext");
        EditText password = loginView("over_sea_account_login_password_edittext");

        // With both fields empty, the account message comes first: the account is checked before
        // the password.
        clickText("Log in");
        assertEquals("The account must not be empty", ShadowToast.getTextOfLatestToast());
        account.setText(email);
        clickText("Log in");
        assertEquals("The password must not be empty", ShadowToast.getTextOfLatestToast());

        password.setText("wrong123");
        clickText("Log in");
        // The wrong-password refusal comes from the server on another thread, so it is awaited,
        // whereas the empty-field toasts appear at once.
        waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));

        password.setText("secret123");
        clickText("Log in");
        assertEquals(email, awaitLogin().getString("account"));
        // awaitLogin returns the first login result again, so this reads the same record as the
        // line before.
        assertEquals("ap", awaitLogin().getString("login_type"));
    }
}
