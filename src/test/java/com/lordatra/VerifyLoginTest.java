package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jalmezo.stub.CaptchaRoutes;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.yoka.vfcode.dialog.BlockCaptchaDialog;

/** After wrong passwords the server asks for a captcha; once it is passed the next login goes through, after a step back to the main page too. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyLoginTest extends AccountTestBase {

    @Test
    public void loginRefusedUntilCaptchaPassed() {
        String email = registered("secret123");
        clickText("Email");
        ((EditText) loginView("over_sea_account_login_account_edittext")).setText(email);
        EditText password = loginView("over_sea_account_login_password_edittext");
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            password.setText("wrong12" + i);
            clickText("Log in");
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        }

        password.setText("secret123");
        clickText("Log in");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BlockCaptchaDialog);
        BlockCaptchaDialog captcha = (BlockCaptchaDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> captcha.loadingBar.getVisibility() == View.GONE && !captcha.token.isEmpty());
        drag(captcha.dragView.seekBar, CaptchaRoutes.pending(captcha.token).x);
        waitFor(() -> !captcha.isShowing());
        assertTrue(results.stream().noneMatch(r -> r.startsWith("4 ")));

        // Back on the main page (its start-up look-up is no login), then the email page again.
        loginView("over_sea_common_page_title_back_image").performClick();
        logInByEmail(email, "secret123");
        assertEquals(email, awaitLogin().getString("account"));
    }
}
