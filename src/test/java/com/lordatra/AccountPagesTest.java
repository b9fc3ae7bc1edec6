/*
 * Drives the SDK the way the game does, through FENLETIX.callWrapper with a module name, a method
 * name and a parameter map, after the base class has started the server and the activity. Each
 * result the listeners receive is recorded as "code method data". Each page opened from the game
 * is checked through the URL that loadedUrl reads from the activity started last. A language set
 * through setLang is reset to empty at the end of a test, because the singletons outlive the test
 * in the shared JVM.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.FENLETIX;
import com.lordatra.common.device.DeviceUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.view.widget.DeleteAccountTipsDialog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;

/** Account info and the account pages from the game, the SDK language, the deletion status at login; the help centre's id. */
public class AccountPagesTest extends AccountTestBase {

    @Test
    public void accountInfoAndPagesOfTheLoggedInAccount() {
        FENLETIX core = FENLETIX.getInstance();
        // Before any login the call fails with the result that the next assertion matches by its
        // code prefix.
        core.callWrapper("platform", "getAccountInfo", null);
        assertEquals("7001 method_account_info Please log in first", awaitResult("7001"));
        assertEquals(true, core.callWrapper("platform", "hasUserCenter", null));
        assertEquals(true, core.callWrapper("platform", "hasDeleteAccount", null));

        loginView("over_sea_guest_login_button").performClick();
        JSONObject user = awaitLogin();
        core.callWrapper("platform", "getAccountInfo", null);
        // Index 24 is the space right after "method_account_info", so what remains is the
        // account-info JSON.
        JSONObject info = JSON.parseObject(awaitResult("7000 method_account_info ").substring(24));
        // Joining user_id and login_type into one string lets a single assertion check both; "yk"
        // is the guest login's type.
        assertEquals(user.getString("user_id") + " yk", info.getString("user_id") + " " + info.getString("login_type"));
        String token = user.getString("token");
        core.callWrapper("platform", "openUserCenter", null);
        // loadedUrl takes the next started activity off the queue, so each assertion uses only the
        // page started by the call just before it. With no language set, "en" is used.
        assertEquals("http://127.0.0.1:18723/account/center?accessToken=" + token + "&lang=en", loadedUrl(activity));
        HashMap<String, String> ext = new HashMap<>();
        ext.put("role", "7");
        core.callWrapper("platform", "openUserCenter", ext);
        // The ext map is JSON-encoded and then URL-encoded: {"role":"7"} becomes
        // %7B%22role%22%3A%227%22%7D.
        assertEquals("http://127.0.0.1:18723/account/center?accessToken=" + token + "&lang=en&ext=%7B%22role%22%3A%227%22%7D", loadedUrl(activity));
        core.callWrapper("platform", "openDeleteAccount", null);
        assertEquals("http://127.0.0.1:18723/account/delete?accessToken=" + token + "&lang=en", loadedUrl(activity));

        core.callWrapper("help", "openHelpCenter", null);
        // The help centre takes the token as its id parameter, after a "?&" separator and the
        // language.
        assertEquals("http://127.0.0.1:18723/help?&lang=en&id=" + token, loadedUrl(activity));

        core.callWrapper("platform", "setLang", Collections.singletonMap("lang", "ja"));
        core.callWrapper("platform", "openUserCenter", null);
        assertEquals("http://127.0.0.1:18723/account/center?accessToken=" + token + "&lang=ja", loadedUrl(activity));
        // Clears the language so that "ja" does not carry over into later tests in the same JVM.
        core.callWrapper("platform", "setLang", Collections.singletonMap("lang", ""));
    }

    @Test
    public void languageOfTheGameIsReadBackAtNextStart() {
        FENLETIX.getInstance().callWrapper("platform", "setLang", Collections.singletonMap("lang", "ko"));
        // The in-memory device language is cleared, so the "ko" seen by the next activity can only
        // come from what setLang stored.
        DeviceUtils.getInstance().setLanguage("");
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        loginView("over_sea_guest_login_button").performClick();
        assertEquals("ko", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        awaitLogin();
        FENLETIX.getInstance().callWrapper("platform", "setLang", Collections.singletonMap("lang", ""));
    }

    @Test
    public void deletionStatusAtLoginThenSwitchOrCancel() {
        String email = registered("secret123");
        String[] titles = {"Account deletion in progress", "Deletion under review", "Deletion rejected", "Account deletion in progress"};
        // States 4 to 7 pick titles[state - 4]: state 6 gives "Deletion rejected" and is the only
        // state that shows the reason text. State 7 shares the title of state 4.
        for (int state = 4; state <= 7; state++) {
            // webLogin gets a fresh token on each round; the server answer to the deletion post is
            // not checked.
            serverPost("/account/delete", "accessToken=" + webLogin(email, "secret123").getString("token") + "&state=" + state + "&reason=no+reason");
            DeleteAccountTipsDialog dialog = emailLogin(email);
            assertEquals(titles[state - 4], this.<TextView>view(dialog, "paly_best_delete_account_title_tv").getText().toString());
            assertEquals("Account: " + email, this.<TextView>view(dialog, "paly_best_delete_user_info_tv").getText().toString());
            assertEquals(state == 6, "no reason".equals(this.<TextView>view(dialog, "paly_best_delete_reason_tv").getText().toString()));
            // Switching account closes the dialog and goes back to the main login page without
            // reporting a login to the game, which the check after the loop confirms.
            view(dialog, "paly_best_delete_account_switch_account_btn").performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertTrue(texts(SdkManager.getInstance().getViewDialog()).contains("Play as guest"));
        }
        assertFalse(results.stream().anyMatch(r -> r.startsWith("4 method_login")));

        // The account is still in state 7 from the last round. Cancelling the deletion logs it in
        // and resets the server's delete_status to 0.
        DeleteAccountTipsDialog dialog = emailLogin(email);
        view(dialog, "paly_best_delete_account_cancel_delete_btn").performClick();
        assertEquals(email, awaitLogin().getString("account"));
        assertFalse(dialog.isShowing());
        assertEquals(0, webLogin(email, "secret123").getIntValue("delete_status"));
    }

    /** Logs the account in on the email page and waits for the deletion status dialog. */
    private DeleteAccountTipsDialog emailLogin(String email) {
        // Remembering the previous latest dialog stops waitFor from accepting the deletion dialog
        // left over from the round before.
        Dialog before = ShadowDialog.getLatestDialog();
        logInByEmail(email, "secret123");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeleteAccountTipsDialog && ShadowDialog.getLatestDialog() != before);
        return (DeleteAccountTipsDialog) ShadowDialog.getLatestDialog();
    }
}
