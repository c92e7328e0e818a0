// Small replacement for the gridlistviewadapters library (not its code): a list adapter laying cards in rows of a fixed
// count, with card and child-view click events.
package com.birin.gridlistviewadapters.dataholders;

public class CardDataHolder<T> {
    private final T data;

    public CardDataHolder(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
