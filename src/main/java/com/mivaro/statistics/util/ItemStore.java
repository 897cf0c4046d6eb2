package com.mivaro.statistics.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The open records of one kind (module starts), found again by equals.
 */
public class ItemStore<T> {

    private final List<T> items = new ArrayList<T>();

    public synchronized void add(T item) {
        items.add(item);
    }

    /** The stored item equal to key, or null. */
    public synchronized T find(T key) {
        int index = items.indexOf(key);
        return index < 0 ? null : items.get(index);
    }

    public synchronized void remove(T item) {
        items.remove(item);
    }

    public synchronized String dump() {
        return items.toString();
    }
}
