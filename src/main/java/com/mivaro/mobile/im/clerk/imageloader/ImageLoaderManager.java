package com.mivaro.mobile.im.clerk.imageloader;

/**
 * The loader that fetches the pictures of incoming messages (outside any screen).
 */
public class ImageLoaderManager {

    public static final ImageCache imageLoader = new ImageCache();
}
