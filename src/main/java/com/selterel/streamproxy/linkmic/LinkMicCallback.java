package com.selterel.streamproxy.linkmic;

/**
 * Stand-in: listener that a link-mic engine reports to. The engines are loaded by name and are
 * not part of this tree, so nothing calls it here.
 */
public interface LinkMicCallback {
}
