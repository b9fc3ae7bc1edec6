package com.linecorp.linesdk;

/** Stand-in for the LINE SDK's permission scopes. */
public final class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
