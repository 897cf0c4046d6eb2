package com.prirara.camera;

/**
 * Texture coordinates of the drawer's quad.
 */
class GLDrawer2DUtils {

    static final float[] TEXCOORD0 = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
}
