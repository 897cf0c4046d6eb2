/*
 * Implements the PlayerKernelWrapper player API on top of one SLKVideoView created in the
 * constructor. Most methods forward their arguments unchanged to that view. The others first copy
 * fields from the wrapper's bean types onto the media library's own option types
 * (MediaPlayerOptions, StrategyOptions, AccurateRecorderOptions, MediaSource). Playback events
 * come back through a library listener that setListener bridges to the wrapper's
 * VideoViewListener, and getView exposes the view for the caller to place in its layout.
 */
package com.mivaro.oneplayer.baseplayer;

import android.content.Context;
import android.slkmedia.mediaplayer.MediaPlayer;
import android.slkmedia.mediaplayer.MediaSource;
import android.slkmedia.mediaplayerwidget.SLKVideoView;
import android.view.View;

import com.mivaro.oneplayer.utils.encryptutils.MD5;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaSourceBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.StrategyOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.VideoViewListener;

import java.util.Map;

public class PlayerKernelManager extends PlayerKernelWrapper {
    /**
     * The single view behind every call; it is final and never recreated, so a released view stays
     * the target of later calls.
     */
    private final SLKVideoView videoView;

    /**
     * Only creates the view; configuration is left to one of the initialize overloads.
     */
    public PlayerKernelManager(Context context) {
        LogUtils.error("control snbaseplayer... ");
        videoView = new SLKVideoView(context);
    }


    /**
     * options and renderType are not used, so this behaves like the no-argument initialize.
     */
    @Override
    public void initialize(MediaPlayerOptionsBean options, int renderType) {
        videoView.initialize();
    }

