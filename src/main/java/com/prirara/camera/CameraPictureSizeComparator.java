package com.prirara.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes from small to large: by width, then by height.
 */
class CameraPictureSizeComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        if (a.width != b.width) {
            return a.width < b.width ? -1 : 1;
        }
        return a.height < b.height ? -1 : (a.height == b.height ? 0 : 1);
    }
}
