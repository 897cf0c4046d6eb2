package com.prirara.camera;

import android.graphics.SurfaceTexture;

/**
 * Lets the renderer hook the camera's SurfaceTexture to whoever draws on each new frame.
 */
interface IFrameAvailable {

    void setOnFrameAvailableListener(SurfaceTexture surfaceTexture);
}
