package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cocos2d-x engine's edit-box bridge: there is no native side, so each call that
 * would reach the engine is recorded in {@link #calls}, in order.
 */
public class Cocos2dxEditBoxHelper {
    public static final List<String> calls = new ArrayList<>();

    public static void __editBoxEditingDidBegin(int index) {
        calls.add("didBegin " + index);
    }

    public static void __editBoxEditingChanged(int index, String text) {
        calls.add("changed " + index + " " + text);
    }

    public static void __editBoxEditingDidEnd(int index, String text, boolean cancel, int endAction) {
        calls.add("didEnd " + index + " " + text + " " + cancel + " " + endAction);
    }

    public static void closeKeyboardOnUiThread(int index) {
        calls.add("closeKeyboard " + index);
    }
}
