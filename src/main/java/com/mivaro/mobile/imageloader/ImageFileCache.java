package com.mivaro.mobile.imageloader;

/** The name under which first-commit pages find a downloaded picture's file: ImageCache's. */
public class ImageFileCache {

    public static String getFilePath(String url) {
        return ImageCache.getCachedFilePath(url);
    }
}
