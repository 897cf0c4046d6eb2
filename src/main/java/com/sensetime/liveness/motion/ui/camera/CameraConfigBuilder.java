package com.sensetime.liveness.motion.ui.camera;

import android.content.Context;

/**
 * The camera settings of the liveness screen: which camera and the preview size.
 */
public class CameraConfigBuilder {

    private final int cameraId;
    private final int previewWidth;
    private final int previewHeight;

    private CameraConfigBuilder(Builder builder) {
        cameraId = builder.cameraId;
        previewWidth = builder.previewWidth;
        previewHeight = builder.previewHeight;
    }


    public static class Builder {
        private final Context context;
        private int cameraId;
        private int previewWidth = 640;
        private int previewHeight = 480;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
            return this;
        }

        public CameraConfigBuilder build() {
            return new CameraConfigBuilder(this);
        }
    }
}
