package com.mivaro.mobile.imageloader;

/** The name under which the shopping-list page finds a downloaded picture's file: ImageCache's. */
public class ImageCacheUtils {

    public static String getCachedFilePath(String url) {
        return ImageCache.getCachedFilePath(url);
    }
}
