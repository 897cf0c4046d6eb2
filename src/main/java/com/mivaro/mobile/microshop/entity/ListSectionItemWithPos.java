/*
 * Like ListSectionItem plus an int pos; all three fields are final and set only by the
 * constructor.
 */
package com.mivaro.mobile.microshop.entity;

public class ListSectionItemWithPos<T> {

    public final T item;
    public final boolean isEnd;
    public final int pos;

    public ListSectionItemWithPos(T item, boolean isEnd, int pos) {
        this.item = item;
        this.isEnd = isEnd;
        this.pos = pos;
    }
}
