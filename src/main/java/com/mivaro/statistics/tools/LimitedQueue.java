package com.mivaro.statistics.tools;

import java.util.LinkedList;

/**
 * A queue that keeps only its newest entries: offering to a full queue drops the oldest one.
 */
public class LimitedQueue<E> {

    public final LinkedList<E> queue = new LinkedList<E>();

    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    public synchronized boolean offer(E e) {
        while (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
