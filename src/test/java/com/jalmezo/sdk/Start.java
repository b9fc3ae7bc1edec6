/*
 * Starts the StubServer, launches AppActivity (Robolectric brings up the manifest's Application
 * first) and lets queued main-thread work and server answers finish. It then lays out and paints
 * the activity's window and each open dialog into one screen-sized bitmap, and writes it as a PNG.
 * Finally it prints the Application class, the activity's title, every visible text and the log
 * lines under four tags.
 */
package com.jalmezo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmezo.stub.StubServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * README's start command (mvn -B -q test -Dtest=Start): starts the stand-in server, runs the
 * launcher through the manifest's Application, saves target/start.png and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server has to be listening before the activity is built, so that requests made
        // during start-up get an answer.
        StubServer.start();
        Activity top = Robolectric.buildActivity(AppActivity.class).setup().get();
        // A single idle() would not wait for answers arriving on other threads, so 100 rounds of
        // idling plus a 20 ms sleep give about 2 s for them to be posted and run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = top.getWindow().getDecorView();
        DisplayMetrics dm = top.getResources().getDisplayMetrics();
        // EXACTLY makes the decor view fill the screen. Measuring and laying it out by hand gives
        // it real sizes before it is drawn.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Because of the native graphics mode set on the class, draw() paints real pixels into the
        // bitmap.
        decor.draw(canvas);
        // The dialogs on top (the login dialog), centred as the window manager shows them.
        List<View> dialogs = new ArrayList<>();
        // This list can still hold dialogs that were shown and later dismissed, so the next line
        // skips any that are no longer showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View d = dialog.getWindow().getDecorView();
            // AT_MOST lets a dialog keep its own size, up to the screen. It is laid out at the
            // origin and then shifted to the centre: for example, on a 1080 px wide screen a 600
            // px wide dialog is shifted (1080 - 600) / 2 = 240 px.
            d.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            // save() and restore() undo the translation, so the next dialog starts again from the
            // origin.
            canvas.save();
            canvas.translate((dm.widthPixels - d.getWidth()) / 2f, (dm.heightPixels - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
            dialogs.add(d);
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen (target/start.png): " + top.getClass().getName() + ", title \"" + top.getTitle() + "\"");
        printTexts(decor, "  ");
        for (View d : dialogs) {
            System.out.println("  dialog:");
            printTexts(d, "    ");
        }
        // Log lines are printed grouped by tag, in the order listed here, and not in the order
        // they were logged.
        for (String tag : new String[]{"GSPlugin", "AppActivity", "NetWorkProbe", "GSAnalytics"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                System.out.println(tag + ": " + item.msg);
            }
        }
    }

    /**
     * Walks the tree depth-first. isShown() drops views that are hidden or have a hidden ancestor.
     * EditTexts and Buttons are TextViews too, so their text is printed as well.
     */
    private static void printTexts(View view, String indent) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
