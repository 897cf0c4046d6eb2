package com.mivaro.oneplayer.control.control.own;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.control.model.SNStatsInfoBean;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.control.ControlParam;
import com.mivaro.oneplayer.control.control.IControl;
import com.mivaro.oneplayer.player.core.ControlCore;
import com.mivaro.oneplayer.player.core.PlayerOptions;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's own control: plays a request's url through one ControlCore whose view sits in the
 * app's container, and reports the play to the player callback. A request is played from its url;
 * resolving a content id to a url takes the streaming service, which this control does not hold,
 * so such a request ends in onError. No ad is played, so the ad calls find none.
 */
public class OwnControl implements IControl {

    /** Error code reported for a request without a playable url. */
    public static final int ERROR_NO_PLAY_URL = -10001;

    private final Context context;
    private final ViewGroup container;
    private final IPlayerCallBack playerCallBack;
    private ControlCore core;
    private PlayInfo playInfo;
    private SNStatsStartPlayParams startPlayStats;
    private SNStatsInfoBean ssaBeanInfo;
    private boolean keepLastFrame = true;
    private boolean autoStart = true;
    private boolean muted;
    private float videoVolume = 1f;
    private float adVolume = 1f;

    public OwnControl(ControlParam param) {
        context = param.getContext();
        container = param.getContainer();
        playerCallBack = param.getPlayerCallBack() != null ? param.getPlayerCallBack() : new IPlayerCallBack.SimpleIPlayerCallBack();
        PlayerConfig config = param.getPlayerConfig();
        PlayerOptions options = param.getPlayerOptions();
        if (options == null) {
            PlayerOptions.Builder builder = new PlayerOptions.Builder(context)
                    .setLogDir(DirectoryManager.resolveLogDir(context));
            if (config != null) {
                builder.setPlayerType(config.getPlayerType(context))
                        .setPlayerConfigData(config.getPlayerConfigData(context))
                        .setBufferData(config.getBufferData(context))
                        .setCacheData(config.getCacheData(context))
                        .setLoop(config.isLoop())
                        .setVideoQuality(config.getVideoQuality())
                        .setBackDataUrl(config.getBackDataUrl());
            }
            options = builder.build();
        }
        core = new ControlCore(context, options);
        core.setListener(new CoreListener());
        core.setLooping(options.loop);
        View view = core.getView();
        if (container != null && view != null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void play(PlayInfo info) {
        autoStart = true;
        open(info);
    }

    private void open(PlayInfo info) {
        if (info == null || core == null) {
            return;
        }
        playInfo = info;
        muted = info.isMuted();
        startPlayStats = new SNStatsStartPlayParams();
        startPlayStats.setRequestTime(System.currentTimeMillis());
        startPlayStats.setFt(info.getFt());
        playerCallBack.onRequestPlayInfoStart();
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("own control: no play url for vid " + info.getVid());
            ArrayList<ErrMsg> errors = new ArrayList<>();
            errors.add(new ErrMsg(ERROR_NO_PLAY_URL, 0, 1, "no play url"));
            playerCallBack.onError(errors);
            return;
        }
        startPlayStats.setUrl(url);
        startPlayStats.setPlayInfoTime(System.currentTimeMillis());
        playerCallBack.onPlayInfo(toBoxPlayInfo(info), info);
        playerCallBack.onStarted(toPlaySource(info), new HashMap<String, String>());
        core.prepareAsync(url, (int) info.getSeekTo(), info.getStreamMode(), false);
    }

    private BoxPlayInfo toBoxPlayInfo(PlayInfo info) {
        BoxPlayInfo box = new BoxPlayInfo();
        box.setVid(info.getVid());
        box.setFt(info.getFt());
        box.setPlayUrl(info.getUrl());
        return box;
    }

    private PlaySource toPlaySource(PlayInfo info) {
        PlaySource source = new PlaySource();
        if (info != null) {
            source.setVid(info.getVid());
            source.setSid(info.getSid());
            source.setFt(info.getFt());
            source.setAudio(info.isAudio());
            source.setSeekTo((int) info.getSeekTo());
            source.setUrl(info.getUrl());
            source.setLive(info.isLive());
        }
        return source;
    }

    @Override
    public void pause(boolean isOpenPauseAd) {
        if (core != null) {
            core.pause();
        }
    }

    @Override
    public void stop(int reason) {
        LogUtils.info("own control stop, reason " + reason);
        if (core != null) {
            core.stop(!keepLastFrame);
        }
    }

    @Override
    public void resume() {
        if (core != null) {
            core.start();
        }
    }

    @Override
    public void destroy(int reason) {
        LogUtils.info("own control destroy, reason " + reason);
        if (core == null) {
            return;
        }
        View view = core.getView();
        core.stop(true);
        core.release();
        if (container != null && view != null) {
            container.removeView(view);
        }
        core = null;
    }

    @Override
    public boolean isPlaying() {
        return core != null && core.isPlaying();
    }

    @Override
    public boolean isAdPlaying(int adType) {
        return false;
    }

    @Override
    public int getDuration() {
        return core == null ? 0 : core.getDuration();
    }

    @Override
    public void setAdVolume(float volume) {
        adVolume = volume;
    }

    @Override
    public void setVideoVolume(float volume) {
        videoVolume = volume;
        if (core != null && !muted) {
            core.setVolume(volume);
        }
    }

    @Override
    public void setVideoMute(boolean isMute) {
        muted = isMute;
        if (core != null) {
            core.setVolume(isMute ? 0f : videoVolume);
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (core != null) {
            core.setLooping(isLooping);
        }
    }

    /** The play position in ms; a live stream's position is where it plays now. */
    @Override
    public long getLiveCurrentPosition() {
        return core == null ? 0 : core.getCurrentPosition();
    }

    /** Prepares the current request without starting it; resume() starts it. */
    @Override
    public void preLoadStart() {
        if (playInfo != null && core != null && core.getState() == Constant.PlayState.IDLE) {
            autoStart = false;
            open(playInfo);
        }
    }

    @Override
    public int getCurrentState() {
        return core == null ? Constant.PlayState.IDLE : core.getState();
    }

    @Override
    public int getCurrentFt() {
        return playInfo == null ? -1 : playInfo.getFt();
    }

    @Override
    public SNStatsStartPlayParams getStartPlayStats() {
        return startPlayStats;
    }

    /** Play statistics are kept for ads, and no ad plays here. */
    @Override
    public SNStatsPlayParams getPlayStats() {
        return null;
    }

    @Override
    public String getPlayerStr() {
        return playInfo == null ? null : playInfo.getUrl();
    }

    @Override
    public void keepLastFrame(boolean isFrame) {
        keepLastFrame = isFrame;
    }

    @Override
    public void setSsaBeanInfo(SNStatsInfoBean info) {
        ssaBeanInfo = info;
    }

    @Override
    public void requestBoxPlay(PlayInfo info) {
        if (info == null) {
            return;
        }
        playerCallBack.onPlayInfo(toBoxPlayInfo(info), info);
        if (!TextUtils.isEmpty(info.getUrl())) {
            playerCallBack.onBoxplaySuccess();
        }
    }

    @Override
    public void vodSeek(int seekTo) {
        if (core != null) {
            core.seekTo(seekTo);
        }
    }

    /** offset in ms from the position now played. */
    @Override
    public void liveSeek(int offset) {
        if (core != null) {
            core.seekTo(Math.max(0, core.getCurrentPosition() + offset));
        }
    }

    @Override
    public int getCurrentPosition() {
        return core == null ? -1 : core.getCurrentPosition();
    }

    /** The request is played again in the new definition from seekTo (ms). */
    @Override
    public void changeFt(int ft, String forcePlayerType, int seekTo) {
        if (playInfo == null) {
            playerCallBack.onFtChangedFail();
            return;
        }
        playInfo.setFt(ft);
        playInfo.setSeekTo(seekTo);
        playerCallBack.onFtChanged(ft);
        autoStart = true;
        open(playInfo);
        playerCallBack.onFtFinalPlay(ft);
    }

    @Override
    public void changeFitType(int fitType, int playerId) {
        if (core != null) {
            core.setVideoScalingMode(fitType);
        }
    }

    @Override
    public void setVideoScaleRate(float scaleRate) {
        if (core != null) {
            core.setVideoScaleRate(scaleRate);
        }
    }

    @Override
    public void startRecord(String filePath) {
        if (core != null) {
            core.accurateRecordStart(filePath);
        }
    }

    @Override
    public void stopRecord(boolean isCancel) {
        if (core != null) {
            core.accurateRecordStop(isCancel);
        }
    }

    @Override
    public int getScaleMode() {
        return core == null ? Constant.ScreenFitType.DEFAULT : core.getVideoScalingMode();
    }

    @Override
    public void stopAd(int adReason, int adState) {
        LogUtils.info("own control stopAd: no ad playing, reason " + adReason);
    }

    @Override
    public void performClickAd(int adType) {
        LogUtils.info("own control performClickAd: no ad playing, type " + adType);
    }

    /**
     * Turns the player view's events into the play callback's.
     */
    private class CoreListener implements PlayerListener {

        @Override
        public void onPrepared() {
            playerCallBack.onPrepared();
            if (core == null) {
                return;
            }
            core.setVolume(muted ? 0f : videoVolume);
            if (autoStart) {
                core.start();
                playerCallBack.onStartIndeed();
            }
        }

        @Override
        public void onError(ErrMsg errMsg) {
            ArrayList<ErrMsg> errors = new ArrayList<>();
            errors.add(errMsg);
            playerCallBack.onError(errors);
        }

        @Override
        public void onInfo(int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                playerCallBack.onStateChange(Constant.PlayState.BUFFERING_START);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                playerCallBack.onStateChange(Constant.PlayState.BUFFERING_END);
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (startPlayStats != null) {
                    startPlayStats.setFirstFrameTime(System.currentTimeMillis());
                }
                playerCallBack.onGotFirstKeyFrame(0, startPlayStats);
                playerCallBack.onStartAndShowIndeed();
            }
            playerCallBack.onInfo(what, extra);
        }

        @Override
        public void onCompletion() {
            playerCallBack.onCompletion(toPlaySource(playInfo));
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            playerCallBack.onVideoSizeChanged(width, height);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            playerCallBack.onBufferingUpdate(percent);
        }

        @Override
        public void onSeekComplete() {
            playerCallBack.onSeekComplete();
        }

        @Override
        public void onPlayerStateChanged(int state) {
            playerCallBack.onStateChange(state);
        }
    }
}
