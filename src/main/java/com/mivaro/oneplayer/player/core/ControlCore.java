/*
 * ControlCore drives one OnePlayerView and exposes it through the AbsBasePlayerController API.
 * Before forwarding most calls, it reads the view's integer playback state and checks it against
 * the codes that getStateName lists, from -1 (error) to 7 (completed). When a check fails, the
 * call is logged and skipped instead of thrown. A session starts with prepareAsync, which stops
 * the player, sets the data source with buffer sizes chosen by the full-screen flag, and then
 * prepares either from a start position or from the beginning. release drops the view, after which
 * the null-guarded methods only log.
 */
package com.mivaro.oneplayer.player.core;

import android.content.Context;
import android.view.View;

import com.mivaro.oneplayer.commonutils.playerapi.AbsBasePlayerController;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.player.base.OnePlayerView;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;

public class ControlCore extends AbsBasePlayerController {
    private Context context;
    /**
     * Created in the constructor and set to null only by a successful release; every method except
     * setDataCacheTimeMs and setLooping logs when it is null, and those two simply do nothing.
     */
    private OnePlayerView mPlayerView;//播放器控制类
    /**
     * After the constructor this holds options.tag followed by the view's toString, so log lines
     * from players built with the same options tag stay distinguishable.
     */
    private String tag;//具体某个播放器对象的标记
    private PlayerOptions options;

    public ControlCore(Context context, PlayerOptions options) {
        this.context = context;
        this.tag = options.tag;
        this.options = options;
        mPlayerView = new OnePlayerView(context, options.tag);
        // Chooses the player kernel, surface and decode mode once; no other method changes them,
        // so a different type needs a new ControlCore.
        mPlayerView.initializePlayer(options.playerType, options.surfaceType, options.decodeMode);
        tag = tag + mPlayerView.toString();
    }

    /**
     * 播放器初始化
     */
    @Override
    public void prepareAsync(String playUrl, int videoType, boolean isFull) {
        try {
            // A start position of -1 sends the overload down the prepareView path, because only
            // positive positions use prepareAtPosition. Exceptions escaping that overload are
            // caught and logged here.
            prepareAsync(playUrl, -1, videoType, isFull);
        } catch (Exception e) {
            PlayerLogUtils.error("播放器::" + tag + "::prepareAsync失败!", e);
        }
    }

