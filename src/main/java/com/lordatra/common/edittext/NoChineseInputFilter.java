/*
 * Removes Han-script characters from each piece of typed or pasted text.
 */
package com.lordatra.common.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/** Drops Chinese characters from what is typed. */
public class NoChineseInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean dropped = false;
        // Only source from start to end is the new text; dest is not changed.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                dropped = true;
            } else {
                kept.append(c);
            }
        }
        // Null accepts the input as it is and keeps its spans; a stripped copy is returned only
        // when something was dropped, so "a中b" becomes "ab".
        return dropped ? kept.toString() : null;
    }
}
