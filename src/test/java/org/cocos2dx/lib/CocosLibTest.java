/*
 * Robolectric tests for the game activity's Java side. One sends connectivity broadcasts and reads
 * back the network type the activity logs under the AppActivity tag, including after destroy. The
 * other builds a Cocos2dxEditBoxLayout bar inside the activity's layout, drives it by focus, IME
 * input, keys and buttons, and compares the ordered call list in Cocos2dxEditBoxHelper.calls.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CocosLibTest {

    /** The game hears the network type at each connectivity change, until it is destroyed. */
    @Test
    public void gameHearsNetworkType() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        ConnectivityManager cm = game.get().getSystemService(ConnectivityManager.class);
        // The -1 entry makes the loop set a null active network, which is expected to log NONE;
        // mobile is expected to log 4G.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1}) {
            shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling runs the delivered broadcast before the next network is set, so each change
            // is logged in order.
            shadowOf(Looper.getMainLooper()).idle();
        }
        game.destroy(); // a change after this is not heard
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The prefix "onNewworkTypeChanged " is 21 characters including its space, so
        // substring(21) leaves just the type.
        assertEquals(Arrays.asList("WIFI", "4G", "NONE"), ShadowLog.getLogsForTag("AppActivity").stream()
                .filter(l -> l.msg.startsWith("onNewworkTypeChanged ")).map(l -> l.msg.substring(21))
                .collect(Collectors.toList()));
    }

    /** Typing, Enter, Next, ok and cancel on the bar reach the engine's edit-box callbacks. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void editBoxBarReachesTheEngine() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The bar is added to the ResizeLayout that holds the GL view, with 2 as the id seen in
        // every recorded call.
        ResizeLayout frame = (ResizeLayout) activity.getGLSurfaceView().getParent();
        Cocos2dxEditBoxLayout bar = new Cocos2dxEditBoxLayout(activity);
        bar.createEditBox(2, frame);
        frame.addView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears calls made during setup, so the list holds only the steps below.
        Cocos2dxEditBoxHelper.calls.clear();

        bar.editBox.requestFocus();
        shadowOf(activity).setCurrentFocus(bar.editBox); // Robolectric does not track it
        InputConnection ime = bar.editBox.onCreateInputConnection(new EditorInfo());
        ime.commitText("hi", 1);
        // The flag is set before setText, and the expected list has no "changed 2 hey", so this
        // programmatic change is not reported while "hey" still becomes the text.
        bar.editBox.setChangedTextProgrammatically(true);
        bar.editBox.setText("hey");
        bar.editBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ime.performEditorAction(EditorInfo.IME_ACTION_NEXT);
        bar.buttonOK.performClick();
        bar.editBox.requestFocus();
        bar.buttonCancel.performClick();

        // By order: focus gives didBegin, commitText gives changed hi, Enter and Next each give
        // closeKeyboard, ok gives didEnd with false and 1, refocus gives didBegin, and cancel
        // gives didEnd with true and 0.
        assertEquals(Arrays.asList("didBegin 2", "changed 2 hi", "closeKeyboard 2", "closeKeyboard 2",
                "didEnd 2 hey false 1", "didBegin 2", "didEnd 2 hey true 0"), Cocos2dxEditBoxHelper.calls);
    }
}
