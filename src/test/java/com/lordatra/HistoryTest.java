package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.view.widget.TipsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The history page logs the last account in by its token or a typed password, "other" leads to
 * the main page, an entry is deleted after the TipsDialog; a stale token (1014) goes to the main
 * page, an account the server no longer has (1013) leaves the history.
 */
public class HistoryTest extends AccountTestBase {

    @Test
    public void historyLoginsDeleteAndServerRefusals() {
        String email = registered("secret123");
        loginView("over_sea_guest_login_button").performClick();
        awaitLogin();
        reopen();
        clickText("Other ways to log in");
        logInByEmail(email, "secret123");
        awaitLogin();

        reopen();
        clickText("Log in");
        assertEquals(email, awaitLogin().getString("account"));
        assertEquals("1", awaitEvent("event_login_history_result").getString("$choose_type"));
        reopen();
        ((EditText) loginView("over_sea_history_login_password_edittext")).setText("secret123");
        clickText("Log in");
        assertEquals(email, awaitLogin().getString("account"));
        assertEquals("2", awaitEvent("event_login_history_result").getString("$choose_type"));

        reopen();
        webLogin(email, "secret123");
        clickText("Log in");
        waitFor(() -> "login expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(SdkManager.getInstance().getViewDialog()).contains("Play as guest"));
        loginView("over_sea_common_page_title_back_image").performClick();
        deleteOlderAccount();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        assertEquals(2, UserManager.getInstance().getAllUsers().size());
        // The deletion selects the remaining account afresh: an edit made before it no longer counts.
        ((EditText) loginView("over_sea_history_login_password_edittext")).setText("typo");
        deleteOlderAccount();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        assertEquals(1, UserManager.getInstance().getAllUsers().size());
        assertEquals(email, UserManager.getInstance().getLastUser().getAccount());

        serverPost("/account/delete", "accessToken=" + webLogin(email, "secret123").getString("token") + "&state=deleted");
        results.clear();
        clickText("Log in");
        waitFor(() -> "account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", awaitEvent("event_login_history_result").getString("$choose_type"));
        assertNull(UserManager.getInstance().getAllUsers());
        assertTrue(texts(SdkManager.getInstance().getViewDialog()).contains("Play as guest"));
    }

    /** Opens the account list and clicks the delete icon of the second (older) of its two accounts. */
    private void deleteOlderAccount() {
        loginView("over_sea_history_login_account_expend_icon").performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResUtils.getId(activity, "over_sea_history_login_expend_list"));
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(ResUtils.getId(activity, "login_history_spinner_item_delete_icon")).performClick();
    }
}
