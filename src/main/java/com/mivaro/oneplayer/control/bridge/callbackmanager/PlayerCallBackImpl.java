/*
 * Receives player events as a subclass of SimpleIPlayerCallBack and passes each one on, in list
 * order, to the IPlayingCallback entries held in callbacks. The constructor is the only caller of
 * the private addCallback, so the list holds zero or one entry. Core events (error, seek,
 * completion, format, start, state, buffering, first frame, screenshot) reach every entry through
 * IPlayingCallback. Extra events (video size, player string, skip titles, statistics, buffer and
 * download notices, looping) reach only entries that are AbsPlayingCallback instances. Start and
 * completion events turn the PlaySource into a PlayCallBackInfo, and play-info events are turned
 * into streaming data by PlayHelper.
 */
package com.mivaro.oneplayer.control.bridge.callbackmanager;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.AbsPlayingCallback;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.control.own.utils.PlayHelper;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Forwards player callbacks to the registered playing callbacks.
 */

public class PlayerCallBackImpl extends IPlayerCallBack.SimpleIPlayerCallBack {
    /**
     * Dispatch targets in insertion order; nulls never get in because addCallback filters them
     * out.
     */
    private List<IPlayingCallback> callbacks = new ArrayList<>();

    /**
     * Passing null leaves the list empty, so each handler then only logs and, where it does so,
     * calls super.
     */
    public PlayerCallBackImpl(IPlayingCallback callback) {
        addCallback(callback);
    }

    /**
     * Appends a non-null callback and logs the resulting size; e.g. a null argument on a new
     * instance logs size 0.
     */
    private void addCallback(IPlayingCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        LogUtils.info("setAbsPlayingCallback size: " + callbacks.size());
    }


    /**
     * Not forwarded to any callback; the result comes straight from the superclass.
     */
    @Override
    public boolean onInfo(int what, int extra) {

        return super.onInfo(what, extra);
    }

