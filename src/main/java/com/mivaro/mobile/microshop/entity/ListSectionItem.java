/*
 * Wraps one list item together with a final flag telling whether it ends its section.
 */
package com.mivaro.mobile.microshop.entity;

public class ListSectionItem<T> {

    public final T item;
    // section最后一个item
    public final boolean isEnd;

    public ListSectionItem(T item, boolean isEnd) {
        this.item = item;
        this.isEnd = isEnd;
    }
}
