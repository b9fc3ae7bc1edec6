/*
 * Reschedules stored local pushes after the device boots. The "sgs_xgame_push" preferences hold a
 * "count" plus indexed id_i, title_i, msg_i and pushtime_i entries. resetPush walks these and
 * passes each entry whose time is still ahead to setPush. setPush wraps the push in a broadcast to
 * AlarmReceiver and sets an RTC wakeup alarm for it.
 */
package org.cocos2dx.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Calendar;

/*
 * 监听开机启动并重新设置推送闹钟
 */
public class BootReceiver extends BroadcastReceiver {
    private void resetPush(final Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences("sgs_xgame_push",Context.MODE_PRIVATE);
        int count = sharedPrefs.getInt("count", 0);
        // j counts only the entries actually rescheduled and becomes their request code; with
        // count 3 and entry 1 already past, entries 0 and 2 get codes 0 and 1.
        int j = 0;
        for (int i = 0; i < count; i++) {
            int id = sharedPrefs.getInt("id_" + i, 0);
            String title = sharedPrefs.getString("title_" + i, "");
            String msg = sharedPrefs.getString("msg_" + i, "");
            long tick = sharedPrefs.getLong("pushtime_" + i, 0);
            Calendar calendar = Calendar.getInstance();
            long cur = calendar.getTimeInMillis();
            // Entries at or before now are skipped, including any whose pushtime is missing and
            // reads as 0.
            if(cur<tick) {
                setPush(context, j++, id, title, msg, tick);
            }
        }
    }

    /** Has AlarmReceiver post the push at tick (exact alarm, none when exact alarms are not allowed). */
    public static void setPush(Context context, int requestCode, int id, String title, String msg, long tick) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intentSys = new Intent(context, AlarmReceiver.class);
        intentSys.putExtra("title", title);
        intentSys.putExtra("msg", msg);
        intentSys.putExtra("id", id);

        // The mutability flag is picked by API level, since API 31+ demands one be stated.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        // Intents that differ only in extras match each other, so the request code is what keeps
        // the alarms of different pushes separate.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intentSys, flags);

        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31+ without the exact-alarm permission the method returns and no alarm is
            // set.
            if (!am.canScheduleExactAlarms()) {
                return;
            }
        }
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; AllowWhileIdle lets the
        // alarm fire during Doze.
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, tick, pi);
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Other actions reaching this receiver are ignored.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            resetPush(context);
        }

    }
}
