/*
 * Four right-angle rotations, each carrying its angle in degrees; for example, ROTATE_90 gives 90.
 */
package com.baidu.ar.common;

/**
 * 旋转角度
 *
 */
public enum Rotation {

    ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

    private final int degrees;

    private Rotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return this.degrees;
    }

}
