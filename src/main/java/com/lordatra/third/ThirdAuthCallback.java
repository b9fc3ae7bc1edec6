package com.lordatra.third;

/** Answer of a third party's sign-in. */
public interface ThirdAuthCallback {
    void onSuccess(ThirdAuthData data);

    void onFailed(int code, String msg);
}
