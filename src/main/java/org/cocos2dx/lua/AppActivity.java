/*
 * Launcher activity that passes its lifecycle to the game SDK. onCreate registers SDK_LISTENER
 * before calling init, so the init result reaches it, and the listener then asks for login.
 * Activity results, permission results, onResume and onDestroy are forwarded to the SDK as well. A
 * network listener logs each new connection type and is detached on destroy. A static entry point
 * lets the game's scripts schedule local notifications, which are stored in shared preferences so
 * they can be scheduled again.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.base.ISDKListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NetworkListener;
import org.cocos2dx.sdk.BootReceiver;

import java.util.Calendar;

/** The game's launcher activity. */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /** The game's listener: asks for login once the SDK is initialised, logs the other results. */
    private static final ISDKListener SDK_LISTENER = new ISDKListener() {
        @Override
        public void onSuccess(int code, String method, Object data) {
            GSLogger.i(TAG, "onSuccess " + code + " " + method + " " + data);
            // Both the code and the method name must say init. Any other success is only logged.
            if (code == GSCode.INIT_SUCCESS && GSCode.METHOD_INIT.equals(method)) {
                FENLETIX.getInstance().login();
            }
        }

        @Override
        public void onFaile(int code, String method, String msg) {
            GSLogger.i(TAG, "onFaile " + code + " " + method + " " + msg);
        }
    };

    /**
     * This listener belongs to the activity: it is attached in onCreate and removed in onDestroy.
     */
    private final NetworkListener networkListener = new NetworkListener();

    /**
     * Called by the game's scripts: AlarmReceiver posts the push delay seconds from now; the entry is
     * kept in sgs_xgame_push for BootReceiver to re-arm after a reboot.
     */
    public static void addLocalNotification(int id, String title, String msg, int delay) {
        // The method is static, so the context comes from the static getContext rather than from
        // an instance.
        Context context = getContext();
        SharedPreferences prefs = context.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE);
        // count is the next free slot. Entry i is stored under keys ending in _i, so the first
        // call writes id_0, title_0 and so on. The count only ever goes up here.
        int i = prefs.getInt("count", 0);
        // delay is in seconds. Multiplying by 1000L keeps the maths in long: a delay of 3600 gives
        // a time 3,600,000 ms from now.
        long tick = Calendar.getInstance().getTimeInMillis() + delay * 1000L;
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // call already reads the new count.
        prefs.edit().putInt("count", i + 1).putInt("id_" + i, id).putString("title_" + i, title)
                .putString("msg_" + i, msg).putLong("pushtime_" + i, tick).apply();
        // The slot index i is passed along with the notification's own id.
        BootReceiver.setPush(context, i, id, title, msg, tick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FENLETIX.getInstance().setSDKListener(SDK_LISTENER);
        FENLETIX.getInstance().init(this);
        // The game hears each new network type.
        networkListener.setListener(type -> GSLogger.i(TAG, "onNewworkTypeChanged " + type));
        networkListener.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FENLETIX.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FENLETIX.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FENLETIX.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // The network listener is removed before the SDK and the superclass tear down.
        networkListener.removeListener();
        FENLETIX.getInstance().onDestroy();
        super.onDestroy();
    }
}
