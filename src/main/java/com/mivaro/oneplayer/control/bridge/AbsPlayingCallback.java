package com.mivaro.oneplayer.control.bridge;

import java.util.Map;

/**
 * A playing callback that also hears the size, url, statistics and buffer events; each does
 * nothing unless overridden.
 */
public abstract class AbsPlayingCallback implements IPlayingCallback {

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onGotPlayerUrl(String url, long duration) {
    }

    public void onSkipTitlesOrTrailers(int time, boolean isSkipTitle) {
    }

    public void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type) {
    }

    public void onRealBufferDuration(int realBufferMs, int startPlayBufferMs, int maxBufferMs) {
    }

    public void onMaxBufferComplete(int maxBufferMs) {
    }

    public void onFullBufferComplete() {
    }

    public void onDownloadVideoPlay() {
    }

    public void onVideoLoop() {
    }
}
