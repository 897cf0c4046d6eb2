package com.mivaro.live.pusher.screen_pusher.rxcamera;

import android.graphics.Matrix;

/**
 * One preview frame and the matrix that turns it upright.
 */
public class RxCameraData {
    public byte[] cameraData;
    public Matrix rotateMatrix;
}
