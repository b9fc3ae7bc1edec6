package com.google.android.gms.games;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.jalmezo.stub.SignInUser;

/**
 * Stand-in for Play Games v2's sign-in client: signs in as {@link SignInUser} (or is cancelled when
 * a test sets {@link SignInUser#cancel}); the sign-in lasts for the process. Needs
 * {@link PlayGamesSdk#initialize} first.
 */
public class GamesSignInClient {
    /** Name of the user signed in to Play Games in this process, or null. */
    static volatile String signedIn;

    private final String game;

    GamesSignInClient(String game) {
        this.game = game;
    }

    static boolean authenticated() {
        return signedIn != null && signedIn.equals(SignInUser.name);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        if (!PlayGamesSdk.initialized) {
            return Tasks.forException(new IllegalStateException("PlayGamesSdk.initialize was not called"));
        }
        return Tasks.forResult(new AuthenticationResult(authenticated()));
    }

    public Task<AuthenticationResult> signIn() {
        if (!PlayGamesSdk.initialized) {
            return Tasks.forException(new IllegalStateException("PlayGamesSdk.initialize was not called"));
        }
        if (!SignInUser.cancel) {
            signedIn = SignInUser.name;
        }
        return Tasks.forResult(new AuthenticationResult(authenticated()));
    }

    /** A one-time server auth code for {@code serverClientId}, new on each call. */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!authenticated()) {
            return Tasks.forException(new IllegalStateException("The player is not signed in"));
        }
        if (TextUtils.isEmpty(serverClientId)) {
            return Tasks.forException(new IllegalArgumentException("Server client id is empty"));
        }
        return Tasks.forResult(SignInUser.token("pgs:" + game + ":" + serverClientId));
    }
}
