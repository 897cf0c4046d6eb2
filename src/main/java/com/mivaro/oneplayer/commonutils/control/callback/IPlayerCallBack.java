package com.mivaro.oneplayer.commonutils.control.callback;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;

import java.util.ArrayList;
import java.util.Map;

/**
 * Events of one play, from the play-info request to completion.
 */
public interface IPlayerCallBack {

    void onRequestPlayInfoStart();

    void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo);

    void onGotFirstKeyFrame(int sysTime, SNStatsStartPlayParams startPlayParams);

    void onFtChanged(int ft);

    void onFtFinalPlay(int ft);

    void onFtChangedFail();

    void onVideoSizeChanged(int width, int height);

    void onSeekComplete();

    void onCompletion(PlaySource playSource);

    void onVideoLoop();

    void onBufferingUpdate(int percent);

    void onPlayRate(float rateBytes);

    void onStateChange(int state);

    void onPrepareTimeout();

    void onPrepared();

    void onGrabDisPlayShot(boolean isSucceed);

    boolean onError(ArrayList<ErrMsg> errMsgList);

    boolean onInfo(int what, int extra);

    void onStarted(PlaySource playSource, Map<String, String> mapData);

    void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type);

    void onRealBufferDuration(int realBufferMs, int startPlayBufferMs, int maxBufferMs);

    void onMaxBufferComplete(int maxBufferMs);

    void onFullBufferComplete();

    void onSkipTitlesOrTrailers(int time, boolean isSkipTitle);

    void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> mapData, String url, long duration);

    void onStartIndeed();

    void onStartAndShowIndeed();

    void onRecordSuccess();

    void onRecordFail(int errorCode);

    void onBoxplaySuccess();

    void onDownloadVideoPlay();

    void onCarrierStatusChanged(ConfirmStatus confirmStatus);

    /**
     * Does nothing on every event; errors and infos are not handled.
     */
    class SimpleIPlayerCallBack implements IPlayerCallBack {
        public void onRequestPlayInfoStart() { }
        public void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) { }
        public void onGotFirstKeyFrame(int sysTime, SNStatsStartPlayParams startPlayParams) { }
        public void onFtChanged(int ft) { }
        public void onFtFinalPlay(int ft) { }
        public void onFtChangedFail() { }
        public void onVideoSizeChanged(int width, int height) { }
        public void onSeekComplete() { }
        public void onCompletion(PlaySource playSource) { }
        public void onVideoLoop() { }
        public void onBufferingUpdate(int percent) { }
        public void onPlayRate(float rateBytes) { }
        public void onStateChange(int state) { }
        public void onPrepareTimeout() { }
        public void onPrepared() { }
        public void onGrabDisPlayShot(boolean isSucceed) { }
        public boolean onError(ArrayList<ErrMsg> errMsgList) { return false; }
        public boolean onInfo(int what, int extra) { return false; }
        public void onStarted(PlaySource playSource, Map<String, String> mapData) { }
        public void onStatisticInfo(Map<String, String> map, Map<String, String> extMap, int type) { }
        public void onRealBufferDuration(int realBufferMs, int startPlayBufferMs, int maxBufferMs) { }
        public void onMaxBufferComplete(int maxBufferMs) { }
        public void onFullBufferComplete() { }
        public void onSkipTitlesOrTrailers(int time, boolean isSkipTitle) { }
        public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> mapData, String url, long duration) { }
        public void onStartIndeed() { }
        public void onStartAndShowIndeed() { }
        public void onRecordSuccess() { }
        public void onRecordFail(int errorCode) { }
        public void onBoxplaySuccess() { }
        public void onDownloadVideoPlay() { }
        public void onCarrierStatusChanged(ConfirmStatus confirmStatus) { }
    }
}
