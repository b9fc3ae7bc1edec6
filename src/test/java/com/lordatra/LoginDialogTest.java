package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.gs.sdk.FENLETIX;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.model.LordaTraConfigModel;
import com.lordatra.view.widget.TipsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The login dialog opens on the main page with the configured types, on the history page once there is history. */
public class LoginDialogTest extends AccountTestBase {

    @Test
    public void mainPageListsTypesThenHistoryPageShowsTheAccount() {
        Dialog dialog = SdkManager.getInstance().getViewDialog();
        assertTrue(dialog.isShowing());
        // Primary button (sort 1: guest), then a row of three more types and "More".
        assertEquals(Arrays.asList("Play as guest", "Email", "Google", "Facebook", "More"), texts(dialog));

        loginView("over_sea_guest_login_button").performClick();
        awaitResult("4 method_login");
        assertTrue(!dialog.isShowing());

        FENLETIX.getInstance().logout();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        awaitResult("6000 method_logout");
        FENLETIX.getInstance().login();
        idle();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog).toString(), texts(dialog).contains("Guest"));
    }

    /** A cached list of only three types opens the "More" page with all three. */
    @Test
    public void morePageListsACachedListOfThree() {
        UserManager.getInstance().setLoginCachesModel(JSON.parseObject("{\"guest\":{\"login\":0,\"sort\":1},"
                + "\"pwd\":{\"login\":0,\"sort\":2},\"code\":{\"login\":0,\"sort\":3}}", LordaTraConfigModel.class));
        clickText("More");
        assertEquals(Arrays.asList("Guest", "Email", "Transfer code"), texts(SdkManager.getInstance().getViewDialog()));
    }
}
