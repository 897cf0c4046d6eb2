package com.prirara.camera;

/**
 * Hears a tap on the preview at (x, y).
 */
interface IGestureListener {

    boolean onListen(int x, int y);
}
