package com.prirara.camera;

import android.opengl.EGLContext;

/**
 * Takes the preview's frames for encoding: the renderer shares its GL context, then hands each
 * frame's texture.
 */
public interface ICameraData {

    /** 0: the context is taken. */
    int updateSharedContext(EGLContext context);

    void destroySharedContext();

    void handleCameraData(int textureId, float[] texMatrix, long timestamp);

    /** Encodes the last frame again (a key frame). */
    void pushLastIframe();
}
