package com.zalnera.videoplayer;

import java.util.Map;

/**
 * Events of a PPTVView: the play, its buffering and progress, and its ads. Times are in ms.
 */
public interface BasePlayerStatusListener {

    void onPrepared();

    void onStarted();

    void onPaused();

    void onStoped();

    void onCompletion();

    void onError(int what, int extra, int position);

    void onPlayInfoErrorCode(String errorCode, String msg);

    void onBufferStart();

    void onBufferEnd();

    void onBufferingUpdate(int percent);

    void onLoading(boolean isLoading);

    void onProgressUpdate(int current, int duration);

    void onSeekComplete(int currentPosition, int serverTime);

    void onStatus(int status);

    void onResolutionChanged(int resolution);

    void changFtEnd(int ft);

    void onSizeChanged(int width, int height);

    void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type);

    void onAdStarted();

    void onAdLoading();

    void onAdFinished();

    void onAdError(int what, int extra);

    void onAdClick(String title, int type);

    void onAdCountDown(int countTime);

    void onAdSizeChanged(int width, int height);

    void onAdWebViewVisibleChanged(int visibility);

    void onPauseAdView();

    void onPauseAdFinished();
}
