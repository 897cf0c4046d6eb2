package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Told how an image download goes: started, progress, and its result.
 */
public interface DownLoadCallback<T> {

    void prepareDownLoad(String imgurl);

    void downLoadProgress(String imgurl, int totalSize, int current);

    void downLoadResult(T downloadResult, String imgurl);
}
