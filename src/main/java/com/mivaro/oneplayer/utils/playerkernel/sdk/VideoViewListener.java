package com.mivaro.oneplayer.utils.playerkernel.sdk;

/**
 * Events of the kernel's video view.
 */
public interface VideoViewListener {

    void onPrepared();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void OnSeekComplete();
}
