package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.jalmezo.stub.SignInUser;

/**
 * Stand-in for Google sign-in: no Google account here. The sign-in intent's result (the intent
 * handed back as the activity result's data) signs in as {@link SignInUser}, or fails with
 * SIGN_IN_CANCELLED when a test sets {@link SignInUser#cancel}, or SIGN_IN_FAILED without data.
 */
public final class GoogleSignIn {
    private static final int SIGN_IN_FAILED = 12500;
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (SignInUser.cancel) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "cancelled by the user"));
        }
        if (data == null) {
            return Tasks.forException(new ApiException(SIGN_IN_FAILED, "no sign-in result"));
        }
        String clientId = data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID);
        String idToken = clientId == null ? null : SignInUser.token("google:" + clientId);
        return Tasks.forResult(new GoogleSignInAccount(SignInUser.id("google"), SignInUser.name, idToken));
    }
}
