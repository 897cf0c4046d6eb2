package com.mivaro.mobile.download.core;

/**
 * Told when a download task has the whole file.
 */
public interface DownloadProgressListener {

    void onDownloadFinished(DownloadTask task);
}
