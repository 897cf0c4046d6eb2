package com.mivaro.mobile.im.clerk.imageloader;

/**
 * The loader that fetches the pictures of incoming messages (outside any screen).
 */
public class ImageLoaderManager {

    public static final ImageCache imageLoader = new ImageCache();

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Loads the picture (from its file, else the network) in the background. */
    public void submit(IImageInfo info) {
        imageLoader.load(new ImageTask(info));
    }
}
