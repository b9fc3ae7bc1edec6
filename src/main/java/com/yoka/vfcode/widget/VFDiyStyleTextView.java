/*
 * Overriding setText(CharSequence, BufferType) catches every way text is set, resource ids
 * included, so the colour is applied again on each new text; highlightText and highlightColor must
 * be set before the text, because changing them later does not restyle what is shown.
 */
package com.yoka.vfcode.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that shows highlightText, where its text contains it, in highlightColor.
 */
public class VFDiyStyleTextView extends TextView {
    public String highlightText;
    public int highlightColor;

    public VFDiyStyleTextView(Context context) {
        super(context);
    }

    public VFDiyStyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the first match is coloured: text "abcab" with highlight "ab" colours characters 0
        // and 1 only. Null text or a null highlight gives -1, and the text goes through unchanged.
        int start = text == null || highlightText == null ? -1 : text.toString().indexOf(highlightText);
        if (start >= 0) {
            SpannableString styled = new SpannableString(text);
            styled.setSpan(new ForegroundColorSpan(highlightColor), start, start + highlightText.length(), 0);
            text = styled;
        }
        super.setText(text, type);
    }
}
