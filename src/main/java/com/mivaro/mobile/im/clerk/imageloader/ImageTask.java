package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Fetches a received message's picture to its file ahead of display; its download listener hears
 * how it went.
 */
public class ImageTask extends ChatImageDownloadTask {

    public ImageTask(IImageInfo info) {
        super(info, info.getDownListener());
    }
}
