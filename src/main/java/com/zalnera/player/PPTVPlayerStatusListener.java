package com.zalnera.player;

import com.zalnera.videoplayer.BasePlayerStatusListener;

import java.util.Map;

/**
 * A PPTVView listener that does nothing on any event unless overridden.
 */
public class PPTVPlayerStatusListener implements BasePlayerStatusListener {
    public void onPrepared() { }
    public void onStarted() { }
    public void onPaused() { }
    public void onStoped() { }
    public void onCompletion() { }
    public void onError(int what, int extra, int position) { }
    public void onPlayInfoErrorCode(String errorCode, String msg) { }
    public void onBufferStart() { }
    public void onBufferEnd() { }
    public void onBufferingUpdate(int percent) { }
    public void onLoading(boolean isLoading) { }
    public void onProgressUpdate(int current, int duration) { }
    public void onSeekComplete(int currentPosition, int serverTime) { }
    public void onStatus(int status) { }
    public void onResolutionChanged(int resolution) { }
    public void changFtEnd(int ft) { }
    public void onSizeChanged(int width, int height) { }
    public void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type) { }
    public void onAdStarted() { }
    public void onAdLoading() { }
    public void onAdFinished() { }
    public void onAdError(int what, int extra) { }
    public void onAdClick(String title, int type) { }
    public void onAdCountDown(int countTime) { }
    public void onAdSizeChanged(int width, int height) { }
    public void onAdWebViewVisibleChanged(int visibility) { }
    public void onPauseAdView() { }
    public void onPauseAdFinished() { }
}
