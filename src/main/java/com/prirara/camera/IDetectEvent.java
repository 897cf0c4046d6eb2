package com.prirara.camera;

/**
 * Told when a detection (a gesture, a face) the drawer waits for has finished.
 */
public interface IDetectEvent {

    void onEvent(boolean detected);
}
