package com.mivaro.mobile.epa.kits.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Holds the scan frame of the capture page and cuts preview frames to it. init() before get().
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;

    private Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * The scan frame: a centred square of 5/8 of the screen's shorter side, in screen pixels.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * A luminance source of the part of the (upright) frame under the scan frame; the frame is
     * scaled from screen to frame size. The whole frame when the scan frame does not fit.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect rect = getFramingRect();
        int left = rect.left * width / Math.max(1, metrics.widthPixels);
        int right = rect.right * width / Math.max(1, metrics.widthPixels);
        int top = rect.top * height / Math.max(1, metrics.heightPixels);
        int bottom = rect.bottom * height / Math.max(1, metrics.heightPixels);
        if (left < 0 || top < 0 || right > width || bottom > height || right <= left || bottom <= top) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top);
    }
}
