package com.mivaro.mobile.ehttp;

/**
 * Told how an HttpDownloader download goes, on the downloading thread.
 */
public interface DownloadListener {

    void onProgress(int progress, int max);

    /**
     * @param code the HTTP status (200: the file is saved), -1 when no answer came
     */
    void onFinish(int code, String errorMessage);
}
