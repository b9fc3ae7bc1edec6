package com.lordatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.ISDKListener;
import com.jalmezo.stub.StubServer;
import com.lordatra.common.EncryptUtils;
import com.lordatra.common.ResUtils;
import com.lordatra.manager.SdkManager;
import com.lordatra.manager.UserManager;
import com.lordatra.view.widget.TipsDialog;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does (stand-in server up) and records what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
    /** "code method data" of every result the game's listeners get. */
    protected final List<String> results = new ArrayList<>();
    protected AppActivity activity;

    @Before
    public void startApp() {
        StubServer.start();
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int code, String method, Object data) {
                results.add(code + " " + method + " " + data);
            }

            @Override
            public void onFaile(int code, String method, String msg) {
                results.add(code + " " + method + " " + msg);
            }
        });
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // One JVM runs every test: the account singletons keep the user of an earlier test.
        UserManager.getInstance().setCurrentUser(null);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider keeps its roots for the JVM, while each Robolectric test has new folders: forget them. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs posted work, the clock 20 ms a step, until the condition holds (server answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for a result whose text starts with the prefix (e.g. "4 method_login") and returns it. */
    protected String awaitResult(String prefix) {
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith(prefix)));
        return results.stream().filter(r -> r.startsWith(prefix)).findFirst().get();
    }

    /** Registers an email account on the stand-in server, as another device would have. */
    protected static String registered(String pwd) {
        String email = "u" + System.nanoTime() + "@mail.com";
        assertEquals(0, serverPost("/sdk/v3/acc_pass/register", accPwd(email, pwd)).getIntValue("code"));
        return email;
    }

    /** Logs the email account in over HTTP, as the account web page does, and returns the user (new token). */
    protected static JSONObject webLogin(String email, String pwd) {
        return serverPost("/sdk/v3/acc_pass/login", accPwd(email, pwd)).getJSONObject("data");
    }

    private static String accPwd(String email, String pwd) {
        return "acc=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&pwd="
                + URLEncoder.encode(EncryptUtils.encrypt(pwd), StandardCharsets.UTF_8);
    }

    /** Posts a form to the stand-in server and returns its answer. */
    protected static JSONObject serverPost(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the login result and returns the user JSON it carries. */
    protected JSONObject awaitLogin() {
        return JSON.parseObject(awaitResult("4 method_login ").substring("4 method_login ".length()));
    }

    /** Waits for the 1100 event report of that name and returns it. */
    protected JSONObject awaitEvent(String name) {
        String prefix = "1100 method_event ";
        waitFor(() -> results.stream().anyMatch(r -> r.startsWith(prefix) && r.contains("\"" + name + "\"")));
        for (String r : results) {
            JSONObject event = r.startsWith(prefix) ? JSON.parseObject(r.substring(prefix.length())) : null;
            if (event != null && name.equals(event.getString("$event_name"))) {
                return event;
            }
        }
        throw new AssertionError(name);
    }

    protected <T extends View> T view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtils.getId(activity, id));
    }

    protected <T extends View> T loginView(String id) {
        return view(SdkManager.getInstance().getViewDialog(), id);
    }

    /** Opens the Email page and logs in there with the account and password. */
    protected void logInByEmail(String email, String pwd) {
        clickText("Email");
        ((EditText) loginView("over_sea_account_login_account_edittext")).setText(email);
        ((EditText) loginView("over_sea_account_login_password_edittext")).setText(pwd);
        clickText("Log in");
    }

    /** Clicks the view that shows the text (or its clickable parent) in the login dialog. */
    protected void clickText(String text) {
        BooleanSupplier shown = () -> {
            Dialog showing = SdkManager.getInstance().getViewDialog();
            return showing != null && showing.isShowing() && find(showing.getWindow().getDecorView(), text) != null;
        };
        if (!shown.getAsBoolean()) {
            waitFor(shown); // the page may still wait for the server's answer
        }
        Dialog dialog = SdkManager.getInstance().getViewDialog();
        texts(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown in a dialog, after laying it out. */
    protected static List<String> texts(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        DisplayMetrics dm = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The game logs out (confirmed) and asks for login again: the dialog opens on the history page. */
    protected void reopen() {
        FENLETIX.getInstance().logout();
        ((TipsDialog) ShadowDialog.getLatestDialog()).getCancelButton().performClick();
        results.clear();
        FENLETIX.getInstance().login();
        idle();
    }

    /** The URL that the web page the game's activity started last loads. */
    public static String loadedUrl(Activity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> page = (Class<? extends Activity>) classOf(intent);
        ViewGroup content = Robolectric.buildActivity(page, intent).setup().get().findViewById(android.R.id.content);
        ViewGroup root = content.getChildAt(0) instanceof WebView ? content : (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WebView) {
                return shadowOf((WebView) root.getChildAt(i)).getLastLoadedUrl();
            }
        }
        throw new AssertionError("no web view");
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drags the slider's thumb from the start to the given progress and lets go. */
    public static void drag(SeekBar bar, int progress) {
        float start = bar.getPaddingLeft();
        float end = start + progress * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, start, y);
        for (int step = 1; step <= 5; step++) {
            touch(bar, MotionEvent.ACTION_MOVE, start + (end - start) * step / 5, y);
        }
        touch(bar, MotionEvent.ACTION_UP, end, y);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
