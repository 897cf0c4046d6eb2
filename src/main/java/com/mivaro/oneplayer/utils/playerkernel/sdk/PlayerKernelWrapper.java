package com.mivaro.oneplayer.utils.playerkernel.sdk;

import android.view.View;

import java.util.Map;

/**
 * The player kernel as the player view drives it: one video view with its media player.
 */
public abstract class PlayerKernelWrapper {

    public abstract View getView();

    public abstract void initialize();

    public abstract void initialize(MediaPlayerOptionsBean options);

    public abstract void initialize(MediaPlayerOptionsBean options, int renderType);

    public abstract void initialize(MediaPlayerOptionsBean options, int shareContext, boolean renderTrack);

    public abstract void setDataSource(String url, int dataSourceType);

    public abstract void setDataSource(String url, int dataSourceType, StrategyOptionsBean opt);

    public abstract void setDataSource(String url, int dataSourceType, int dataSourceSubType);

    public abstract void setDataSource(String url, int dataSourceType, int standardCacheTimeMs, int bufferingEndCacheTimeMs);

    public abstract void setDataSource(String url, int dataSourceType, int type, Map<String, String> headerInfo);

    public abstract void setDataSource(String url, int dataSourceType, String identify, StrategyOptionsBean opt);

    public abstract void setDataSource(String url, int dataSourceType, String sourceIdentify, int type);

    public abstract void setDataSource(String url, int dataSourceType, String sourceIdentify, int type, Map<String, String> headerInfo);

    public abstract void setMultiDataSource(MediaSourceBean[] sources, int index);

    public abstract void setListener(VideoViewListener listener);

    public abstract void prepare();

    public abstract void prepareAsync();

    public abstract void prepareAsyncWithStartPos(int startMs);

    public abstract void prepareAsyncWithStartPos(int startMs, boolean playWhenReady);

    public abstract void start();

    public abstract void pause();

    public abstract void seekTo(int msec);

    public abstract void seekTo(int msec, boolean isAccurateSeek);

    public abstract void seekToSource(int sourceId);

    public abstract void stop(boolean isNeedNotify);

    public abstract void backWardRecordAsync(String backwardFullFileName);

    public abstract void backWardForWardRecordStart();

    public abstract void backWardForWardRecordEndAsync(String backwardFullFileName);

    public abstract void accurateRecordStart(String backwardFullFileName);

    public abstract void accurateRecordStart(AccurateRecorderOptionsBean options);

    public abstract void accurateRecordStop(boolean discardFlag);

    public abstract void grabDisplayShot(String saveFile);

    public abstract void release();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract long getDownLoadSize();

    public abstract long getTcpSpeed(int sourceId);

    public abstract String getSourceRemoteAddr();

    public abstract boolean isPlaying();

    public abstract void setFilter(int groupIndex, String filterName);

    public abstract void setVolume(float volume);

    public abstract void setPlayRate(float playRate);

    public abstract void setVideoScalingMode(int scalingMode);

    public abstract void setVideoScaleRate(float scaleRate);

    public abstract void setVideoRotationMode(int rotationMode);

    public abstract void setLooping(boolean looping);

    public abstract void setVariablePlayRateOn(boolean isOn);

    public abstract void preLoadDataSource(String url);

    public abstract void preLoadDataSource(String url, int cachePreloadSize);

    public abstract void setDataCacheTimeMs(int cacheTimeMs);
}
