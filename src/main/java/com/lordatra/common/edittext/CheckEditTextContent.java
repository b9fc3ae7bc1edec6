/*
 * Ties a button's background to whether every given field has text. One shared watcher re-checks
 * all fields after each edit, and the state is also set once straight away so the button starts
 * out right.
 */
package com.lordatra.common.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lordatra.common.ResUtils;

/** Greys a page's button out while one of its fields is empty (the page's own checks still answer). */
public class CheckEditTextContent {

    private static class Holder {
        private static final CheckEditTextContent INSTANCE = new CheckEditTextContent();
    }

    public static CheckEditTextContent getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Each call adds new watchers, so two calls for the same fields update the button twice per
     * edit. With no fields, filled stays true and the button gets the normal shape.
     */
    public void setMonitorEditText(final TextView button, final EditText... fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update(button, fields);
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
        update(button, fields);
    }

    private void update(TextView button, EditText[] fields) {
        boolean filled = true;
        for (EditText field : fields) {
            // One empty field decides the result: fields "a", "" and "b" step filled through true,
            // false, false.
            filled &= field.getText().length() > 0;
        }
        // Both drawables must exist in the app; an unknown name resolves to 0 and getDrawable
        // throws.
        String shape = filled ? "over_sea_button_shape" : "over_sea_button_gray_shape";
        button.setBackground(button.getContext().getDrawable(ResUtils.getDrawableId(button.getContext(), shape)));
    }
}
