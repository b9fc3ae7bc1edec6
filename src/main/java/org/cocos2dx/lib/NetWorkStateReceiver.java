/*
 * Turns connectivity-change broadcasts into a network label for a single NetChangeListener: "WIFI"
 * for a connected Wi-Fi network, "4G" for a connected mobile network, and "NONE" when no active
 * network is connected.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private NetChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("网络状态发生变化");
        System.out.println("API level 大于23");
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A connected network of any type other than Wi-Fi or mobile produces no callback.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Without a listener the change is dropped.
                if (listener == null) {
                    return;
                }
                listener.onNewworkTypeChanged("WIFI");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (listener == null) {
                    return;
                }
                listener.onNewworkTypeChanged("4G");
            }
        } else {
            // Covers both no active network and an active one that is not connected.
            if (listener != null) {
                listener.onNewworkTypeChanged("NONE");
            }
        }
    }

    /**
     * Replaces the single listener; passing null stops callbacks.
     */
    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }
}
