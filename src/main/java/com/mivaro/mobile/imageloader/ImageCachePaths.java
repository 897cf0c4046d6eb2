package com.mivaro.mobile.imageloader;

/** The name under which first-commit pages find a downloaded picture's file: ImageCache's. */
public class ImageCachePaths {

    public static String getCachePath(String url) {
        return ImageCache.getCachedFilePath(url);
    }
}
