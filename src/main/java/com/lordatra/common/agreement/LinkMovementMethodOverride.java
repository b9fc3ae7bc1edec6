/*
 * Maps a touch on a spanned TextView to a character offset and clicks the ClickableSpan found
 * there when the finger lifts. Down and up are claimed only when a span lies under the finger;
 * other touches return false and fall through.
 */
package com.lordatra.common.agreement;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** Lets a tap on a link span click it, and lets taps elsewhere pass on (e.g. to the checkbox row). */
public class LinkMovementMethodOverride implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView widget = (TextView) v;
        if (!(widget.getText() instanceof Spanned) || widget.getLayout() == null) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Touch coordinates are relative to the view, so padding is taken off and scroll added to
        // reach layout space: x 50 with 10 px left padding and no scroll becomes layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) widget.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // Down is claimed as well, so the view goes on receiving the gesture until its up event;
        // the click itself fires once, on up.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return true;
    }
}
