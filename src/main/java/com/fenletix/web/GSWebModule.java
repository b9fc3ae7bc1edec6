package com.fenletix.web;

import android.content.Context;
import android.content.Intent;

import com.fenletix.core.util.log.GSLogger;

/**
 * Opens a web page (the help centre, ...) in the SDK's WebView page, GSWebActivity.
 */
public class GSWebModule {
    private boolean portrait = true;

    private static class SingletonHolder {
        private static final GSWebModule INSTANCE = new GSWebModule();
    }

    public static GSWebModule getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** The orientation of the next page opened. */
    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /** Opens url under a title bar showing title. */
    public void startWebWithTitle(Context context, String url, int type, String title, String flag) {
        GSLogger.d("GSWebModule", "startWebWithTitle type=" + type + " flag=" + flag + " url=" + url);
        Intent intent = new Intent(context, GSWebActivity.class);
        intent.putExtra(GSWebActivity.EXTRA_URL, url);
        intent.putExtra(GSWebActivity.EXTRA_TITLE, title);
        intent.putExtra(GSWebActivity.EXTRA_PORTRAIT, portrait);
        context.startActivity(intent);
    }
}
