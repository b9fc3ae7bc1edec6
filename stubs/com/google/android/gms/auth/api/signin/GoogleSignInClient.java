package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/** Stand-in for Google sign-in's client: the sign-in intent carries the options' server client id. */
public class GoogleSignInClient {
    static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "serverClientId";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /**
     * Only the server client id goes in; Google's intent carries the whole options.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_CLIENT_ID, options.serverClientId);
    }
}
