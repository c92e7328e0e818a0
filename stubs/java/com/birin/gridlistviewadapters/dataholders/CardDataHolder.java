// Small replacement for the gridlistviewadapters library (not its code): a list adapter laying cards in rows of a fixed
// count, with card and child-view click events.
package com.birin.gridlistviewadapters.dataholders;

public class CardDataHolder<T> {
    private final T data;
    private final int position;

    public CardDataHolder(T data, int position) {
        this.data = data;
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
