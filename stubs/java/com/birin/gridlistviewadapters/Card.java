// Small replacement for the gridlistviewadapters library (not its code): a list adapter laying cards in rows of a fixed
// count, with card and child-view click events.
package com.birin.gridlistviewadapters;

import android.view.View;

public class Card<CVH> {
    final View cardView;
    final CVH viewHolder;

    public Card(View cardView, CVH viewHolder) {
        this.cardView = cardView;
        this.viewHolder = viewHolder;
    }
}
