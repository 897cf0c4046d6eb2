package com.mivaro.mobile.imageloader;

/**
 * Told about one picture's load: its progress and its end.
 */
public interface ImageLoadListener {

    void onLoaded(String url);

    /**
     * @param current bytes so far
     * @param total   all bytes
     * @param percent current as a share of total (0 .. 100)
     */
    void onProgress(long current, long total, int percent);
}
