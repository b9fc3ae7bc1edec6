package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordatra.manager.SdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The game asks for a transfer code (4001 with nobody logged in, 4000 with the code);
 * "More" on the main page shows the rest of the types; the code page logs that code's account in.
 */
public class TransferCodeTest extends AccountTestBase {

    /**
     * Asks for a transfer code with password "1234" before and after a guest login. It then
     * reopens the login and goes through the More page to the code page. A wrong code must be
     * refused; the real code must bring back the guest's user id with login type "code".
     */
    @Test
    public void codeFromGameLogsInOnCodePageOfMore() {
        LordaTra.getInstance().genCode("1234");
        assertEquals("4001 method_gen_code Please log in first", awaitResult("4001"));
        loginView("over_sea_guest_login_button").performClick();
        String userId = awaitLogin().getString("user_id");
        LordaTra.getInstance().genCode("1234");
        // The prefix "4000 method_gen_code " is 21 characters (4 + 1 + 15 + 1), so the rest is the
        // code.
        String code = awaitResult("4000 method_gen_code ").substring(21);
        assertEquals(8, code.length());

        reopen();
        clickText("Other ways to log in");
        clickText("More");
        List<String> texts = texts(SdkManager.getInstance().getViewDialog());
        assertTrue(texts.toString(), texts.containsAll(List.of("LINE", "Google Play Games", "Transfer code")));
        clickText("Transfer code");
        EditText codeField = loginView("over_sea_relay_code_login_code_edittext");
        EditText pwdField = loginView("over_sea_relay_code_login_password_edittext");
        // An unknown code gives only a toast, with no login.
        codeField.setText("NOSUCH00");
        pwdField.setText("1234");
        clickText("Log in");
        waitFor(() -> "the transfer code does not exist".equals(ShadowToast.getTextOfLatestToast()));
        codeField.setText(code);
        clickText("Log in");
        assertEquals(userId, awaitLogin().getString("user_id"));
        assertEquals("code", awaitLogin().getString("login_type"));
    }
}
