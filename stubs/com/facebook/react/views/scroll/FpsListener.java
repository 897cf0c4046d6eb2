/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.scroll;

/** Told of scroll frame rates; nothing measures them here. */
public interface FpsListener {
    void enable(String tag);

    void disable(String tag);

    boolean isEnabled();
}
