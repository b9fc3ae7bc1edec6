/*
 * Holds one shared NetWorkStateReceiver and registers it for connectivity-change broadcasts.
 * getInstance creates the holder on first use, init registers the receiver with a context, and
 * removeListener unregisters it. setListener goes straight to the receiver, so it works before or
 * after registration.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkListener {
    private Context context;
    private boolean bHasReg = false;
    /**
     * The same receiver object is registered and unregistered for the holder's whole life.
     */
    private NetWorkStateReceiver receiver = new NetWorkStateReceiver();
    public NetworkListener(){
    }

    static NetworkListener INSTANCE;
    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static NetworkListener getInstance(){
        if(INSTANCE  == null){
            INSTANCE = new NetworkListener();
        }
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context c){
        // Registers only once until removeListener; a later call keeps the first context.
        if(!bHasReg){
            bHasReg = true;
            context = c;
            //动态注册网络变化广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Uses the context saved by init, so init must have run first; clearing bHasReg lets a later
     * init register again.
     */
    public void removeListener(){
        //注销广播
        context.unregisterReceiver(receiver);
        bHasReg = false;
    }

    public void setListener(NetChangeListener listener) {
        receiver.setListener(listener);
    }

}
