/*
 * Base for presenters: it holds the view, the activity given to init, a last-tap time used for
 * debouncing, and two request maps. init must run before refreshBaseMap, because mBaseMap is
 * created only there.
 */
package com.lordatra.presenter;

import android.app.Activity;

import com.lordatra.listener.BaseView;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<T extends BaseView> {

    public Map<String, Object> mBaseMap;
    public Map<String, Object> mActionMap;
    protected long LAST_CLICK_TIME = 0;
    protected T mView;
    protected Activity mActivity;

    public BasePresenter(T view) {
        this.mView = view;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        // Each init creates a fresh mBaseMap, while an existing mActionMap is kept and emptied.
        mBaseMap = new HashMap<>();
        if (mActionMap == null) {
            mActionMap = new HashMap<>();
        } else {
            clearActionMap();
        }
    }

    protected void refreshBaseMap() {
        mBaseMap.clear();
    }

    protected void clearActionMap(){
        if (mActionMap != null) {
            mActionMap.clear();
        }
    }

    /**
     * Empty hook; subclasses that handle login responses override it.
     */
    protected void checkLoginResult(String data) {
    }
}
