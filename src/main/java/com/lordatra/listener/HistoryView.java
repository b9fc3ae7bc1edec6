/*
 * A login page of stored accounts whose presenter can ask it to redraw that list.
 */
package com.lordatra.listener;

public interface HistoryView extends BaseLoginView {
    void refreshHistoryFragmenView();
}
