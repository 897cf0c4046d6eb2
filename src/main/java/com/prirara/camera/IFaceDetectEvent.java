package com.prirara.camera;

/**
 * Told the faces found in a frame.
 */
interface IFaceDetectEvent {
}
