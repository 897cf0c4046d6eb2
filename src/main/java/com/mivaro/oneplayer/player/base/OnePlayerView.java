/*
 * Wraps a PlayerKernelWrapper obtained from PlayerKernelHelper and tracks playback as an integer
 * state using the codes in the table above. Each command forwards to the kernel when one exists,
 * then sets the matching state and reports it through the listener's onPlayerStateChanged. Kernel
 * callbacks registered in setListener move the state to prepared, error or complete and pass
 * events on. isPlaying, getCurrentPosition and setVolume check the state first and skip the kernel
 * in states where it is not usable. Key presses on the kernel's view toggle play and pause once
 * the player has been prepared.
 */
package com.mivaro.oneplayer.player.base;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.playerapi.PlayerListener;
import com.mivaro.oneplayer.player.utils.PlayerErrorCodeUtils;
import com.mivaro.oneplayer.player.utils.PlayerLogUtils;
import com.mivaro.oneplayer.utils.playerkernel.PlayerKernelHelper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.AccurateRecorderOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.MediaPlayerOptionsBean;
import com.mivaro.oneplayer.utils.playerkernel.sdk.PlayerKernelWrapper;
import com.mivaro.oneplayer.utils.playerkernel.sdk.VideoViewListener;

/*
        播放器状态：
        -1、错误
        0、未初始化（initialize、release）
        1、setDataSource
        2、prepareAsync
        3、prepared
        4、start
        5、pause
        6、stop
        7、complete
    */
public class OnePlayerView {

    /**
     * Current state code. It starts at 0, and while it is 0 most kernel callbacks are ignored. It
     * is protected so subclasses can read it.
     */
    protected int state = 0;
    private final PlayerKernelWrapper kernel;
    private String tag;
    private int maxVolume;
    private int videoScalingMode;
    private AudioManager audioManager;
    private PlayerListener listener;

