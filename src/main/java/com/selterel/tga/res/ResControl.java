package com.selterel.tga.res;

/**
 * Looks after one kind of resource (e.g. Rx subscriptions) for a ResControlOwner: takes the ones
 * it handles and frees them all on release.
 */
public interface ResControl {

    /** Takes o if this control handles its kind; false leaves it to the next control. */
    boolean add(Object o);

    /** Frees every resource taken so far. */
    void release();
}
