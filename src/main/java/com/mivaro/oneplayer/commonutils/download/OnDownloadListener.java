package com.mivaro.oneplayer.commonutils.download;

/**
 * What OPDownloadManager tells while it downloads, on its own thread. The first argument of each
 * file's call is the file's address.
 */
public abstract class OnDownloadListener {

    /** The file's size is known (-1: not told) and it will be saved under suggestName. */
    public void onPrepared(String url, long size, String suggestName) {
    }

    /** The download of the file starts; filePath is where it goes. */
    public void onStart(String url, long size, String filePath) {
    }

    public void onUpdate(String url, long currentSize, int percent) {
    }

    public void onError(String url, String message, int errorCode) {
    }

    public void onSuccess(String url, String filePath) {
    }

    /** Every file has been tried. */
    public void onComplete(int successNum, int failNum) {
    }
}