    /**
     * Gets the kernel and initialises the error-code table that onError uses for messages. It
     * reads the music stream's maximum volume when the audio service is present; otherwise
     * maxVolume stays 0.
     */
    public OnePlayerView(Context context, String tag) {
        kernel = PlayerKernelHelper.getPlayerKernelWrapper(context);
        PlayerErrorCodeUtils.init();
        this.tag = tag;
        PlayerLogUtils.log("播放器::" + this.tag + "::创建对象!");
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            PlayerLogUtils.log("播放器::" + this.tag + "::获取当前播放器最大音量::" + maxVolume);
        }
        // Appending toString() makes each instance's tag distinct in later logs; the creation log
        // above still shows the bare tag.
        this.tag += this.toString();
        // The key listener is attached only when a kernel view exists, so without one, key events
        // never reach handleKeyEvent.
        if (null != kernel && null != kernel.getView()) {
            kernel.getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return handleKeyEvent(keyCode, event);
                }
            });
        }
    }

    public void initializePlayer(MediaPlayerOptionsBean mediaPlayerOptionsBean, int threadId, boolean backVideo) {
        if (kernel != null) {
            kernel.initialize(mediaPlayerOptionsBean, threadId, false);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::initialize! ");
        // The state goes to 0 after initialize, which keeps the callbacks muted until a later
        // command moves it on.
        state = 0;
        notifyStateChanged(state);
    }

    public void setDataSource(String path, int hardwareDecode, int liveType, int autoExit) {
        if (kernel != null) {
            kernel.setDataSource(path, hardwareDecode, liveType, autoExit);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::setDataSource::path=" + path);
        // The state is set even when kernel is null, so it follows the commands issued rather than
        // what the kernel actually did.
        state = 1;
        notifyStateChanged(state);
    }

    public void prepareAsync() {
        if (kernel != null) {
            kernel.prepareAsync();
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::prepareAsync!");
        state = 2;
        notifyStateChanged(state);
    }

    public void prepareAsyncWithStartPos(int msec) {
        if (kernel != null) {
            kernel.prepareAsyncWithStartPos(msec);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::prepareAsyncWithStartPos::startPosMs=" + msec);
        // Both prepare methods move the state to 2; onPrepared later moves it to 3.
        state = 2;
        notifyStateChanged(state);
    }

    public void start() {
        if (kernel != null) {
            kernel.start();
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::start!");
        state = 4;
        notifyStateChanged(state);
    }

    public void pause() {
        if (kernel != null) {
            kernel.pause();
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::pause!");
        state = 5;
        notifyStateChanged(state);
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        // States 0, -1 and 6 report false without asking the kernel.
        if (state != 0 && state != -1 && state != 6) {
            if (kernel != null) {
                isPlaying = kernel.isPlaying();
            }
        }
        return isPlaying;
    }

    public void stop(boolean keepLastFrame) {
        // Before initialization or after release, stop does nothing, not even a state
        // notification.
        if (state == 0) {
            return;
        }
        if (kernel != null) {
            kernel.stop(keepLastFrame);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::stop!");
        state = 6;
        notifyStateChanged(state);
    }

    /**
     * Seeking leaves the state unchanged; completion comes back through OnSeekComplete.
     */
    public void seekTo(int msec) {
        if (kernel != null) {
            kernel.seekTo(msec);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::seekTo!");
    }

    public void setPlayRate(float rate) {
        if (kernel != null) {
            kernel.setPlayRate(rate);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::setPlayRate!");
    }

    public void grabDisplayShot(String absolutePath) {
        if (kernel != null) {
            kernel.grabDisplayShot(absolutePath);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::grabDisplayShot!");
    }


    public int getCurrentPosition() {
        int currentPosition = 0;
        // Unlike isPlaying, a stopped player (6) still queries the kernel; only states 0 and -1
        // give 0.
        if (state != 0 && state != -1) {
            if (kernel != null) {
                currentPosition = kernel.getCurrentPosition();
            }
        }
        return currentPosition;
    }

    public void release() {
        PlayerLogUtils.log("播放器::" + tag + "::执行::release!");
        // The state is set to 0 before the kernel is released, so callbacks fired during release
        // hit the state == 0 guards and are dropped.
        state = 0;
        notifyStateChanged(state);
        // Elapsed time of kernel.release in milliseconds, which is logged below.
        long startTime = System.currentTimeMillis();
        if (kernel != null) {
            kernel.release();
        }
        long endTime = System.currentTimeMillis();
        PlayerLogUtils.log("播放器::" + tag + "::执行::release耗时：" + (endTime - startTime));
    }

    public int getState() {
        return state;
    }

    public void setVideoScalingMode(int mode) {
        if (kernel != null) {
            kernel.setVideoScalingMode(mode);
        }
        // Cached so getVideoScalingMode can answer without the kernel; it stays 0 until the first
        // call here.
        videoScalingMode = mode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    public void accurateRecordStart(String url) {
        if (kernel != null) {
            kernel.accurateRecordStart(url);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::accurateRecordStart!::url= " + url);
    }

    public void accurateRecordStartWithOptions(AccurateRecorderOptionsBean accurateRecorderOptionsBean) {
        if (kernel != null) {
            kernel.accurateRecordStart(accurateRecorderOptionsBean);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::accurateRecordStart!::options= " + accurateRecorderOptionsBean.toString());
    }

    public void accurateRecordStop(boolean isCancel) {
        if (kernel != null) {
            kernel.accurateRecordStop(isCancel);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::accurateRecordStop!::isCancel= " + isCancel);
    }

    public void setListener(final PlayerListener listener) {
        // A null listener is ignored and the earlier one is kept. Each non-null call registers a
        // fresh adapter on the kernel.
        if (listener != null) {
            this.listener = listener;
            if (kernel != null) {
                kernel.setListener(new VideoViewListener() {
                    @Override
                    public void onPrepared() {
                        // Events that arrive in state 0, that is after initialize or release, are
                        // dropped.
                        if (state == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + tag + "::回调::onPrepared接口!");
                        // The state is updated and broadcast before onPrepared, so the listener
                        // already sees 3.
                        state = 3;
                        notifyStateChanged(state);
                        listener.onPrepared();
                    }

                    @Override
                    public void onError(int what, int extra) {
                        if (state == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + tag + "::回调::onError接口::what=" + what + "::extra=" + extra);

                        state = -1;
                        notifyStateChanged(state);
                        // The message is looked up from what alone; extra is passed through only
                        // as a number.
                        ErrMsg errMsg = new ErrMsg(what, extra, 2, PlayerErrorCodeUtils.getErrorMessage(what));
                        listener.onError(errMsg);
                    }

                    @Override
                    public void onInfo(int what, int extra) {
                        if (state == 0) {
                            return;
                        }
                        listener.onInfo(what, extra);

                    }

                    @Override
                    public void onCompletion() {
                        if (state == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + tag + "::回调::onCompletion接口!");
                        // Completion sets the state to 7 before the listener is told.
                        state = 7;
                        notifyStateChanged(state);
                        listener.onCompletion();
                    }

                    @Override
                    public void onVideoSizeChanged(int width, int height) {
                        // There is no state guard here, so size changes are forwarded even in
                        // state 0.
                        PlayerLogUtils.log("播放器::" + tag + "::回调::onVideoSizeChanged接口::width=" + width + "::height=" + height);
                        listener.onVideoSizeChanged(width, height);
                    }

                    @Override
                    public void onBufferingUpdate(int percent) {
                        if (state == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + tag + "::回调::onBufferingUpdate接口::percent=" + percent);
                        listener.onBufferingUpdate(percent);
                    }

                    @Override
                    public void OnSeekComplete() {
                        if (state == 0) {
                            return;
                        }
                        PlayerLogUtils.log("播放器::" + tag + "::回调::OnSeekComplete接口!");
                        listener.onSeekComplete();
                    }
                });
            }
        }
    }

    public void setVolume(float v) {
        PlayerLogUtils.log("播放器::" + tag + "::执行:: setVolume! v: " + v + " mCurrentState： " + state);
        // Volume changes in states 0, -1 and 6 are only logged and dropped; they are not stored
        // for later.
        if (state != 0 && state != -1 && state != 6) {
            if (null != kernel) {
                kernel.setVolume(v);
            }
        }
    }

    private void notifyStateChanged(int state) {
        // Reports only to the listener set through setListener, so state changes made before that
        // call reach no one.
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }

    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // False for the escape, back, volume, menu and call keys, which this handler leaves alone.
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_ESCAPE &&
                keyCode != KeyEvent.KEYCODE_BACK &&
                keyCode != KeyEvent.KEYCODE_VOLUME_UP &&
                keyCode != KeyEvent.KEYCODE_VOLUME_DOWN &&
                keyCode != KeyEvent.KEYCODE_MENU &&
                keyCode != KeyEvent.KEYCODE_CALL &&
                keyCode != KeyEvent.KEYCODE_ENDCALL;
        // True for any state other than -1, 0, 1 and 2, which among the codes set here means 3 to
        // 7.
        boolean isStateInvalid = getState() != -1 && getState() != 0 &&
                getState() != 1 &&
                getState() != 2;
        if (isStateInvalid && isKeyCodeSupported) {
            // These play/pause keys toggle playback and consume the event. For example, in state 5
            // with isPlaying false, start() runs and the state becomes 4.
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (isPlaying()) {
                    pause();
                }
            }
        }
        return false;
    }

    public void setLooping(boolean isLooping) {
        if (kernel != null) {
            kernel.setLooping(isLooping);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::setLooping!::isLooping= " + isLooping);
    }

    public View getView() {
        // Returns null when there is no kernel.
        if (kernel != null) {
            return kernel.getView();
        }
        return null;
    }

    public int getDuration() {
        // Not gated by state, unlike getCurrentPosition; returns 0 without a kernel.
        if (kernel != null) {
            return kernel.getDuration();
        }
        return 0;
    }

    public void setVideoScaleRate(float videoScaling) {
        if (kernel != null) {
            kernel.setVideoScaleRate(videoScaling);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::setVideoScaleRate!::videoScaling= " + videoScaling);
    }

    /**
     * Forwarded in any state; it is neither cached here nor tied to a state change.
     */
    public void setDataCacheTimeMs(int bufferingMillis) {
        if (kernel != null) {
            kernel.setDataCacheTimeMs(bufferingMillis);
        }
        PlayerLogUtils.log("播放器::" + tag + "::执行::setDataCacheTimeMs!::ms= " + bufferingMillis);
    }
}
