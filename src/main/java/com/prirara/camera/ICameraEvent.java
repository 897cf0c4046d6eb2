package com.prirara.camera;

/**
 * Hears the camera handler: the camera that is open now (its index).
 */
interface ICameraEvent {

    void onEvent(int msg);
}
