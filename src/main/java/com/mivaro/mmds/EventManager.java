package com.mivaro.mmds;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the newest collected actions (pages shown and touches) that go with the next token.
 */
public class EventManager {

    private static final int MAX_EVENTS = 100;

    private static volatile EventManager sInstance;

    private final LinkedList<PageEvent> events = new LinkedList<PageEvent>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (sInstance == null) {
            synchronized (EventManager.class) {
                if (sInstance == null) {
                    sInstance = new EventManager();
                }
            }
        }
        return sInstance;
    }

    /** A page was shown. */
    public void record(PageEvent event) {
        add(event);
    }

    /** A touch or click was seen. */
    public void report(PageEvent event) {
        add(event);
    }

    private synchronized void add(PageEvent event) {
        if (event == null) {
            return;
        }
        if (events.size() >= MAX_EVENTS) {
            events.removeFirst();
        }
        events.add(event);
    }

    /** The kept events as a list text "[a, b, ...]". */
    public synchronized String getEventsString() {
        List<PageEvent> copy = new ArrayList<PageEvent>(events);
        return copy.toString();
    }
}
