package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

/**
 * A drawable that knows the URL it was loaded from, so a loader can tell whether a view already shows that image.
 */
public interface ImageState {

    String getImageUrl();

    boolean isImageValid();
}
