package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/** Stand-in for the cocos2d-x engine's GL view: a plain focusable view that draws nothing. */
public class Cocos2dxGLSurfaceView extends View {
    private boolean mSoftKeyboardShown;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    public boolean isSoftKeyboardShown() {
        return mSoftKeyboardShown;
    }

    public void setSoftKeyboardShown(boolean softKeyboardShown) {
        mSoftKeyboardShown = softKeyboardShown;
    }
}
