// Small replacement for the gridlistviewadapters library (not its code): a list adapter laying cards in rows of a fixed
// count, with card and child-view click events.
package com.birin.gridlistviewadapters.utils;

import android.view.View;

public interface ChildViewsClickHandler {
    void registerChildViewForClickEvent(View child, int eventId);
}