    /**
     * Copies the option fields one by one onto the library's options; a field added to the bean
     * must also be copied here and in the one-argument overload.
     */
    @Override
    public void initialize(MediaPlayerOptionsBean options, int shareContext, boolean renderTrack) {
        MediaPlayer.MediaPlayerOptions opt = new MediaPlayer.MediaPlayerOptions();
        opt.mediaPlayerMode = options.mediaPlayerMode;
        opt.recordMode = options.recordMode;
        opt.videoDecodeMode = options.videoDecodeMode;
        opt.externalRenderMode = options.externalRenderMode;
        opt.audioRenderMode = options.audioRenderMode;
        opt.backupDir = options.backupDir;
        opt.isLoadMediaStreamer = options.isLoadMediaStreamer;
        opt.isAccurateSeek = options.isAccurateSeek;
        opt.isUseNewPrivateMediaPlayerCore = options.isUseNewPrivateMediaPlayerCore;
        opt.http_proxy = options.http_proxy;
        opt.enableAsyncDNSResolver = options.enableAsyncDNSResolver;
        opt.identifyMediaFileDir = options.identifyMediaFileDir;
        LogUtils.debug("mediastation  播放时传入的identifyMediaFileDir:" + opt.identifyMediaFileDir);
        // -1 means keep the library's default appType, e.g. appType -1 leaves opt.appType as the
        // new options object had it.
        if (options.appType != -1) {
            opt.appType = options.appType;
        }
        LogUtils.error("control snbaseplayer appType: " + options.appType);
        // shareContext and renderTrack go to the view unchanged.
        videoView.initialize(opt, shareContext, renderTrack);
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void initialize() {
        videoView.initialize();
    }

    /**
     * Same field copy as the three-argument overload except appType, which this path never sets.
     */
    @Override
    public void initialize(MediaPlayerOptionsBean options) {
        MediaPlayer.MediaPlayerOptions opt = new MediaPlayer.MediaPlayerOptions();
        opt.mediaPlayerMode = options.mediaPlayerMode;
        opt.recordMode = options.recordMode;
        opt.videoDecodeMode = options.videoDecodeMode;
        opt.externalRenderMode = options.externalRenderMode;
        opt.audioRenderMode = options.audioRenderMode;
        opt.backupDir = options.backupDir;
        opt.isLoadMediaStreamer = options.isLoadMediaStreamer;
        opt.isAccurateSeek = options.isAccurateSeek;
        opt.isUseNewPrivateMediaPlayerCore = options.isUseNewPrivateMediaPlayerCore;
        opt.http_proxy = options.http_proxy;
        opt.enableAsyncDNSResolver = options.enableAsyncDNSResolver;
        opt.identifyMediaFileDir = options.identifyMediaFileDir;
        LogUtils.debug("mediastation  播放时传入的identifyMediaFileDir:" + opt.identifyMediaFileDir);
        videoView.initialize(opt);
    }

    @Override
    public void setDataSource(String url, int dataSourceType) {
        videoView.setDataSource(url, dataSourceType);
    }

    /**
     * opt is read field by field, so it must not be null; the converted strategy goes to the view
     * with url and type unchanged.
     */
    @Override
    public void setDataSource(String url, int dataSourceType, StrategyOptionsBean opt) {
        MediaPlayer.StrategyOptions options = new MediaPlayer.StrategyOptions();
        options.reConnectTimes = opt.reConnectTimes;
        options.bufferingEndCacheTimeMs = opt.bufferingEndCacheTimeMs;
        options.standardDataCacheTimeMs = opt.standardDataCacheTimeMs;
        options.maxDataCacheTimeMs = opt.maxDataCacheTimeMs;
        options.dynamicPlayRate = opt.dynamicPlayRate;
        options.iterationTimeMs = opt.iterationTimeMs;
        options.maxToleranceAsyncDurationMs = opt.maxToleranceAsyncDurationMs;
        options.headerInfo = opt.headerInfo;
        videoView.setDataSource(url, dataSourceType, options);
    }

    @Override
    public void setDataSource(String url, int dataSourceType, int dataSourceSubType) {
        videoView.setDataSource(url, dataSourceType, dataSourceSubType);
    }

    @Override
    public void setDataSource(String url, int dataSourceType, int standardCacheTimeMs, int bufferingEndCacheTimeMs) {
        // Only type 23 is routed through StrategyOptions, with identify set to the MD5 of the url
        // so the same url always yields the same identify. Only the two cache times are filled and
        // the other strategy fields keep their defaults; every other type uses the view's plain
        // four-argument call.
        if (dataSourceType == 23) {
            MediaPlayer.StrategyOptions opt = new MediaPlayer.StrategyOptions();
            opt.identify = MD5.md5(url);
            opt.standardDataCacheTimeMs = standardCacheTimeMs;
            opt.bufferingEndCacheTimeMs = bufferingEndCacheTimeMs;
            LogUtils.debug("mediastation 播放视频，identify：" + opt.identify + ",path:" + url);
            videoView.setDataSource(url, dataSourceType, opt);
        } else {
            videoView.setDataSource(url, dataSourceType, standardCacheTimeMs, bufferingEndCacheTimeMs);
        }
    }

    @Override
    public void setDataSource(String url, int dataSourceType, int type,
            Map<String, String> headerInfo) {
        videoView.setDataSource(url, dataSourceType, type, headerInfo);
    }

    @Override
    public void setDataSource(String url, int dataSourceType, String identify, StrategyOptionsBean opt) {
        // Same conversion as the three-argument strategy overload, with the caller's identify
        // passed beside it instead of derived from the url.
        MediaPlayer.StrategyOptions options = new MediaPlayer.StrategyOptions();
        options.reConnectTimes = opt.reConnectTimes;
        options.bufferingEndCacheTimeMs = opt.bufferingEndCacheTimeMs;
        options.standardDataCacheTimeMs = opt.standardDataCacheTimeMs;
        options.maxDataCacheTimeMs = opt.maxDataCacheTimeMs;
        options.dynamicPlayRate = opt.dynamicPlayRate;
        options.iterationTimeMs = opt.iterationTimeMs;
        options.maxToleranceAsyncDurationMs = opt.maxToleranceAsyncDurationMs;
        options.headerInfo = opt.headerInfo;
        videoView.setDataSource(url, dataSourceType, identify, options);
    }

    @Override
    public void setDataSource(String url, int dataSourceType, String sourceIdentify, int type) {
        videoView.setDataSource(url, dataSourceType, sourceIdentify, type);
    }

    @Override
    public void setDataSource(String url, int dataSourceType, String sourceIdentify, int type,
            Map<String, String> headerInfo) {
        videoView.setDataSource(url, dataSourceType, sourceIdentify, type, headerInfo);
    }

    /**
     * Builds a library MediaSource for each bean in order, so index keeps pointing at the same
     * entry. A null array reaches the view as null, while a null element inside it would fail when
     * its fields are read.
     */
    @Override
    public void setMultiDataSource(MediaSourceBean[] sources, int index) {
        MediaSource[] sourceList = null;
        if (sources != null) {
            sourceList = new MediaSource[sources.length];
            for (int i = 0; i < sources.length; i++) {
                MediaSource info = new MediaSource();
                info.url = sources[i].url;
                info.startPos = sources[i].startPos;
                info.endPos = sources[i].endPos;
                info.volume = sources[i].volume;
                info.speed = sources[i].speed;
                info.duration = sources[i].duration;
                sourceList[i] = info;
            }
        }
        videoView.setMultiDataSource(sourceList, index);
    }

    /**
     * Each callback checks listener for null before forwarding, so a null listener is accepted and
     * simply receives nothing. Size, prepared, seek, info, error, completion and buffering events
     * pass through with their values unchanged.
     */
    @Override
    public void setListener(final VideoViewListener listener) {
        this.videoView.setListener(new android.slkmedia.mediaplayer.VideoViewListener() {

            @Override
            public void onVideoSizeChanged(int width, int height) {
                if (listener !=null) {
                    listener.onVideoSizeChanged(width, height);
                }
            }

            @Override
            public void onPrepared() {
                if (listener !=null) {
                    listener.onPrepared();
                }
            }

            @Override
            public void OnSeekComplete() {
                if (listener !=null) {
                    listener.OnSeekComplete();
                }
            }

            @Override
            public void onMediaPlayerEvent(MediaPlayer.MPMediaPlayerEvent event) {

            }

            @Override
            public void onInfo(int what, int extra) {
                if (listener !=null) {
                    listener.onInfo(what, extra);
                }
            }

            @Override
            public void onError(int what, int extra) {
                if (listener !=null) {
                    listener.onError(what, extra);
                }
            }

            @Override
            public void onCompletion() {
                if (listener !=null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                if (listener !=null) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });

    }

    @Override
    public void prepare() {
        videoView.prepare();
    }

    @Override
    public void prepareAsync() {
        videoView.prepareAsync();
    }

    /**
     * startMs is the start position in milliseconds, passed unchanged.
     */
    @Override
    public void prepareAsyncWithStartPos(int startMs) {
        videoView.prepareAsyncWithStartPos(startMs);
    }

    /**
     * playWhenReady is passed to the view with the start position.
     */
    @Override
    public void prepareAsyncWithStartPos(int startMs, boolean playWhenReady) {
        videoView.prepareAsyncWithStartPos(startMs, playWhenReady);
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void seekTo(int msec) {

        videoView.seekTo(msec);
    }

    /**
     * The accurate-seek choice is made per call here, apart from the isAccurateSeek option given
     * at initialize.
     */
    @Override
    public void seekTo(int msec, boolean isAccurateSeek) {
        videoView.seekTo(msec, isAccurateSeek);

    }

    @Override
    public void seekToSource(int sourceId) {

        videoView.seekToSource(sourceId);
    }

    /**
     * isNeedNotify goes to the view unchanged.
     */
    @Override
    public void stop(boolean isNeedNotify) {
        videoView.stop(isNeedNotify);
    }

    @Override
    public void backWardRecordAsync(String backwardFullFileName) {
        videoView.backWardRecordAsync(backwardFullFileName);
    }

    @Override
    public void backWardForWardRecordStart() {
        videoView.backWardForWardRecordStart();
    }

    @Override
    public void backWardForWardRecordEndAsync(String backwardFullFileName) {
        videoView.backWardForWardRecordEndAsync(backwardFullFileName);
    }

    @Override
    public void accurateRecordStart(String backwardFullFileName) {
        videoView.accurateRecordStart(backwardFullFileName);
    }

    /**
     * Copies the publish settings (url, tracks, size, bitrate, fps, key-frame interval) onto the
     * library's recorder options before starting.
     */
    @Override
    public void accurateRecordStart(AccurateRecorderOptionsBean options) {
        MediaPlayer.AccurateRecorderOptions opt = new MediaPlayer.AccurateRecorderOptions();
        opt.publishUrl = options.publishUrl;
        opt.hasVideo = options.hasVideo;
        opt.hasAudio = options.hasAudio;
        opt.publishVideoWidth = options.publishVideoWidth;
        opt.publishVideoHeight = options.publishVideoHeight;
        opt.publishBitrateKbps = options.publishBitrateKbps;
        opt.publishFps = options.publishFps;
        opt.publishMaxKeyFrameIntervalMs = options.publishMaxKeyFrameIntervalMs;
        videoView.accurateRecordStart(opt);
    }

    @Override
    public void accurateRecordStop(boolean discardFlag) {
        videoView.accurateRecordStop(discardFlag);
    }

    @Override
    public void grabDisplayShot(String saveFile) {
        videoView.grabDisplayShot(saveFile);
    }

    /**
     * Releases the view, which stays this manager's only view afterwards.
     */
    @Override
    public void release() {
        videoView.release();

    }

    @Override
    public int getCurrentPosition() {

        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {

        return videoView.getDuration();
    }

    /**
     * The download size, TCP speed and remote address come straight from the view; getTcpSpeed
     * takes the source id as given.
     */
    @Override
    public long getDownLoadSize() {
        return videoView.getDownLoadSize();
    }

    @Override
    public long getTcpSpeed(int sourceId) {
        return videoView.getTcpSpeed(sourceId);
    }

    @Override
    public String getSourceRemoteAddr() {
        return videoView.getSourceRemoteAddr();
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void setFilter(int groupIndex, String filterName) {
        videoView.setFilter(groupIndex, filterName);
    }

    @Override
    public void setVolume(float volume) {
        videoView.setVolume(volume);
    }

    /**
     * playRate is a float passed unchanged, as are volume and the scale rate.
     */
    @Override
    public void setPlayRate(float playRate) {
        videoView.setPlayRate(playRate);
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        videoView.setVideoScalingMode(scalingMode);
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        videoView.setVideoScaleRate(scaleRate);
    }

    @Override
    public void setVideoRotationMode(int rotationMode) {
        videoView.setVideoRotationMode(rotationMode);
    }

    @Override
    public void setLooping(boolean looping) {
        videoView.setLooping(looping);
    }

    @Override
    public void setVariablePlayRateOn(boolean isOn) {
        videoView.setVariablePlayRateOn(isOn);
    }

    /**
     * The second form also passes a preload cache size to the view.
     */
    @Override
    public void preLoadDataSource(String url) {
        videoView.preLoadDataSource(url);
    }

    @Override
    public void preLoadDataSource(String url, int cachePreloadSize) {
        videoView.preLoadDataSource(url, cachePreloadSize);
    }

    /**
     * cacheTimeMs is in milliseconds and is passed to the view unchanged.
     */
    @Override
    public void setDataCacheTimeMs(int cacheTimeMs) {
        videoView.setDataCacheTimeMs(cacheTimeMs);
    }

}
