/*
 * Turns a broadcast carrying "title", "msg" and "id" extras into a status-bar notification.
 * BootReceiver.setPush sends these broadcasts through alarms. onReceive drops broadcasts that have
 * no message. It fetches the NotificationManager into a field on first use, and on API 26+ makes
 * sure the "default" channel exists before building on it. Tapping the notification brings
 * AppActivity forward.
 */
package org.cocos2dx.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import org.cocos2dx.lua.AppActivity;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Filled lazily by onReceive; createNotificationChannel dereferences it, so it must be set
     * before that call.
     */
    private NotificationManager _notificationManager;
    private static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "Default Channel";


    /**
     * Creates the channel only when none with CHANNEL_ID exists; an existing channel is left as it
     * is, so edits to the settings below reach only devices where it was never created.
     */
    private void  createNotificationChannel() {

                NotificationChannel channel = _notificationManager.getNotificationChannel(CHANNEL_ID);
                if (channel == null) {
                    channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    channel.setLightColor(Color.RED); // 设置指示灯颜色
                    channel.enableVibration(true); // 允许震动
                    channel.setBypassDnd(true); // 绕过勿扰模式
                    // Pattern values are milliseconds alternating off and on: wait 100, vibrate
                    // 100, pause 200.
                    channel.setVibrationPattern(new long[]{100, 100, 200}); // 自定义震动模式
                    _notificationManager.createNotificationChannel(channel);
                }
    }
    @Override
    public void onReceive(final Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String msg = intent.getStringExtra("msg");
        // A missing or empty message shows nothing, while a null title is still accepted.
        if (msg == null || msg.equals(""))
            return;

        if(_notificationManager == null){
            _notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification.Builder builder;
        // From API 26 a notification must name a channel, so the channel is ensured first and its
        // id passed to the builder.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel();
            builder=new Notification.Builder(context.getApplicationContext(),CHANNEL_ID);
        }else{
            builder=new Notification.Builder(context.getApplicationContext());
        }

        Intent intent2=new Intent(context.getApplicationContext(), AppActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running AppActivity instead of stacking a new copy.
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // API 31+ requires an explicit mutability flag. Request code 0 makes every notification
        // share one PendingIntent, which FLAG_UPDATE_CURRENT refreshes in place.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        }
        else
        {
            builder.setContentIntent(PendingIntent.getActivity(context.getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // getIdentifier returns 0 for an unknown name, which triggers the fallback to the "icon"
        // drawable.
        int mSmallIcoId = context.getResources().getIdentifier("notification_icon", "drawable", context.getPackageName());
        if (mSmallIcoId <= 0)
            mSmallIcoId = context.getResources().getIdentifier("icon", "drawable", context.getPackageName());
        builder.setSmallIcon(mSmallIcoId);

        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        builder.setTicker(title);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.getNotification();
        // Defaults to 0 when absent; posting again with an id already shown replaces that
        // notification.
        int id = intent.getIntExtra("id", 0);
        _notificationManager.notify(id, notification);
    }
}
