package com.mivaro.mobile.components.camera;

import android.graphics.Bitmap;

/**
 * A picture of the media store that can be loaded at full size.
 */
public interface IImage {

    /**
     * The picture, scaled down so that it has at most maxNumberOfPixels pixels and (unless
     * minSideLength is -1) a shorter side of about minSideLength; null when it can't be read.
     */
    Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels);
}
