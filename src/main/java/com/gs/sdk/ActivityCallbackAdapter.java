package com.gs.sdk;

import android.content.Intent;

/**
 * The game activity's events that a plug-in can follow; register with
 * FENLETIX.setActivityCallback and override what is needed.
 */
public class ActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
