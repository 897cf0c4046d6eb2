/*
 * Drives video playback through a player bridge for the ControlContract view. One of the two
 * initializers must run first: it builds a PlayerParam carrying the anonymous listener, a
 * PlayerProgressControl that reports back through ProgressCallback, and the bridge itself. playUrl
 * wraps a URL in a request and passes it to togglePlayback, which starts, pauses or resumes the
 * bridge and starts or pauses the ticker in step. Bridge events arrive on the listener, which
 * clears playing on completion or error, shows the controls with the total time once prepared, and
 * resumes after a seek. The playing flag is shared by the toggle, seek, stop and suspend paths.
 */
package com.mivaro.mobile.microshop.found.framework;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.found.framework.base.AbstractPresenter;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.ui.view.PlayingCallbackAdapter;
import com.mivaro.oneplayer.commonutils.Constant;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.control.bridge.PlayerParam;
import com.mivaro.oneplayer.control.bridge.PlayerSDKBridge;
import com.mivaro.oneplayer.control.bridge.model.BaseRequest;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;
import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Presenter that drives video playback through PlayerSDKBridge and formats times for the control
 * view. The playing flag records whether a request has been started. It is separate from the
 * bridge's own isPlaying() result, which togglePlayback checks once playing is set.
 */
public class PlayerPresenter2 extends AbstractPresenter<ControlContract.View> implements ControlContract.Presenter, PlayerProgressControl.ProgressCallback {
    private PlayerSDKBridge playerSdkBridge;
    private PlayerProgressControl progressControl;
    private Context context;
    private PlayerParam playerParam;
    /**
     * Built by each initializer; formatProgressTime reads it only for values of zero or less.
     */
    private SimpleDateFormat timeFormat;
    private boolean playing = false;
    /**
     * Read by elapsedTime and onProgressUpdate; no method here assigns it.
     */
    private long startTime = 0;
    /**
     * Last request handed to startPlayback.
     */
    private BaseRequest currentRequest;

    /**
     * Registered as the bridge callback through setPlayerCallBack in both initializers. Handlers
     * that touch the view null-check it, since detachView may have cleared it.
     */
    private PlayingCallbackAdapter playerListener = new PlayingCallbackAdapter() {
        @Override
        public void onStreamingDataUpdate(BaseStreamData baseStreamData) {
            super.onStreamingDataUpdate(baseStreamData);
        }

        @Override
        public void onCompletion(PlayCallBackInfo info) {
            super.onCompletion(info);
            // With playing cleared, the next togglePlayback runs startPlayback with its request
            // instead of a pause or resume.
            playing = false;
            progressControl.stop();
            progressControl.notifyProgress();
            if (view != null) {
                view.showPlayView();
                view.complete();
            }
        }

        @Override
        public void onError(ArrayList<ErrMsg> arrayList) {
            super.onError(arrayList);
            // Only the flag and the ticker are reset; the view keeps whatever state it showed.
            playing = false;
            progressControl.stop();
        }

        @Override
        public void onBufferingUpdate(int currentBuffer) {
        }

        @Override
        public void onStatusChanged(int status) {
            // PREPARED is the only status that reads the bridge: its duration is formatted as the
            // total time before the seek bar is set up and the controls shown. The other handled
            // statuses only show or hide the loading view, and unhandled ones do nothing.
            if (status == Constant.PlayState.PREPARED) {
                if (view != null) {
                    int duration = playerSdkBridge.getDuration();
                    String totalProgressTime = formatProgressTime(duration);
                    view.initializeSeekBarData();
                    view.showControlView(totalProgressTime);
                }
            } else if (status == 8) {
                if (view != null) view.showVideoLoadingView();
            } else if (status == 9) {
                if (view != null) view.hideVideoLoadingView();
            } else if (status == Constant.PlayState.PLAYING) {
                if (view != null) view.hideVideoLoadingView();
            }

        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            // After any seek the stream ends up resumed with the pause control shown, whether it
            // was paused or playing before seekTo.
            if (view != null) {
                view.showPauseView();
            }
            // Same ticker start and bridge resume() pair as the second branch of togglePlayback.
            progressControl.start();
            playerSdkBridge.resume();
        }

        @Override
        public void onGrabDisPlayShot(boolean hd) {
            super.onGrabDisPlayShot(hd);
        }
    };

