/*
 * Checks the share paths the core runs when the game calls share: the line type through a platform
 * send intent, and the facebook type through ShareDialog. Before each test, a listener records
 * every method_share callback as its code followed by data or message. The share helper clears
 * that list, sends the params and returns the next activity started for a result. Each test then
 * feeds results back through the activity shadow and reads the recorded callbacks.
 */
package com.fenletix.share;

import static com.lordatra.AccountTestBase.forgetFileProviderRoots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.share.widget.ShareDialog;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.params.ShareParams;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The LINE and Facebook shares the core hands the game's share to. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Callback lines such as "12 " plus data; each share call clears the list first.
     */
    private final List<String> results = new ArrayList<>();
    private AppActivity activity;

    @Before
    public void startGame() throws ReflectiveOperationException {
        forgetFileProviderRoots();
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int code, String method, Object data) {
                if ("method_share".equals(method)) {
                    results.add(code + " " + data);
                }
            }

            @Override
            public void onFaile(int code, String method, String msg) {
                if ("method_share".equals(method)) {
                    results.add(code + " " + msg);
                }
            }
        });
        // The listener is set before the activity starts, so the core's callbacks reach it from
        // the start.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Every share carries the title "Join me" and the extension e1; the success data echoes the
     * extension and share type.
     */
    private static ShareParams params(String shareType, String url) {
        ShareParams sp = new ShareParams();
        sp.setShareType(shareType);
        sp.setTitle("Join me");
        sp.setContentUrl(url);
        sp.setExtension("e1");
        return sp;
    }

    /** Sends the share through the core and returns the intent it started. */
    private IntentForResult share(ShareParams sp) {
        results.clear();
        FENLETIX.getInstance().share(sp);
        // Robolectric returns null when no activity was started for a result.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void lineLinkAndImage() {
        ShareParams link = params("line", "https://jalmezo.example/s/1");
        String data = "{\"extension\":\"e1\",\"shareType\":\"line\"}";
        // With no LINE app installed nothing starts, and the core answers 1313 with the share data
        // at once.
        assertEquals(null, share(link));
        assertEquals("[1313 " + data + "]", results.toString());

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.Main");
        pm.addActivityIfNotPresent(line);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // With a launcher main activity registered for the package, the same share starts an
        // intent instead of answering 1313.
        pm.addIntentFilterForActivity(line, launcher);
        IntentForResult sent = share(link);
        assertEquals(0x8236, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("jp.naver.line.android", sent.intent.getPackage());
        assertEquals("text/plain", sent.intent.getType());
        // The text extra joins the title and the url with a tab.
        assertEquals("Join me\thttps://jalmezo.example/s/1", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        // Sending RESULT_OK back reports success as 12 with the same data.
        assertTrue(results.toString(), results.contains("12 " + data));

        ShareParams image = params("line", null);
        image.setImagePath(new File(activity.getFilesDir(), "shot.png").getPath());
        // An image share first asks for READ_MEDIA_IMAGES through the platform permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, share(image).intent.getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Granting the permission and replaying the result makes the core go on with the pending
        // share, which starts an image intent.
        activity.onRequestPermissionsResult(0x8235, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("image/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
        // With the permission now held, a new share goes straight to the send intent.
        sent = share(image);
        assertEquals("image/*", sent.intent.getType());
        // The file in the files dir is shared as a content URI under the file provider authority.
        assertEquals(Uri.parse("content://com.jalmezo.sdk.fileprovider/files/shot.png"),
                sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookLinkAnswers() {
        IntentForResult sent = share(params("facebook", "https://jalmezo.example/s/2"));
        // Facebook shares use the dialog's own request code and carry the title as quote.
        assertEquals(ShareDialog.REQUEST_CODE, sent.requestCode);
        assertEquals("Join me", sent.intent.getStringExtra("quote"));
        assertEquals("https://jalmezo.example/s/2", sent.intent.getStringExtra("contentUrl"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertTrue(results.toString(), results.contains("12 Facebook分享成功"));

        sent = share(params("facebook", "https://jalmezo.example/s/2"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED is reported as 1311.
        assertTrue(results.toString(), results.contains("1311 Facebook取消分享"));

        sent = share(params("facebook", "https://jalmezo.example/s/2"));
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("error", "offline"));
        // RESULT_OK with an error extra is reported as failure 13, not success.
        assertTrue(results.toString(), results.contains("13 Facebook分享失败"));

        share(params("facebook", null));
        // Without a url nothing starts, and the list holds only the 13 failure because share
        // cleared it.
        assertEquals("[13 分享失败,链接为空]", results.toString());
    }
}
