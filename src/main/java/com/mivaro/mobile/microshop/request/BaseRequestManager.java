package com.mivaro.mobile.microshop.request;

import android.os.Handler;


import java.util.ArrayList;
import java.util.List;

/**
 * The pages' handlers of one clerk data manager: setHandler puts one page's handler in place of the
 * others, addHandler adds one beside them, removeHandler takes one away. Each call answers the handlers
 * in place when it was sent.
 */
public abstract class BaseRequestManager {

    protected final List<Handler> handlers = new ArrayList<Handler>();

    public synchronized void setHandler(Handler handler) {
        handlers.clear();
        addHandler(handler);
    }

    public synchronized void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** The handlers in place now, for a call that answers them. */
    protected synchronized List<Handler> snapshot() {
        return new ArrayList<Handler>(handlers);
    }

    /** A GET of the clerk server's call of this name. */
    protected synchronized ClerkTask get(String name, int okWhat, int failWhat) {
        return new ClerkTask(ClerkTask.url(name), 0, new ArrayList<Handler>(handlers), okWhat, failWhat);
    }

    /** A call of the clerk server (method 0 GET, 1 POST) that answers the given handler only. */
    protected ClerkTask call(android.os.Handler handler, int method, String name, int okWhat, int failWhat) {
        return new ClerkTask(ClerkTask.url(name), method, java.util.Collections.singletonList(handler), okWhat, failWhat);
    }

    /** A POST of the clerk server's call of this name. */
    protected synchronized ClerkTask post(String name, int okWhat, int failWhat) {
        return new ClerkTask(ClerkTask.url(name), 1, new ArrayList<Handler>(handlers), okWhat, failWhat);
    }
}
