/*
 * Logs in and binds with Google, Facebook, LINE and Play Games; SignInUser supplies the
 * third-party user, and the accounts come from the account server. Before each test a LINE package
 * is installed and SignInUser gets a fresh name, so each test's third-party users are new.
 * handBack completes sign-ins that start an activity for a result. login waits for a login and
 * checks its type. logoutToMainPage confirms a logout, then reopens the login on the main page.
 */
package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.gs.sdk.FENLETIX;
import com.jalmezo.stub.SignInUser;
import com.lordatra.common.LoadingDialogUtils;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.third.line.LineComponent;
import com.lordatra.third.playgameservice.GameServiceComponent;
import com.lordatra.view.widget.TipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Third-party logins and binding, through the sign-in stand-ins and the account server. */
public class ThirdPartyTest extends AccountTestBase {

    @Before
    public void lineInstalledAndNewUser() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // With this package in the shadow package manager, LINE counts as installed on the device.
        shadowOf(activity.getPackageManager()).installPackage(line);
        // A new name on each run keeps third-party users from matching accounts made by earlier
        // runs.
        SignInUser.name = "Player " + System.nanoTime();
    }

    /** Google, Facebook, LINE and Play Games (More page) each log into a new account; a cancel logs nobody in; Google again gives its account; no setting, no type. */
    @Test
    public void fourLoginsCancelAndSameAccountAgain() {
        List<String> ids = new ArrayList<>();
        clickText("Google");
        // Google, Facebook and LINE sign in through an activity result; Play Games below needs no
        // handBack.
        handBack();
        ids.add(login("gp"));
        logoutToMainPage();
        clickText("Facebook");
        handBack();
        ids.add(login("fc"));
        logoutToMainPage();
        clickText("More");
        clickText("LINE");
        handBack();
        ids.add(login("ln"));
        logoutToMainPage();
        clickText("More");
        clickText("Google Play Games");
        // The game sees the type codes gp, fc, ln and pgs for Google, Facebook, LINE and Play
        // Games.
        ids.add(login("pgs"));
        // Four distinct ids mean each type made its own account.
        assertEquals(4, ids.stream().distinct().count());
        // Play Games again while logged in: refused, the loading ends and the caller is told.
        List<String> again = new ArrayList<>();
        // The component is called directly while a user is logged in; the loading dialog shows at
        // once and closes when the refusal comes back.
        GameServiceComponent.getInstance().login(activity, false, new ThirdLoginCallBack() {
            @Override
            public void onSuccess(String response) {
                again.add(response);
            }

            @Override
            public void onFailed(int code, String msg) {
                again.add(msg);
            }
        });
        assertTrue(LoadingDialogUtils.getInstance().isShowing());
        waitFor(() -> !again.isEmpty());
        assertEquals("[already login]", again.toString());
        assertFalse(LoadingDialogUtils.getInstance().isShowing());

        logoutToMainPage();
        SignInUser.cancel = true;
        try {
            clickText("Google");
            handBack();
            // A cancelled sign-in still reports the third-account callback event, here with status
            // "1", but the game gets no login result.
            assertEquals("1", awaitEvent("event_login_third_account_callback").getString("$event_status"));
        } finally {
            SignInUser.cancel = false;
        }
        assertTrue(results.stream().noneMatch(r -> r.startsWith("4 method_login")));
        assertTrue(SdkManager.getInstance().getViewDialog().isShowing());
        // Waits out the one-click-a-second limit before clicking Google again.
        pause();
        clickText("Google");
        handBack();
        // The same SignInUser name gives back the first Google account.
        assertEquals(ids.get(0), login("gp"));

        // A type is offered only with its setting (here the Google client id and the LINE channel id).
        SdkManager.getInstance().getConfig().setGoogleClientId("");
        SdkManager.getInstance().getConfig().setLineChannelId("");
        // Logging out and in again rebuilds the main page with the emptied settings.
        logoutToMainPage();
        List<String> shown = texts(SdkManager.getInstance().getViewDialog());
        // Play Games keeps its row, as only the Google and LINE settings were emptied.
        assertTrue(shown.toString(), !shown.contains("Google") && !shown.contains("LINE") && shown.contains("Google Play Games"));
    }

    /** A guest binds Google, an email and password, LINE and Play Games (3000); a Facebook user of another account is refused (3001); unbind; close (3002). */
    @Test
    public void bindRefuseUnbindAndClose() {
        clickText("Facebook");
        handBack();
        // A Facebook user is first given its own account, so binding that same user to the guest
        // is refused later.
        login("fc");
        logoutToMainPage();
        loginView("over_sea_guest_login_button").performClick();
        String guest = login("yk");

        LordaTra.getInstance().bind();
        Dialog dialog = SdkManager.getInstance().getViewDialog();
        // The bind page fills its rows after a server answer, so the test waits for the Google
        // row.
        waitFor(() -> texts(dialog).contains("Google"));
        assertTrue(texts(dialog).contains("You are playing as a guest. Bind an account to keep your progress."));
        // Five rows (Google, Account, Facebook, Line, Google Play) all read Bind for the guest.
        assertEquals(5, Collections.frequency(texts(dialog), "Bind"));
        clickText("Google");
        handBack();
        awaitResult("3000 method_bind");
        // A successful bind closes the dialog.
        assertFalse(dialog.isShowing());

        String email = "b" + System.nanoTime() + "@mail.com";
        openBindPage("Account");
        ((EditText) loginView("over_sea_register_account_edittext")).setText(email);
        ((EditText) loginView("over_sea_register_password_first_edittext")).setText("secret123");
        ((EditText) loginView("over_sea_register_password_second_edittext")).setText("secret123");
        // Waits so the register button accepts the click.
        pause();
        loginView("over_sea_register_login_button").performClick();
        awaitResult("3000 method_bind");
        // The bound email becomes the current user's account.
        assertEquals(email, UserManager.getInstance().getCurrentUser().getAccount());

        openBindPage("Facebook");
        handBack();
        // 3001: the Facebook user already belongs to the account made at the start.
        awaitResult("3001 method_bind");
        // After the refusal the bind page is still up, so the Line row is clicked on it directly.
        clickText("Line");
        handBack();
        awaitResult("3000 method_bind");
        openBindPage("Google Play");
        awaitResult("3000 method_bind");

        List<String> unbound = new ArrayList<>();
        BindResultCallBack callBack = new BindResultCallBack() {
            @Override
            public void onSuccess(String info) {
                unbound.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                unbound.add(code + " " + msg);
            }
        };
        // LINE's unbind goes through a sign-in activity result; Play Games' does not.
        LineComponent.getInstance().unBind(activity, callBack);
        handBack();
        GameServiceComponent.getInstance().unBind(activity, callBack);
        waitFor(() -> unbound.size() == 2);
        assertEquals("[ok, ok]", unbound.toString());

        results.clear();
        LordaTra.getInstance().bind();
        waitFor(() -> texts(dialog).contains("Google"));
        List<String> texts = texts(dialog);
        assertTrue(texts.toString(), texts.contains("Your account is bound.\nYou can bind more ways to log in.")
                && texts.contains(SignInUser.name) && texts.contains(email.substring(0, 2) + "***@mail.com"));
        // With LINE and Play Games unbound, two rows read Bound. The email shows masked after its
        // first two characters, for example "b1***@mail.com".
        assertEquals(2, Collections.frequency(texts, "Bound"));
        loginView("over_sea_bind_phone_close_image").performClick();
        // Closing the page reports 3002 and hides the dialog.
        assertEquals("3002 method_bind bind cancel", awaitResult("3002"));
        assertFalse(dialog.isShowing());

        logoutToMainPage();
        clickText("Google");
        handBack();
        // The guest's account is found again, since Google was bound to it.
        assertEquals(guest, login("gp"));
    }

    /** Resets the results, opens the bind page and clicks the row of that type. */
    private void openBindPage(String row) {
        // Clearing keeps the next wait from matching an earlier bind result.
        results.clear();
        LordaTra.getInstance().bind();
        waitFor(() -> texts(SdkManager.getInstance().getViewDialog()).contains(row));
        clickText(row);
    }

    /** Hands the started sign-in intent back as the activity's result (what the stand-ins expect). */
    private void handBack() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The intent that was started goes back unchanged as the result data.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        idle();
    }

    /** Waits for the login of that type and returns its user id, which the game got too. */
    private String login(String type) {
        String userId = awaitLogin().getString("user_id");
        // The result list is put into the failure message to show what did arrive.
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("4 method_login") && r.contains("\"login_type\":\"" + type + "\"")));
        // The id in the login result must match the one FENLETIX reports to the game.
        assertEquals(userId, FENLETIX.getInstance().getUtResult().getUserId());
        return userId;
    }

    private void logoutToMainPage() {
        FENLETIX.getInstance().logout();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        awaitResult("6000");
        results.clear();
        FENLETIX.getInstance().login();
        idle();
        // After logging in again the dialog does not start on the main page; this button goes
        // there, where every type is listed.
        clickText("Other ways to log in");
        pause();
    }

    /** Login and bind buttons take one click a second. */
    private static void pause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
