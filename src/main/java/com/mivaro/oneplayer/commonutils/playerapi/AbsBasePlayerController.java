package com.mivaro.oneplayer.commonutils.playerapi;

import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;

/**
 * One player as a control drives it: prepare a url, play, pause, seek, stop, release.
 */
public abstract class AbsBasePlayerController {

    public abstract void prepareAsync(String playUrl, int videoType, boolean isFull);

    public abstract void prepareAsync(String playUrl, int startPos, int videoType, boolean isFull);

    public abstract boolean isPlaying();

    public abstract int getState();

    public abstract int getVideoScalingMode();

    public abstract void setListener(PlayerListener listener);

    public abstract View getView();

    public abstract void start();

    public abstract void stop(boolean isCleanFrame);

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(int seekPosition);

    public abstract void setPlayRate(float speed);

    public abstract void grabDisplayShot(String path);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setVideoScalingMode(int scalingMode);

    public abstract void setVideoScaleRate50();

    public abstract void setVideoScaleRate70();

    public abstract void setVideoScaleRate(float videoScaleRate);

    public abstract void setVolume(float volume);

    public abstract void accurateRecordStart(String publishUrl);

    public abstract void accurateRecordStartWithOptions(AccurateRecorderOptions options);

    public abstract void accurateRecordStop(boolean isCancel);

    public abstract void setLooping(boolean isLooping);

    public abstract void setDataCacheTimeMs(int timeMs);
}
