package com.mivaro.mobile.util;

/**
 * Told how a DownloadTask goes, on the main thread.
 */
public interface DownloadListener {

    void onStart();

    /**
     * @param allSize the file's size in bytes (0 while unknown)
     * @param nowSize the bytes received so far
     * @param percent nowSize of allSize in percent
     */
    void onProgress(long allSize, long nowSize, int percent);

    void onFinish(boolean success);
}
