package com.jalmezo.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * The person the sign-in stand-ins (Google sign-in, Facebook login, LINE login, Play Games) sign in
 * as. Tests set {@link #name} to choose the user and {@link #cancel} to make every sign-in cancel.
 * Ids are stable per user and per app (client id, channel id...); tokens are new on each call.
 */
public final class SignInUser {
    /** Display name of the user who signs in (tests may set another). */
    public static volatile String name = "Test Player";
    /** Test-only switch: true makes each sign-in end as cancelled by the user. */
    public static volatile boolean cancel;

    private SignInUser() {
    }

    /** A stable id of the current user within {@code scope} (e.g. a provider and its app id). */
    public static String id(String scope) {
        return digest(scope + "/" + name).substring(0, 21);
    }

    /** A new token for the current user within {@code scope}. */
    public static String token(String scope) {
        return digest(scope + "/" + name + "/" + UUID.randomUUID());
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
