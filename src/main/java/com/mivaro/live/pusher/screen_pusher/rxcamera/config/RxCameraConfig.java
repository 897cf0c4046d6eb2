package com.mivaro.live.pusher.screen_pusher.rxcamera.config;

import android.graphics.Point;

/**
 * How to open the camera: which one, focus, preferred frame rate and preview size.
 */
public class RxCameraConfig {

    public final boolean isFaceCamera;
    public final boolean isAutoFocus;
    public final int minPreferPreviewFrameRate;
    public final int maxPreferPreviewFrameRate;
    public final Point preferPreviewSize;
    public final boolean acceptSquarePreview;
    public final boolean isHandleSurfaceEvent;

    private RxCameraConfig(Builder builder) {
        isFaceCamera = builder.isFaceCamera;
        isAutoFocus = builder.isAutoFocus;
        minPreferPreviewFrameRate = builder.minPreferPreviewFrameRate;
        maxPreferPreviewFrameRate = builder.maxPreferPreviewFrameRate;
        preferPreviewSize = builder.preferPreviewSize;
        acceptSquarePreview = builder.acceptSquarePreview;
        isHandleSurfaceEvent = builder.isHandleSurfaceEvent;
    }

    @Override
    public String toString() {
        return "RxCameraConfig{front=" + isFaceCamera + ", autoFocus=" + isAutoFocus
                + ", fps=" + minPreferPreviewFrameRate + "-" + maxPreferPreviewFrameRate
                + ", previewSize=" + preferPreviewSize + ", square=" + acceptSquarePreview
                + ", handleSurface=" + isHandleSurfaceEvent + "}";
    }

    public static class Builder {
        private boolean isFaceCamera;
        private boolean isAutoFocus;
        private int minPreferPreviewFrameRate = -1;
        private int maxPreferPreviewFrameRate = -1;
        private Point preferPreviewSize;
        private boolean acceptSquarePreview;
        private boolean isHandleSurfaceEvent;

        public Builder useFrontCamera() {
            isFaceCamera = true;
            return this;
        }

        public Builder setAutoFocus(boolean autoFocus) {
            isAutoFocus = autoFocus;
            return this;
        }

        public Builder setPreferPreviewFrameRate(int min, int max) {
            minPreferPreviewFrameRate = min;
            maxPreferPreviewFrameRate = max;
            return this;
        }

        public Builder setPreferPreviewSize(Point size, boolean acceptSquare) {
            preferPreviewSize = size;
            acceptSquarePreview = acceptSquare;
            return this;
        }

        public Builder setHandleSurfaceEvent(boolean handle) {
            isHandleSurfaceEvent = handle;
            return this;
        }

        public RxCameraConfig build() {
            return new RxCameraConfig(this);
        }
    }
}
