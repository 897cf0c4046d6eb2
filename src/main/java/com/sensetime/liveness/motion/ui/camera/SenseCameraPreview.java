package com.sensetime.liveness.motion.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface on which the liveness screen shows the camera picture.
 */
public class SenseCameraPreview extends SurfaceView {

    public SenseCameraPreview(Context context) {
        super(context);
    }

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
