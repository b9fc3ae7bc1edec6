package com.lordatra.listener;

/** A login page: it can move to another page ("more", "code", "ap", "main"). */
public interface BaseLoginView extends BaseView {
    void toNextPage(String pageType);
}
