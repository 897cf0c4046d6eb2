/*
 * Replaces queued downloads with the urls, clearing the current download's cache only when the
 * first url differs; urls must be non-empty.
 */
package com.mivaro.oneplayer.mediastation;

import java.util.List;

/**
 * 下载url预加载任务
 */
class UrlPreloadTask implements Runnable {

    @SuppressWarnings("unchecked")
    List urls;
    PreloadBridge bridge;

    @Override
    public void run() {
        bridge.executor.stop(bridge.isDifferentFromCurrent((String) urls.get(0)));
        for (String url : (List<String>) urls) {
            bridge.addUrl(url);
        }
    }

}
