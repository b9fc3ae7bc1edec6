/*
 * Runs Facebook login for both account login and account binding, turning the Facebook user id and
 * access token into ThirdAuthData for a ThirdAuthCallback built by the inherited loginCallback or
 * bindCallback with the type "fc". signIn stores that callback in pending, starts the loading view
 * and opens the Facebook login with the public_profile permission. The host must forward its
 * activity result to onActivityResult, which feeds the CallbackManager, and the LoginManager
 * callback registered in the constructor then calls answer. The single pending field means a
 * second signIn replaces the callback of the first.
 */
package com.lordatra.third.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;
import com.lordatra.third.ThirdCommon;

import java.util.Collections;

/** Facebook login ("fc"), then the account server. */
public class FBComponent extends ThirdCommon {
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * The callback of the sign-in under way; signIn sets it and answer clears it.
     */
    private ThirdAuthCallback pending;

    private static class Holder {
        private static final FBComponent INSTANCE = new FBComponent();
    }

    public static FBComponent getInstance() {
        return Holder.INSTANCE;
    }

    private FBComponent() {
        // Registered once, since the singleton is built lazily by Holder on the first getInstance;
        // each of the three outcomes goes through answer.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                ThirdAuthData data = new ThirdAuthData();
                data.setOpenID(token.getUserId());
                data.setToken(token.getToken());
                // Code 0 marks success; cancel gives -1, and an error gives -10 with a null
                // message turned into the text "null" by String.valueOf.
                answer(data, 0, null);
            }

            @Override
            public void onCancel() {
                answer(null, -1, "facebook login cancel");
            }

            @Override
            public void onError(FacebookException error) {
                answer(null, -10, String.valueOf(error.getMessage()));
            }
        });
    }

    private void answer(ThirdAuthData data, int code, String msg) {
        // The callback is taken and pending cleared before it is called, so each stored callback
        // is answered once.
        ThirdAuthCallback callback = pending;
        pending = null;
        // A non-null data means success, and code and msg are then unused.
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailed(code, msg);
        }
    }

    public void login(Activity activity, ThirdLoginCallBack callBack) {
        signIn(activity, loginCallback(activity, "fc", callBack));
    }

    public void bind(Activity activity, BindResultCallBack callBack) {
        signIn(activity, bindCallback(activity, "fc", callBack));
    }

    private void signIn(Activity activity, ThirdAuthCallback callback) {
        pending = callback;
        startLoading(activity);
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /** The host's activity result (through the core) with the login answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult, or the registered FacebookCallback is
        // never reached.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
