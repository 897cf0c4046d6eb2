/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** Start-up markers: each marker is handed to the listeners that were added. */
public class ReactMarker {
    public interface MarkerListener {
        void logMarker(ReactMarkerConstants name, String tag, int instanceKey);
    }

    private static final List<MarkerListener> sListeners = new ArrayList<>();

    public static void addListener(MarkerListener listener) {
        synchronized (sListeners) {
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void removeListener(MarkerListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    public static void logMarker(ReactMarkerConstants name) {
        synchronized (sListeners) {
            for (MarkerListener listener : sListeners) {
                listener.logMarker(name, null, 0);
            }
        }
    }
}
