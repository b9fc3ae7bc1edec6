/*
 * Exercises three paths of the game's SDK code under Robolectric. The first path covers local
 * pushes scheduled through AppActivity.addLocalNotification and posted when their alarms fire. The
 * second is the re-arming of alarms on a boot broadcast. The third is DownloadApk fetching an APK
 * from StubServer and starting an install view for it. Alarms, notifications, pending intents,
 * toasts, dialogs and started activities are read back through Robolectric shadows. Each step
 * idles the main looper or waits, so posted work has run before the checks.
 */
package org.cocos2dx.sdk;

import static com.lordatra.AccountTestBase.forgetFileProviderRoots;
import static com.lordatra.AccountTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalmezo.stub.FileRoutes;
import com.jalmezo.stub.StubServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CocosSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Two pushes the game schedules are posted, opening the game, when their alarms fire; an empty one is not. */
    @Test
    public void scheduledPushesArePostedWhenTheirAlarmsFire() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The first argument comes back as the notification id, as the assertions on 7 and 8 show;
        // the last is a delay, and in the boot test 0 counts as already past.
        AppActivity.addLocalNotification(7, "Energy", "Energy is full", 60);
        AppActivity.addLocalNotification(8, "Raid", "Raid starts", 3600);
        // Its alarm fires like the others, but with empty text nothing is posted, which is why the
        // count below is 2 and not 3.
        AppActivity.addLocalNotification(9, "Idle", "", 60);
        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        // Every scheduled alarm is fired at once, whatever its trigger time, so the 60 and 3600
        // delays both end in posts.
        for (ShadowAlarmManager.ScheduledAlarm alarm : am.getScheduledAlarms()) {
            am.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(8);
        assertEquals("Raid", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Raid starts", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Energy is full", shadowOf(nm).getNotification(7).extras.getString(Notification.EXTRA_TEXT));
        // Tapping the post opens the game: the content intent's saved intent names AppActivity.
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** After a reboot the game's pushes still ahead get their alarms again; past ones do not. */
    @Test
    public void bootReArmsFuturePushesOnly() {
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppActivity.addLocalNotification(1, "Old", "past", 0);
        AppActivity.addLocalNotification(2, "Raid", "starts", 3600);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Index 1 is taken as push 2's alarm, the later of the two scheduled; its trigger time is
        // what the re-armed alarm must match.
        long future = shadowOf(alarms).getScheduledAlarms().get(1).getTriggerAtMs();
        alarms.cancelAll(); // the reboot: alarms and their intents are gone
        // Recorded pending intents are dropped too, so the boot handling must build its alarm
        // intents anew.
        ShadowPendingIntent.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager am = shadowOf(alarms);
        // Only push 2 comes back; push 1, scheduled with delay 0, is already past.
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm scheduled = am.getNextScheduledAlarm();
        assertEquals(future, scheduled.getTriggerAtMs());
        Intent alarm = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        // The re-armed intent targets AlarmReceiver with title "Raid", msg "starts" and id 2,
        // which joined give "Raid starts 2".
        assertEquals("Raid starts 2", alarm.getStringExtra("title") + " " + alarm.getStringExtra("msg")
                + " " + alarm.getIntExtra("id", 0));
    }

    /** A failed download gets its toast; a served APK fills the bar and is handed to the installer. */
    @Test
    public void updateDownloadsApkAndAsksToInstallIt() throws Exception {
        forgetFileProviderRoots();
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage reads as mounted, with 1000 blocks all free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String url = "http://127.0.0.1:" + StubServer.PORT + "/files/game.apk";

        // No file has been put on the server yet, so this first download fails and shows the
        // network-error toast.
        new DownloadApk(activity, url).showDownloadDialog();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败,请检查网络", ShadowToast.getTextOfLatestToast());

        // The 16-byte text repeated 400 times gives 6400 bytes, served as game.apk.
        byte[] apk = "PK game package ".repeat(400).getBytes();
        FileRoutes.putFile("game.apk", apk);
        new DownloadApk(activity, url).showDownloadDialog();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("正在更新", dialog.getTitle());
        // The dialog's view is taken as a group whose first child is the progress bar.
        ProgressBar bar = (ProgressBar) ((ViewGroup) dialog.getView()).getChildAt(0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is kept under the external files dir, in download/, named
        // DownloadApk.urlname.
        assertTrue(new File(activity.getExternalFilesDir(null), "download/" + DownloadApk.urlname).exists());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The content URI, with its read grant, serves the very bytes the server sent.
        assertArrayEquals(apk, activity.getContentResolver().openInputStream(install.getData()).readAllBytes());
        // The bar reads 100 once the install view has started.
        assertEquals(100, bar.getProgress());
    }
}
