package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.jalmezo.stub.SignInUser;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Facebook login: no Facebook app or server here. A login starts an activity for
 * result; when the host forwards RESULT_OK to the CallbackManager it signs in as
 * {@link SignInUser} (user id stable per app id, token new per call); a test's
 * {@link SignInUser#cancel} or any other result cancels; no app id is an error.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    public static final String ACTION = "com.facebook.login.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        manager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String appId = FacebookSdk.getApplicationId();
                if (SignInUser.cancel || resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (appId == null) {
                    callback.onError(new FacebookException("No Facebook app id in the manifest"));
                } else {
                    String scope = "facebook:" + appId;
                    callback.onSuccess(new LoginResult(new AccessToken(SignInUser.token(scope), SignInUser.id(scope))));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookSdk.sdkInitialize(activity);
        Intent intent = new Intent(ACTION).setPackage(activity.getPackageName())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
