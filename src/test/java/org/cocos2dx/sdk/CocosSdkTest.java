package org.cocos2dx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CocosSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** J33: the alarm's broadcast posts the push, which opens the game; an empty message posts nothing. */
    @Test
    public void alarmPostsNotificationOpeningTheGame() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("title", "Idle").putExtra("msg", ""));
        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .putExtra("title", "Energy").putExtra("msg", "Energy is full").putExtra("id", 7));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("Energy", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy is full", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** J34: after boot the pushes still ahead get their alarms again; past ones do not. */
    @Test
    public void bootReArmsFuturePushesOnly() {
        long future = Calendar.getInstance().getTimeInMillis() + 3_600_000;
        app.getSharedPreferences("sgs_xgame_push", 0).edit().putInt("count", 2)
                .putInt("id_0", 1).putString("title_0", "Old").putString("msg_0", "past").putLong("pushtime_0", 1000)
                .putInt("id_1", 2).putString("title_1", "Raid").putString("msg_1", "starts").putLong("pushtime_1", future)
                .commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowAlarmManager am = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm scheduled = am.getNextScheduledAlarm();
        assertEquals(future, scheduled.getTriggerAtMs());
        Intent alarm = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        assertEquals("Raid starts 2", alarm.getStringExtra("title") + " " + alarm.getStringExtra("msg")
                + " " + alarm.getIntExtra("id", 0));
    }

    /** J36: a failed download gets its toast; a served APK fills the bar and is handed to the installer. */
    @Test
    public void updateDownloadsApkAndAsksToInstallIt() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String url = "http://127.0.0.1:" + StubServer.PORT + "/files/game.apk";

        new DownloadApk(activity, url).showDownloadDialog();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败,请检查网络", ShadowToast.getTextOfLatestToast());

        byte[] apk = "PK game package ".repeat(400).getBytes();
        FileRoutes.putFile("game.apk", apk);
        new DownloadApk(activity, url).showDownloadDialog();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("正在更新", dialog.getTitle());
        ProgressBar bar = (ProgressBar) ((ViewGroup) dialog.getView()).getChildAt(0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk,
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(100, bar.getProgress());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
