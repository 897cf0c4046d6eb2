package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Downloads one avatar to its file, as ChatImageDownloadTask does for chat images.
 */
class HeadImageDownloadTask extends ChatImageDownloadTask {

    HeadImageDownloadTask(IImageInfo info, DownLoadCallback listener) {
        super(info, listener);
    }
}
