package com.mivaro.oneplayer.commonutils.playerapi;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;

/**
 * Events of one player view, with its state codes (-1 error, 0 idle ... 7 completed).
 */
public interface PlayerListener {

    void onPrepared();

    void onError(ErrMsg errMsg);

    void onInfo(int what, int extra);

    void onCompletion();

    void onVideoSizeChanged(int width, int height);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onPlayerStateChanged(int state);
}
