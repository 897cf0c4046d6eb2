package com.mivaro.mobile.im.clerk.imageloader;

/**
 * The outcome of an image download: the image it was for and whether its file was stored.
 */
public class ImageDownloadResult {

    private final IImageInfo imageInfo;
    private final boolean success;

    public ImageDownloadResult(IImageInfo imageInfo, boolean success) {
        this.imageInfo = imageInfo;
        this.success = success;
    }

    public IImageInfo getImageInfo() {
        return imageInfo;
    }

    public boolean isSuccess() {
        return success;
    }
}
