/*
 * Top-level player entry that turns a PlayerConfig into PlayerOptions, builds one ControlCore from
 * them and forwards every player call to it. The constructor reads the config values, falling back
 * to -1, false and an empty URL when no config is given. It adds the log directory and the HTTP
 * proxy setting read through DirectoryManager, then creates the core. Every other method passes
 * its arguments through unchanged and returns the core's result, so playback state and behaviour
 * live in ControlCore rather than here.
 */
package com.mivaro.oneplayer.player;

import android.content.Context;
import android.view.View;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.localconfig.PlayerConfig;
import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.player.core.ControlCore;
import com.mivaro.oneplayer.player.core.PlayerOptions;

/**
 * 描述： 播放器一级入口类
 */

public class PlayerControl extends AbsBasePlayerController {

    /**
     * The delegate for every call. It is assigned once, in the constructor, as a ControlCore.
     */
    private AbsBasePlayerController core;

    public PlayerControl(Context context, String cid, PlayerConfig playerConfig) {
        // Defaults used for each option when playerConfig is null: -1 for the numeric settings,
        // false for looping and an empty back-data URL.
        int playerTypeData = -1;
        int playerConfigData = -1;
        int playerConfigBufferData = -1;
        int playerConfigCacheData = -1;
        boolean isLoop = false;
        String backDataUrl = "";
        int videoQualityData = -1;
        if (playerConfig != null) {
            // The getters that take a Context receive the constructor's context; isLoop,
            // getVideoQuality and getBackDataUrl do not.
            playerConfigData = playerConfig.getPlayerConfigData(context);
            playerTypeData = playerConfig.getPlayerType(context);
            playerConfigBufferData = playerConfig.getBufferData(context);
            playerConfigCacheData = playerConfig.getCacheData(context);
            isLoop = playerConfig.isLoop();
            videoQualityData = playerConfig.getVideoQuality();
            backDataUrl = playerConfig.getBackDataUrl();
        }
        // The cid and the log directory come from the constructor argument and DirectoryManager,
        // not from the config, so they are set even without a config.
        PlayerOptions.Builder builder = new PlayerOptions.Builder(context).setPlayerType(playerTypeData)
                .setPlayerConfigData(playerConfigData).setBufferData(playerConfigBufferData)
                .setLogDir(DirectoryManager.resolveLogDir(context)).setCacheData(playerConfigCacheData).setCid(cid)
                .setLoop(isLoop).setBackDataUrl(backDataUrl).setVideoQuality(videoQualityData);
        // The proxy string is read once here and passed to the builder, whether or not a config
        // was given.
        String readProxy = DirectoryManager.readHttpProxyConfig();
        builder.setHttpProxy(readProxy);
        // The core receives the built options; this class keeps no reference to the builder or to
        // the config.
        core = new ControlCore(context, builder.build());
    }

    @Override
    public int getPlayState() {
        return core.getPlayState();
    }

    @Override
    public boolean isPlaying() {
        return core.isPlaying();
    }

    /**
     * Forwards to the core; setListener further down is a separate method that is also forwarded
     * to the core.
     */
    @Override
    public void setPlayerListener(PlayerListener playerListener) {
        core.setPlayerListener(playerListener);
    }

    @Override
    public View getPlayerView() {
        return core.getPlayerView();
    }

    @Override
    public void start() {
        core.start();
    }

    @Override
    public void stop(boolean keepLastFrame) {
        core.stop(keepLastFrame);
    }

    @Override
    public void pause() {
        core.pause();
    }

    @Override
    public void resume() {
        core.resume();
    }

    /**
     * The cid, definition and VIP flag go to the core unchanged; this class does not check them.
     */
    @Override
    public void play(String cid, int definition, boolean isVip) {
        core.play(cid, definition, isVip);
    }

    /**
     * All four arguments go to the core unchanged, including the flag that says whether soft
     * solution is enabled.
     */
    @Override
    public void playWithSoftSolution(String cid, int userDefinition, int softSolution, boolean enableSoftSolution) {
        core.playWithSoftSolution(cid, userDefinition, softSolution, enableSoftSolution);
    }

    @Override
    public void seekTo(int position) {
        core.seekTo(position);
    }

    @Override
    public void setPlayRate(float rate) {
        core.setPlayRate(rate);
    }

    @Override
    public void setRotationMode(String rotationMode) {
        core.setRotationMode(rotationMode);
    }

    @Override
    public int getDuration() {
        return core.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return core.getCurrentPosition();
    }

    @Override
    public int getVideoScalingMode() {
        return core.getVideoScalingMode();
    }

    @Override
    public void setStartPosition(int position) {
        core.setStartPosition(position);
    }

    @Override
    public void release() {
        core.release();
    }

    @Override
    public void destroy() {
        core.destroy();
    }

    @Override
    public void setVolume(float v) {
        core.setVolume(v);
    }

    @Override
    public void setVideoScaleRate(float scale) {
        core.setVideoScaleRate(scale);
    }

    @Override
    public void grabDisplayShot(String absolutePath) {
        core.grabDisplayShot(absolutePath);
    }

    @Override
    public void accurateRecordStart(AccurateRecorderOptions options) {
        core.accurateRecordStart(options);
    }

    @Override
    public void accurateRecordStop(boolean cancel) {
        core.accurateRecordStop(cancel);
    }

    @Override
    public void setLooping(boolean isLooping) {
        core.setLooping(isLooping);
    }

    /**
     * The only forwarding method that checks core for null; when it is null the call is dropped.
     */
    @Override
    public void setDataCacheTimeMs(int bufferingMillis) {
        if (core != null) {
            core.setDataCacheTimeMs(bufferingMillis);
        }
    }

    /**
     * Two prepareAsync overloads; the second one also passes a start position to the core.
     */
    @Override
    public void prepareAsync(String playUrl, int videoType, boolean isFull) {
        core.prepareAsync(playUrl, videoType, isFull);
    }

    @Override
    public void prepareAsync(String playUrl, int startPos, int videoType, boolean isFull) {
        core.prepareAsync(playUrl, startPos, videoType, isFull);
    }

    /**
     * getState and getPlayState are forwarded separately, so the core decides what each one
     * returns.
     */
    @Override
    public int getState() {
        return core.getState();
    }

    /**
     * A second listener setter, forwarded as-is alongside setPlayerListener.
     */
    @Override
    public void setListener(PlayerListener listener) {
        core.setListener(listener);
    }

    @Override
    public View getView() {
        return core.getView();
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        core.setVideoScalingMode(scalingMode);
    }

    /**
     * Preset scale methods that take no argument and are forwarded as-is.
     */
    @Override
    public void setVideoScaleRate50() {
        core.setVideoScaleRate50();
    }

    @Override
    public void setVideoScaleRate70() {
        core.setVideoScaleRate70();
    }

    /**
     * There are three ways to start recording: by publish URL, and two that take
     * AccurateRecorderOptions.
     */
    @Override
    public void accurateRecordStart(String publishUrl) {
        core.accurateRecordStart(publishUrl);
    }

    @Override
    public void accurateRecordStartWithOptions(AccurateRecorderOptions options) {
        core.accurateRecordStartWithOptions(options);
    }
}