    /**
     * Returns true whether zero or several callbacks received the list; every entry gets the same
     * ArrayList instance.
     */
    @Override
    public boolean onError(ArrayList<ErrMsg> errMsgInfo) {
        if (callbacks == null) {
            return true;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onError(errMsgInfo);
            }
        }
        return true;
    }

    /**
     * Plain IPlayingCallback entries are skipped here; only AbsPlayingCallback entries get the new
     * width and height.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        LogUtils.info("PlayerCallBackImpl onVideoSizeChanged");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null && callbacks.get(j) instanceof AbsPlayingCallback) {
                ((AbsPlayingCallback) callbacks.get(j)).onVideoSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        LogUtils.info("PlayerCallBackImpl onSeekComplete");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onSeekComplete();
            }
        }
    }

    /**
     * toCallBackInfo runs once per entry, so each callback gets its own copy; a null playSource
     * reaches them as null.
     */
    @Override
    public void onCompletion(PlaySource playSource) {
        super.onCompletion(playSource);
        LogUtils.info("PlayerCallBackImpl onCompletion");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onCompletion(toCallBackInfo(playSource));
            }
        }
    }

    /**
     * The format value is forwarded unchanged to onFtChanged on each non-null entry.
     */
    @Override
    public void onFtChanged(int ft) {
        super.onFtChanged(ft);
        LogUtils.info("PlayerCallBackImpl onFtChanged");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onFtChanged(ft);
            }
        }
    }

    /**
     * Forwards to onFtFinalPlay on each entry, after the superclass has seen the value.
     */
    @Override
    public void onFtFinalPlay(int ft) {
        super.onFtFinalPlay(ft);
        LogUtils.info("PlayerCallBackImpl onFtChanged");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onFtFinalPlay(ft);
            }
        }
    }

    /**
     * mapData goes only to super; callbacks receive onStartPlay with a PlayCallBackInfo built from
     * playSource.
     */
    @Override
    public void onStarted(PlaySource playSource, Map<String, String> mapData) {
        super.onStarted(playSource, mapData);
        LogUtils.info("PlayerCallBackImpl onStarted");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onStartPlay(toCallBackInfo(playSource));
            }
        }
    }


    /**
     * The raw state integer is passed on as onStatusChanged, after being logged.
     */
    @Override
    public void onStateChange(int state) {
        super.onStateChange(state);
        LogUtils.info("PlayerCallBackImpl onStateChange: " + state);
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onStatusChanged(state);
            }
        }
    }

    /**
     * PlayHelper rebuilds the streaming data from both info objects once per entry rather than
     * once per event.
     */
    @Override
    public void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) {
        super.onPlayInfo(boxPlayInfo, playInfo);
        LogUtils.info("PlayerCallBackImpl onPlayInfo: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            callbacks.get(j).onStreamingDataUpdate(PlayHelper.toStreamingData(boxPlayInfo, playInfo));
        }

    }

    /**
     * Progress is forwarded as received, with no range check or scaling.
     */
    @Override
    public void onBufferingUpdate(int progress) {
        super.onBufferingUpdate(progress);
        LogUtils.info("PlayerCallBackImpl onBufferingUpdate: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onBufferingUpdate(progress);
            }
        }
    }


    /**
     * Unlike the handlers above, no super call is made; status and the stats params go to
     * onFirstFramePrepare.
     */
    @Override
    public void onGotFirstKeyFrame(int status, SNStatsStartPlayParams startPlayParams) {
        LogUtils.info("PlayerCallBackImpl onGotFirstKeyFrame: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onFirstFramePrepare(status, startPlayParams);
            }
        }
    }

    /**
     * No super call; each non-null entry is notified through onStartIndeed.
     */
    @Override
    public void onStartIndeed() {
        LogUtils.info("PlayerCallBackImpl onStartIndeed: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onStartIndeed();
            }
        }
    }

    /**
     * No super call; each non-null entry is notified through onStartAndShowIndeed.
     */
    @Override
    public void onStartAndShowIndeed() {
        LogUtils.info("PlayerCallBackImpl onStartAndShowIndeed: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onStartAndShowIndeed();
            }
        }
    }

    /**
     * Passes the success flag of the display grab to every non-null entry.
     */
    @Override
    public void onGrabDisPlayShot(boolean isSuccessed) {
        LogUtils.info("PlayerCallBackImpl onGrabDisPlayShot:isSuccess=" + isSuccessed);
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                callbacks.get(j).onGrabDisPlayShot(isSuccessed);
            }
        }
    }

    /**
     * Copies vid, ft, sid, the audio flag and the seek position into a new PlayCallBackInfo; null
     * in gives null out.
     */
    private PlayCallBackInfo toCallBackInfo(PlaySource playSource) {
        if (playSource == null) {
            return null;
        }
        PlayCallBackInfo callBackInfo = new PlayCallBackInfo();
        callBackInfo.setVid(playSource.getVid());
        callBackInfo.setFt(playSource.getFt());
        callBackInfo.setSid(playSource.getSid());
        callBackInfo.setAudio(playSource.isAudio());
        callBackInfo.setSeekTo(playSource.getSeekTo());
        return callBackInfo;
    }

    /**
     * boxPlayInfo and mapData are dropped; only strings and duration reach AbsPlayingCallback
     * entries as onGotPlayerUrl.
     */
    @Override
    public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> mapData, String strings, long duration) {
        LogUtils.info("PlayerCallBackImpl onPlayerStrPrepared: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onGotPlayerUrl(strings, duration);
                }
            }
        }
    }


    /**
     * Skip time and the title-or-trailer flag go only to AbsPlayingCallback entries, as with each
     * handler from here to the end.
     */
    @Override
    public void onSkipTitlesOrTrailers(int time, boolean isSkipTitle) {
        LogUtils.info("PlayerCallBackImpl onSkipTitlesOrTrailers: ");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onSkipTitlesOrTrailers(time, isSkipTitle);
                }
            }
        }
    }

    /**
     * Both maps are logged in full at error level and then handed on by reference together with
     * type.
     */
    @Override
    public void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type) {
        LogUtils.error("PlayerCallBackImpl onStatisticInfo: map:" + map + ",extMap:" + extMap + ",type:" + type);
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onStatisticInfo(map, extMap, type);
                }
            }
        }
    }

    /**
     * The three buffer durations are forwarded in the same order they arrive.
     */
    @Override
    public void onRealBufferDuration(int realBufferMs, int startPlayBufferMs, int maxBufferMs) {
        LogUtils.error("PlayerCallBackImpl onRealBufferDuration: realBufferMs:" + realBufferMs + ",startPlayBufferMs:" + startPlayBufferMs + ",maxBufferMs:" + maxBufferMs);
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onRealBufferDuration(realBufferMs, startPlayBufferMs, maxBufferMs);
                }
            }
        }
    }

    /**
     * The maximum buffer duration is logged and forwarded unchanged.
     */
    @Override
    public void onMaxBufferComplete(int maxBufferMs) {
        LogUtils.error("PlayerCallBackImpl onMaxBufferComplete: maxBufferMs:" + maxBufferMs);
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onMaxBufferComplete(maxBufferMs);
                }
            }
        }
    }

    /**
     * Carries no data; it only signals AbsPlayingCallback entries.
     */
    @Override
    public void onFullBufferComplete() {
        LogUtils.error("PlayerCallBackImpl onFullBufferComplete)");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onFullBufferComplete();
                }
            }
        }
    }

    /**
     * Carries no data; it only signals AbsPlayingCallback entries.
     */
    @Override
    public void onDownloadVideoPlay() {
        LogUtils.error("PlayerCallBackImpl onDownloadVideoPlay)");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onDownloadVideoPlay();
                }
            }
        }
    }

    /**
     * Carries no data; each AbsPlayingCallback entry receives onVideoLoop.
     */
    @Override
    public void onVideoLoop() {
        LogUtils.error("PlayerCallBackImpl onVideoLoop");
        if (callbacks == null) {
            return;
        }
        for (int j = 0; j < callbacks.size(); j++) {
            if (callbacks.get(j) != null) {
                if (callbacks.get(j) instanceof AbsPlayingCallback) {
                    ((AbsPlayingCallback) callbacks.get(j)).onVideoLoop();
                }
            }
        }
    }
}
