package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

/** Stand-in for the cocos2d-x engine's edit box: an EditText with the engine's flags. */
public class Cocos2dxEditBox extends EditText {
    /** 1 when the edit ended by "Next", else 0. */
    public int endAction;
    private int mInputFlag;
    private int mInputMode;
    private float mScaleX;
    private boolean mChangedTextProgrammatically;
    private boolean mCancel;

    public Cocos2dxEditBox(Context context) {
        super(context);
    }

    /**
     * This only stores the flag. In cocos2d-x the input flag and mode also change the EditText's
     * input type, for example for passwords or numbers.
     */
    public void setInputFlag(int inputFlag) {
        mInputFlag = inputFlag;
    }

    public void setInputMode(int inputMode) {
        mInputMode = inputMode;
    }

    public void setReturnType(int returnType) {
        setImeOptions(returnType);
    }

    public void setOpenGLViewScaleX(float scaleX) {
        mScaleX = scaleX;
    }

    public boolean getChangedTextProgrammatically() {
        return mChangedTextProgrammatically;
    }

    public void setChangedTextProgrammatically(boolean changedTextProgrammatically) {
        mChangedTextProgrammatically = changedTextProgrammatically;
    }

    public boolean isCancel() {
        return mCancel;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }
}
