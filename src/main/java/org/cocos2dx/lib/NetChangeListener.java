package org.cocos2dx.lib;

/** Told the network type ("WIFI", "4G" or "NONE") when connectivity changes. */
public interface NetChangeListener {
    void onNewworkTypeChanged(String type);
}
