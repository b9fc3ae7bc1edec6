package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.GSCode;
import com.gs.sdk.base.ISDKListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's launcher activity. */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    /** The game's listener: asks for login once the SDK is initialised, logs the other results. */
    private static final ISDKListener SDK_LISTENER = new ISDKListener() {
        @Override
        public void onSuccess(int code, String method, Object data) {
            GSLogger.i(TAG, "onSuccess " + code + " " + method + " " + data);
            if (code == GSCode.INIT_SUCCESS && GSCode.METHOD_INIT.equals(method)) {
                FENLETIX.getInstance().login();
            }
        }

        @Override
        public void onFaile(int code, String method, String msg) {
            GSLogger.i(TAG, "onFaile " + code + " " + method + " " + msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FENLETIX.getInstance().setSDKListener(SDK_LISTENER);
        FENLETIX.getInstance().init(this);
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
        FENLETIX.getInstance().onDestroy();
        super.onDestroy();
    }
}