    @Override
    public void initialize(Context context, ViewGroup controlView, ViewGroup rootView, ViewGroup videoContainer, String serviceName) {
        // controlView and rootView are not used; only videoContainer reaches the bridge. A null or
        // empty serviceName is replaced by a fixed default before the parameters are built.
        this.context = context;
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "default.oneplayer";
        }
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        progressControl = new PlayerProgressControl();
        // Registers this presenter so ticks from the progress control land in onProgressUpdate.
        progressControl.setCallback(this);
        playerParam = new PlayerParam.Builder().setAppPlt("com.zalnera.androidphone")
                .setPlayerType(1)
                .setPlayerConfigData(1)
                .setBufferData(0)
                .setCacheData(1)
                .setServiceName(serviceName)
                .setPlayerCallBack(playerListener)
                .build();
        // Created last, after playerParam holds the listener, so the bridge gets the callback at
        // construction.
        playerSdkBridge = new PlayerSDKBridge(videoContainer, playerParam);
    }

    /**
     * Same setup as initialize, except the builder's setPlayerType() gets 2 instead of 1.
     */
    public void initializeCompact(Context context, ViewGroup videoContainer, String serviceName) {
        this.context = context;
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "default.oneplayer";
        }
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        progressControl = new PlayerProgressControl();
        progressControl.setCallback(this);
        playerParam = new PlayerParam.Builder().setAppPlt("com.zalnera.androidphone")
                .setPlayerType(2)
                .setPlayerConfigData(1)
                .setBufferData(0)
                .setCacheData(1)
                .setServiceName(serviceName)
                .setPlayerCallBack(playerListener)
                .build();
        playerSdkBridge = new PlayerSDKBridge(videoContainer, playerParam);
    }


    @Override
    public void playUrl(String url) {
        // Always goes through togglePlayback, so once playing is set a new URL does not start: the
        // call only pauses or resumes the current stream.
        UrlPlayRequest urlPlayRequest = new UrlPlayRequest();
        urlPlayRequest.url = url;
        togglePlayback(urlPlayRequest);
    }


    /**
     * The first call, with playing false, starts the request. Later calls branch on isPlaying(): if true,
     * the ticker pauses and pause() is called; otherwise the ticker restarts and resume() is called.
     */
    public void togglePlayback(BaseRequest request) {
        if (!playing) {
            playing = true;
            progressControl.start();
            startPlayback(request);
            if (view != null) {
                view.showPauseView();
            }
        } else {
            // The bridge's isPlaying(), not the flag, picks the branch, because the flag stays
            // true while paused.
            if (playerSdkBridge.isPlaying()) {
                progressControl.pause();
                playerSdkBridge.pause();
                if (view != null) {
                    view.showPlayView();
                }
            } else {
                progressControl.start();
                playerSdkBridge.resume();
                if (view != null) {
                    view.showPauseView();
                }
            }
        }
    }


    private void startPlayback(BaseRequest request) {
        // Fields seekTo and isAudio are reset on every start, and the request is kept as currentRequest.
        request.seekTo = 0;
        request.isAudio = false;
        currentRequest = request;
        playerSdkBridge.play(request);
    }

    /**
     * Positive values are milliseconds: below one hour the result is mm:ss, otherwise hh:mm:ss
     * with hours taken modulo 24. For 95000 the minute is 1 and the second 35, giving 01:35; for
     * 3725000 it gives 01:02:05. Zero or less formats elapsedTime() with timeFormat.
     */
    public String formatProgressTime(long progress) {
        if (progress > 0) {
            long hour = progress % 86400000L / 3600000L;
            long minute = progress % 3600000L / 60000L;
            long second = progress % 60000L / 1000L;
            if (progress < 3600000L) {
                return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
            }
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        } else {
            return timeFormat.format(elapsedTime());
        }
    }

    /**
     * Same arithmetic as formatProgressTime, but zero or less returns a fixed 00:00 instead of
     * reading the clock.
     */
    public String formatDuration(long duration) {
        if (duration > 0) {
            long hour = duration % 86400000L / 3600000L;
            long minute = duration % 3600000L / 60000L;
            long second = duration % 60000L / 1000L;
            if (duration < 3600000L) {
                return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
            }
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        } else {
            return "00:00";
        }
    }

    private long elapsedTime() {
        return System.currentTimeMillis() - startTime;
    }

    @Override
    public void seekTo(int position) {
        progressControl.start();
        playing = true;
        playerSdkBridge.vodSeek(position);
    }

    @Override
    public int getCurrentPosition() {
        return playerSdkBridge.getDuration();
    }

    @Override
    public void stop() {
        // Guarded by playing, so a repeated stop, or one before any playback, makes no bridge
        // call. The ticker is paused here, not stopped as in onCompletion.
        if (playing) {
            playing = false;
            playerSdkBridge.stop();
            progressControl.pause();
        }
    }

    @Override
    public void suspend() {
        // Same rule as stop, but calls pause() instead of stop().
        if (playing) {
            playing = false;
            playerSdkBridge.pause();
            progressControl.pause();
        }
    }

    @Override
    public void resume() {
        // Makes the same calls as the isPlaying()-true branch of togglePlayback and keeps playing set.
        if (playing) {
            playerSdkBridge.pause();
            progressControl.pause();
        }
    }

    @Override
    public void pause() {
        // Makes the same calls as the isPlaying()-false branch of togglePlayback.
        if (playing) {
            playerSdkBridge.resume();
            progressControl.start();
        }
    }

    @Override
    public void forcePause() {
        playerSdkBridge.resume();
        progressControl.start();
    }

    @Override
    public void release() {
        // playing and the fields are left as they are; an initializer must run again before
        // playback can use a new bridge.
        playerSdkBridge.destroy();
        progressControl.release();
    }

    @Override
    public void onProgressUpdate() {
        if (view != null) {
            long currentPosition = playerSdkBridge.getLiveCurrentPosition();
            if (currentPosition > 0) {
                String progress = formatProgressTime(currentPosition);
                view.updateProgress((int) (currentPosition / 1000.0F), progress);
            } else {
                int currentTime = (int) startTime;
                view.updateProgress(currentTime, null);
            }
        }
    }

    public void setLowVolume(boolean set){
        // true passes 0.6f to setVideoVolume(float); false passes 0.0f.
        if(set)
            playerSdkBridge.setVideoVolume(0.6f);
        else
            playerSdkBridge.setVideoVolume(0.0f);
    }
}
