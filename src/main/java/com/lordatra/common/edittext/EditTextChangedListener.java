/*
 * Copies the field's filter array one slot longer and puts a length cap in the new last slot.
 */
package com.lordatra.common.edittext;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/** Caps a field's length, keeping the filters it already has. */
public class EditTextChangedListener {

    private static class Holder {
        private static final EditTextChangedListener INSTANCE = new EditTextChangedListener();
    }

    public static EditTextChangedListener getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A second call stacks another LengthFilter; the smallest cap wins because each filter trims
     * the input in turn.
     */
    public void editTextChangedListener(EditText editText, int maxLength) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(filters);
    }
}
