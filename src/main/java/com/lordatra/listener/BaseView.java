package com.lordatra.listener;

/** What every SDK page offers its presenter. */
public interface BaseView {
    void startLoading();

    void endLoading();

    void backPress();
}
