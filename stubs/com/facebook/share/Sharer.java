package com.facebook.share;

/** Stand-in for the Facebook share result type. */
public interface Sharer {

    final class Result {
    }
}
