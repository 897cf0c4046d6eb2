package com.mivaro.statistics.util;

import java.util.LinkedList;

/**
 * Keeps the newest entries up to a limit, found again by equality.
 */
public class CheckTimer<T> {

    private final int limit;
    private final LinkedList<T> entries = new LinkedList<T>();

    public CheckTimer(int limit) {
        this.limit = limit;
    }

    public synchronized void add(T entry) {
        entries.remove(entry);
        if (entries.size() >= limit) {
            entries.removeFirst();
        }
        entries.add(entry);
    }

    /** The kept entry equal to the given one, or null. */
    public synchronized T find(T entry) {
        int index = entries.indexOf(entry);
        return index < 0 ? null : entries.get(index);
    }

    public synchronized void remove(T entry) {
        entries.remove(entry);
    }
}