    @Override
    public void prepareAsync(String playUrl, int startPos, int videoType, boolean isFull) {
        if (mPlayerView != null) {
            // Stopping first lets a player in states 2 to 7 (other than 6) accept a new source,
            // because setDataSourceInternal only proceeds in idle (0) or stopped (6). In idle,
            // initialize or error state, stop only logs.
            stop(false);
            int minBufferMs;
            int maxBufferMs;
            // Full-screen playback reads its own pair of minimum and maximum buffer settings from
            // SettingConfig; windowed playback reads the other pair.
            if (isFull) {
                minBufferMs = SettingConfig.PlayerInfo.getFullScreenMinBufferMs(context);
                maxBufferMs = SettingConfig.PlayerInfo.getFullScreenMaxBufferMs(context);
            } else {
                minBufferMs = SettingConfig.PlayerInfo.getMinBufferMs(context);
                maxBufferMs = SettingConfig.PlayerInfo.getMaxBufferMs(context);
            }
            // If the source is refused, for example in state 1, the prepare step below still runs
            // and applies its own state gate.
            setDataSourceInternal(playUrl, videoType, minBufferMs, maxBufferMs);
            // Positions 0 and -1 both prepare from the beginning. A value such as 30000 is passed
            // to prepareAsyncWithStartPos unchanged.
            if (startPos > 0) {
                prepareAtPosition(startPos);
            } else {
                prepareView();
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * Runs only once a source has moved the player out of error (-1) and idle (0). The request is
     * logged at error level even when it succeeds.
     */
    private void prepareAtPosition(int startPos) {
        if (mPlayerView != null) {
            if (isInitialized()) {
                try {
                    PlayerLogUtils.error("播放器::" + tag + "::prepareAsyncWithStartPos： " + startPos);
                    mPlayerView.prepareAsyncWithStartPos(startPos);
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + tag + "::prepareAsyncWithStartPos失败!", e);
                }
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用prepareAsyncWithStartPos");
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * Shares the gate of prepareAtPosition: in error or idle state nothing is prepared, and the
     * log message names the state that blocked the call.
     */
    private void prepareView() {
        if (mPlayerView != null) {
            if (isInitialized()) {
                try {
                    mPlayerView.prepareAsync();
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + tag + "::prepareAsync失败!", e);
                }
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用prepareAsync");
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * A data source is accepted only in idle (0) or stopped (6). Any other state, including one
     * already holding a source, is logged and left as it is.
     */
    private void setDataSourceInternal(String playUrl, int videoType, int minBufferMs, int maxBufferMs) {
        if (mPlayerView != null) {
            try {
                if (isIdle() || isStopped()) {
                    PlayerLogUtils.error("播放器::" + tag + "::" + "cacheType= " + videoType);
                    mPlayerView.setDataSource(playUrl, videoType, minBufferMs, maxBufferMs);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用setDataSource");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setDataSource失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mPlayerView != null) {
            try {
                // In error state the view is not queried and false is returned, so start will
                // still try to play and pause will refuse.
                if (!isError()) {
                    isPlaying = mPlayerView.isPlaying();
                } else {
                    PlayerLogUtils.error("播放器::" + tag + "::error 状态不能调用isPlaying!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::isPlaying失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
        return isPlaying;
    }

    /**
     * 播放器内部的播放状态
     */
    @Override
    public int getState() {
        // Returns 0, which reads as idle, when the view is missing or getState throws. After
        // release the state predicates therefore see idle rather than error.
        int playState = 0;
        if (mPlayerView != null) {
            try {
                playState = mPlayerView.getState();
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::getCurrentPlayState失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
        return playState;
    }

    /**
     * 获取视频缩放模式
     */
    @Override
    public int getVideoScalingMode() {
        // Returns 1 as the scaling mode when the view is missing or still in error or idle state.
        int videoScalingMode = 1;
        if (mPlayerView != null) {
            if (isInitialized()) {
                videoScalingMode = mPlayerView.getVideoScalingMode();
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用getVideoScalingMode");
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
        return videoScalingMode;
    }

    /**
     * 播放器监听类
     */
    @Override
    public void setListener(PlayerListener listener) {
        if (mPlayerView != null) {
            mPlayerView.setListener(listener);
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 获取播放视图
     */
    @Override
    public View getView() {
        // Returns null after release, so callers that attach this view must handle a missing view.
        View view = null;
        if (mPlayerView != null) {
            view = mPlayerView.getView();
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
        return view;
    }

    @Override
    public void start() {
        if (mPlayerView != null) {
            try {
                // Playback is requested whenever the view does not report playing; unlike pause,
                // there is no check on the state code here.
                if (!isPlaying()) {
                    mPlayerView.start();
                } else {
                    PlayerLogUtils.error("播放器::" + tag + "::播放器正在播放，请先调用pause方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::start失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 播放停止
     */
    @Override
    public void stop(boolean isCleanFrame) {
        if (mPlayerView != null) {
            // Stop runs in any state except error, idle, initialize and stopped. For example,
            // preparing (2) and completed (7) are both stopped.
            if (isStoppable() && !isStopped()) {
                try {
                    mPlayerView.stop(isCleanFrame);
                } catch (Exception e) {
                    PlayerLogUtils.error("播放器::" + tag + "::stop失败!", e);
                }
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用stop");
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 播放暂停
     */
    @Override
    public void pause() {
        if (mPlayerView != null) {
            try {
                // Pause is forwarded only while the view reports playing, which excludes the error
                // state through isPlaying.
                if (isPlaying()) {
                    mPlayerView.pause();
                } else {
                    PlayerLogUtils.error("播放器::" + tag + "::播放器不在播放，请先调用start方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::pause失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 播放器释放
     */
    @Override
    public void release() {
        if (mPlayerView != null) {
            try {
                mPlayerView.release();
                // The reference is cleared only if the view's release returns normally. If release
                // throws, the view is kept and release can be called again.
                mPlayerView = null;
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::release失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * seekTo
     */
    @Override
    public void seekTo(int seekPosition) {
        if (mPlayerView != null) {
            try {
                // Seeking needs state 3 or above, meaning prepared, playing, paused, stopped or
                // completed, so getDuration below does not hit its own gate.
                if (isPlaybackReady()) {
                    final int duration = getDuration();
                    // 跳转位置不超过总时长减5000毫秒
                    if (duration > 0 && seekPosition > (duration - 5000)) {
                        seekPosition = (duration - 5000);
                    } else if (duration < 0) {
                        seekPosition = 0;
                    }
                    mPlayerView.seekTo(seekPosition);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用seekTo方法!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::seekTo失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 设置播放速率
     */
    @Override
    public void setPlayRate(float speed) {
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // The rate is forwarded without a range check once the player has left error
                    // and idle states.
                    mPlayerView.setPlayRate(speed);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用setPlayRate");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setPlayRate失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 截屏/图
     */
    @Override
    public void grabDisplayShot(String path) {
        if (mPlayerView != null) {
            try {
                // Capturing a frame requires the same state 3-or-above gate as seekTo. The path is
                // passed through without any check.
                if (isPlaybackReady()) {
                    mPlayerView.grabDisplayShot(path);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用grabDisplayShot");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::grabDisplayShot失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 获取当前位置
     */
    @Override
    public int getCurrentPosition() {
        // Returns -1 when the view is missing, not yet prepared, or throws. This method logs at
        // debug level, unlike the error-level logging elsewhere.
        int currentPosition = -1;
        if (mPlayerView != null) {
            try {
                if (isPlaybackReady()) {
                    // The logged position comes from a separate call, so it can differ from the
                    // value returned.
                    PlayerLogUtils.debug("播放器::" + tag + "::getCurrentPosition： " + mPlayerView.getCurrentPosition());
                    currentPosition = mPlayerView.getCurrentPosition();
                } else {
                    int playState = getState();
                    PlayerLogUtils.debug("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用getCurrentPosition!");
                }
            } catch (Exception e) {
                PlayerLogUtils.debug("播放器::" + tag + "::getCurrentPosition失败!" + e);
            }
        } else {
            PlayerLogUtils.debug("播放器::" + tag + "::mPlayerView is null !");
        }
        return currentPosition;
    }

    /**
     * 视频播放总时长
     */
    @Override
    public int getDuration() {
        // Returns -1 when the player is not yet prepared or the call fails. seekTo relies on this
        // value to choose position 0.
        int duration = -1;
        if (mPlayerView != null) {
            try {
                if (isPlaybackReady()) {
                    duration = mPlayerView.getDuration();
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用getCurrentPosition!");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("getDuration失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
        return duration;
    }

    /**
     * 设置视频缩放模式（适配屏幕参数）
     */
    @Override
    public void setVideoScalingMode(int scalingMode) {
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // Resets the scale rate to full size before applying the new mode, so an
                    // earlier 50% or 70% shrink does not persist under the new mode.
                    mPlayerView.setVideoScaleRate(1.0f);
                    mPlayerView.setVideoScalingMode(scalingMode);
                    PlayerLogUtils.error("播放器::" + tag + "::videoScaling::" + scalingMode);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用setVideoScalingMode");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setVideoScalingMode失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }


    /**
     * 设置视频窗口缩放比例/视频适配原始尺寸50%
     */
    @Override
    public void setVideoScaleRate50() {
        PlayerLogUtils.error("播放器::" + tag + "::执行::setVideoScaleRate50");
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // Shrinks the video to half its size. setVideoScalingMode undoes this by
                    // restoring 1.0.
                    mPlayerView.setVideoScaleRate(0.5f);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用" +
                            "setVideoScaleRate50");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setVideoScaleRate50失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 设置视频窗口缩放比例/视频适配原始尺寸70%
     */
    @Override
    public void setVideoScaleRate70() {
        PlayerLogUtils.error("播放器::" + tag + "::执行::setVideoScaleRate70");
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // Shrinks the video to 70% of its size, with the same initialized-state gate
                    // as the 50% variant.
                    mPlayerView.setVideoScaleRate(0.7f);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用" +
                            "setVideoScaleRate70");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setVideoScaleRate70失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 设置视频窗口缩放比例
     */
    @Override
    public void setVideoScaleRate(float videoScaleRate) {
        PlayerLogUtils.error("播放器::" + tag + "::执行::setVideoScaleRate::scaleRate=" + videoScaleRate);
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // The rate is forwarded as given; only the initialized-state gate applies.
                    mPlayerView.setVideoScaleRate(videoScaleRate);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用setVideoScaleRate");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setVideoScaleRate失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 设置音量
     */
    @Override
    public void setVolume(float volume) {
        PlayerLogUtils.error("播放器::" + tag + "::执行::setVolume::volume=" + volume);
        if (mPlayerView != null) {
            try {
                if (isInitialized()) {
                    // Negative volumes are raised to 0, so -0.3 becomes 0.0. Values above 1.0 are
                    // not capped.
                    if (volume < 0.0f) {
                        volume = 0.0f;
                    }
                    PlayerLogUtils.error("播放器::" + tag + "::真正执行::setVolume::volume=" + volume);
                    mPlayerView.setVolume(volume);
                } else {
                    int playState = getState();
                    PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用setVolume");
                }
            } catch (Exception e) {
                PlayerLogUtils.error("播放器::" + tag + "::setVolume失败!", e);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 精准录像开始
     *
     * @param publishUrl 推流地址
     */
    @Override
    public void accurateRecordStart(String publishUrl) {
        PlayerLogUtils.error("播放器::" + tag + "::执行::accurateRecordStart::url=" + publishUrl);
        if (mPlayerView != null) {
            // The recording methods have no try/catch, so exceptions from the view reach the
            // caller, unlike the playback methods above.
            if (isPlaybackReady()) {
                mPlayerView.accurateRecordStart(publishUrl);
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用accurateRecordStart::url= " + publishUrl);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 精准录像开始
     *
     * @param options 录制参数
     */
    @Override
    public void accurateRecordStartWithOptions(AccurateRecorderOptions options) {
        // options must be non-null, because toString is called before any check.
        PlayerLogUtils.error("播放器::" + tag + "::执行::accurateRecordStart::options=" + options.toString());
        if (mPlayerView != null) {
            if (isPlaybackReady()) {
                // Copies each recorder setting field by field into the kernel's own options bean.
                // A new option has to be added here as well, or the kernel never receives it.
                AccurateRecorderOptionsBean optionsBean = new AccurateRecorderOptionsBean();
                optionsBean.hasAudio = options.isHasAudio();
                optionsBean.hasVideo = options.isHasVideo();
                optionsBean.publishUrl = options.getPublishUrl();
                optionsBean.publishFps = options.getPublishFps();
                optionsBean.publishVideoWidth = options.getPublishVideoWidth();
                optionsBean.publishVideoHeight = options.getPublishVideoHeight();
                optionsBean.publishBitrateKbps = options.getPublishBitrateKbps();
                optionsBean.publishMaxKeyFrameIntervalMs = options.getPublishMaxKeyFrameIntervalMs();
                mPlayerView.accurateRecordStartWithOptions(optionsBean);
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用accurateRecordStart::options= " + options.toString());
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    /**
     * 精准录像停止
     */
    @Override
    public void accurateRecordStop(boolean isCancel) {
        PlayerLogUtils.error("播放器::" + tag + "::执行::accurateRecordStop::isCancel=" + isCancel);
        if (mPlayerView != null) {
            if (isPlaybackReady()) {
                // isCancel is forwarded unchanged under the same 3-or-above state gate used to
                // start recording.
                mPlayerView.accurateRecordStop(isCancel);
            } else {
                int playState = getState();
                PlayerLogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "状态不能调用accurateRecordStop::isCancel= " + isCancel);
            }
        } else {
            PlayerLogUtils.error("播放器::" + tag + "::mPlayerView is null !");
        }
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (mPlayerView != null) {
            // Forwarded in any state, and a missing view is silently ignored without logging.
            mPlayerView.setLooping(isLooping);
        }
    }

    /**
     * True for states 3 to 7 and for any code not named in getStateName; false for error, idle,
     * initialize and preparing.
     */
    private boolean isPlaybackReady() {
        int state = getState();
        return state != -1 && state != 0 && state != 1 && state != 2;
    }

    /**
     * True from initialize (1) onward. Only the error and idle states fail this check.
     */
    private boolean isInitialized() {
        int state = getState();
        return state != -1 && state != 0;
    }

    /**
     * Unlike isInitialized, this also excludes initialize (1), so a player that has a source but
     * is not preparing cannot be stopped.
     */
    private boolean isStoppable() {
        int state = getState();
        return state != -1 && state != 1 && state != 0;
    }

    private boolean isError() {
        int state = getState();
        return state == -1;
    }

    private boolean isIdle() {
        int state = getState();
        return state == 0;
    }

    /**
     * Code 6 is the stopped state. setDataSourceInternal treats it like idle when deciding whether
     * a new source may be set.
     */
    private boolean isStopped() {
        int state = getState();
        return state == 6;
    }

    @Override
    public void setDataCacheTimeMs(int timeMs) {
        if (mPlayerView != null) {
            // The state is read only for the log line. The cache time is applied in every state
            // and without exception handling.
            int playState = getState();
            mPlayerView.setDataCacheTimeMs(timeMs);
            LogUtils.error("播放器::" + tag + "::" + getStateName(playState) + "setDataCacheTimeMs: " + timeMs);
        }
    }


    /**
     * Turns a state code into a readable name for log messages; codes outside -1 to 7 get the
     * generic unknown-state text.
     */
    private String getStateName(int playState) {
        String playStr = "未知的播放状态!";
        switch (playState) {
            case -1:
                playStr = "STATE_ERROR";
                break;
            case 0:
                playStr = "STATE_IDLE";
                break;
            case 1:
                playStr = "STATE_INITIALIZE";
                break;
            case 2:
                playStr = "STATE_PREPARING";
                break;
            case 3:
                playStr = "STATE_PREPARED";
                break;
            case 4:
                playStr = "STATE_PLAYING";
                break;
            case 5:
                playStr = "STATE_PAUSED";
                break;
            case 6:
                playStr = "STATE_STOPED";
                break;
            case 7:
                playStr = "STATE_PLAY_COMPLETED";
                break;
            default:
                break;
        }
        return playStr;
    }

}
