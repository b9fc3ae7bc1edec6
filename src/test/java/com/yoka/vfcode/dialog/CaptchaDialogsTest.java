/*
 * Drives the slider and word-click captcha dialogs inside a Robolectric activity and checks what
 * reaches a VFIResultsListener. Each test first makes a wrong attempt and waits for the dialog to
 * load a fresh captcha by itself. It then solves the current captcha with the answer
 * CaptchaRoutes.pending holds for its id, and checks that the id and answer given to the listener
 * verify. A second dialog is closed with its close control to check the cancel callback. The
 * listener appends to one shared list, so each assertion's index depends on the order of these
 * steps.
 */
package com.yoka.vfcode.dialog;

import static com.lordatra.AccountTestBase.drag;
import static com.lordatra.AccountTestBase.touch;
import static com.lordatra.AccountTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.jalmezo.stub.CaptchaRoutes;
import com.jalmezo.stub.StubServer;
import com.yoka.vfcode.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The captcha dialogs as a caller opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptchaDialogsTest {
    /**
     * Each callback appends one entry, "id answer" or "cancel". Within a test the pass therefore
     * lands at index 0 and the later cancel at index 1.
     */
    private final List<String> results = new ArrayList<>();
    private final VFIResultsListener listener = new VFIResultsListener() {
        @Override
        public void onResultsClick(String captchaId, String answer) {
            results.add(captchaId + " " + answer);
        }

        @Override
        public void onUserCancel() {
            results.add("cancel");
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // The server is started before any dialog is shown, because each test waits for a captcha
        // to arrive right after show.
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sliderPuzzle() throws Exception {
        BlockCaptchaDialog dialog = new BlockCaptchaDialog(activity);
        dialog.resultsListener = listener;
        dialog.show();
        // The wait needs both conditions: a hidden bar alone or a token alone is not taken as a
        // finished load.
        waitFor(() -> dialog.loadingBar.getVisibility() == View.GONE && !dialog.token.isEmpty());

        String first = dialog.token;
        int hole = CaptchaRoutes.pending(first).x;
        // Drags 60 away from the hole so the try fails, going left when the hole is past 130 and
        // right otherwise. A hole at 200 gives 140, and one at 100 gives 160.
        drag(dialog.dragView.seekBar, hole > 130 ? hole - 60 : hole + 60);
        waitFor(() -> dialog.dragView.statusLayout.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.vfblock_failed), dialog.dragView.statusText.getText().toString());
        // After a failure the dialog reloads without being asked: the token changes and the status
        // row is hidden again.
        waitFor(() -> !dialog.token.equals(first) && dialog.loadingBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, dialog.dragView.statusLayout.getVisibility());

        String second = dialog.token;
        // Refresh must also swap in a new token before the solving step reads it.
        dialog.refreshButton.performClick();
        waitFor(() -> !dialog.token.equals(second) && dialog.loadingBar.getVisibility() == View.GONE);

        String third = dialog.token;
        // Dragging exactly to the hole's x is the passing answer.
        drag(dialog.dragView.seekBar, CaptchaRoutes.pending(third).x);
        waitFor(() -> !results.isEmpty());
        // A pass closes the dialog and reports "id answer", so splitting on the space yields the
        // id and the answer.
        assertFalse(dialog.isShowing());
        String[] passed = results.get(0).split(" ");
        assertEquals(third, passed[0]);
        assertTrue(CaptchaRoutes.verify(third, passed[1]));

        BlockCaptchaDialog closed = new BlockCaptchaDialog(activity);
        closed.resultsListener = listener;
        closed.show();
        closed.deleteButton.performClick();
        assertEquals("cancel", results.get(1));
        assertFalse(closed.isShowing());
    }

    @Test
    public void clickWords() throws Exception {
        WordCaptchaDialog dialog = new WordCaptchaDialog(activity);
        dialog.resultsListener = listener;
        dialog.show();
        // A shown bitmap 310 wide is what this test takes as a loaded captcha.
        waitFor(() -> shown(dialog).getWidth() == 310);

        String first = dialog.lastId;
        // Order 1, 0, 2 is wrong, since 0, 1, 2 passes below, so this try must end in the error
        // text.
        tap(dialog, first, 1, 0, 2);
        waitFor(() -> activity.getString(R.string.vf_error).equals(dialog.resultText.getText().toString()));
        Bitmap failed = shown(dialog);
        // A new id, a different bitmap object and the full width are all required, so the failed
        // image is not mistaken for the new one.
        waitFor(() -> !dialog.lastId.equals(first) && shown(dialog) != failed && shown(dialog).getWidth() == 310);
        // Tap points from the failed try must be cleared for the new captcha.
        assertTrue(dialog.wordView.pointList.isEmpty());

        String second = dialog.lastId;
        tap(dialog, second, 0, 1, 2);
        waitFor(() -> !results.isEmpty());
        assertEquals(activity.getString(R.string.vf_success), dialog.resultText.getText().toString());
        String[] passed = results.get(0).split(" ");
        assertEquals(second, passed[0]);
        assertTrue(CaptchaRoutes.verify(second, passed[1]));
        // The result arrives before the dialog closes, so the close is waited for rather than
        // asserted at once.
        waitFor(() -> !dialog.isShowing());

        WordCaptchaDialog closed = new WordCaptchaDialog(activity);
        closed.resultsListener = listener;
        closed.show();
        closed.deleteIcon.performClick();
        assertEquals("cancel", results.get(1));
        assertFalse(closed.isShowing());
    }

    /**
     * The bitmap the word view displays. The cast fails if its drawable is not a BitmapDrawable.
     */
    private static Bitmap shown(WordCaptchaDialog dialog) {
        return ((BitmapDrawable) dialog.wordView.captchaImage.getDrawable()).getBitmap();
    }

    /** Taps the centres of the captcha's words in the given order. */
    private static void tap(WordCaptchaDialog dialog, String captchaId, int... order) {
        // Word boxes are in bitmap pixels and taps are in view pixels. A view 620 wide over the
        // 310-wide bitmap gives a scale of 2, so a box centre at (40, 20) is tapped at (80, 40).
        float scale = dialog.wordView.captchaImage.getWidth() / (float) shown(dialog).getWidth();
        for (int i : order) {
            Rect box = new Rect();
            java.awt.Rectangle word = CaptchaRoutes.pending(captchaId).boxes.get(i);
            box.set(word.x, word.y, word.x + word.width, word.y + word.height);
            // A down and an up at the same point make one tap on the word.
            touch(dialog.wordView, MotionEvent.ACTION_DOWN, box.centerX() * scale, box.centerY() * scale);
            touch(dialog.wordView, MotionEvent.ACTION_UP, box.centerX() * scale, box.centerY() * scale);
        }
    }
}
