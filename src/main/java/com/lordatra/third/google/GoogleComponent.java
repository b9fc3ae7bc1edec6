/*
 * Runs Google sign-in for account login and binding with the type "gp", using the client id from
 * the SDK config to request an ID token and the email. signIn fails at once with -10 when that id
 * is empty; otherwise it stores the callback in pending, shows the loading view and starts the
 * sign-in activity with request code 9001. The host must pass its activity results to
 * onActivityResult, which ignores other request codes. It hands the account id, ID token and
 * display name, or the failure, to the stored callback.
 */
package com.lordatra.third.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.lordatra.listener.BindResultCallBack;
import com.lordatra.listener.ThirdLoginCallBack;
import com.lordatra.manager.SdkManager;
import com.lordatra.third.ThirdAuthCallback;
import com.lordatra.third.ThirdAuthData;
import com.lordatra.third.ThirdCommon;

/** Google sign-in ("gp") with the client id of the SDK's settings, then the account server. */
public class GoogleComponent extends ThirdCommon {
    /**
     * The request code onActivityResult matches; another request in the host using 9001 would be
     * taken for a sign-in answer.
     */
    public static final int GOOGLE_REQUEST_CODE = 9001;
    private ThirdAuthCallback pending;

    private static class Holder {
        private static final GoogleComponent INSTANCE = new GoogleComponent();
    }

    public static GoogleComponent getInstance() {
        return Holder.INSTANCE;
    }

    public void login(Activity activity, ThirdLoginCallBack callBack) {
        signIn(activity, loginCallback(activity, "gp", callBack));
    }

    public void bind(Activity activity, BindResultCallBack callBack) {
        signIn(activity, bindCallback(activity, "gp", callBack));
    }

    private void signIn(Activity activity, ThirdAuthCallback callback) {
        String clientId = SdkManager.getInstance().getConfig().getGoogleClientId();
        // A null or empty id fails before pending is set or loading starts.
        if (TextUtils.isEmpty(clientId)) {
            callback.onFailed(-10, "Google Client ID is empty");
            return;
        }
        pending = callback;
        startLoading(activity);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), GOOGLE_REQUEST_CODE);
    }

    /** The host's activity result (through the core) with the sign-in answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes leave pending untouched for a later matching result.
        if (requestCode != GOOGLE_REQUEST_CODE) {
            return;
        }
        ThirdAuthCallback callback = pending;
        // Cleared before use, so each stored callback is answered once per sign-in.
        pending = null;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // An unsuccessful task is reported with -10 and the exception's text appended to the
        // message.
        if (!task.isSuccessful()) {
            callback.onFailed(-10, "google sign in failed: " + task.getException());
            return;
        }
        GoogleSignInAccount account = task.getResult();
        ThirdAuthData authData = new ThirdAuthData();
        authData.setOpenID(account.getId());
        // This is the ID token asked for by requestIdToken with the client id, passed on as the
        // token.
        authData.setToken(account.getIdToken());
        authData.setDisplayName(account.getDisplayName());
        callback.onSuccess(authData);
    }
}
