package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Something shown by an image (a message, an emotion): the image's info, or null when it has none.
 */
public interface ImageInfoProvider {

    IImageInfo getImageInfo();
}
