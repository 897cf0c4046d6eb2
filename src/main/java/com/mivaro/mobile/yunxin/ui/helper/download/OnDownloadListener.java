package com.mivaro.mobile.yunxin.ui.helper.download;

/**
 * 下载进度与结果
 */
public interface OnDownloadListener {

    void onDownloadSuccess(String url, String savePath);

    /**
     * @param progress 0-100
     */
    void onDownloadProgress(int progress);

    void onDownloadFailed();
}
