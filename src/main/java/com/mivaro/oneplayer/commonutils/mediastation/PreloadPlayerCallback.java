/*
 * Serves as the player callback for a preload player and turns its buffer reports into three
 * events for an IOutCallback: buffer ready, buffer sufficient and buffer low. Most callbacks are
 * empty or only log. The bufferReady flag records whether ready has been sent. onPrepared clears
 * it, while onRealBufferDuration and onFullBufferComplete set it, so ready fires once per
 * preparation and later reports give sufficient or low. onError and onInfo return false for every
 * input.
 */
package com.mivaro.oneplayer.commonutils.mediastation;

import android.content.Context;

import com.zalnera.sdk.carrieroperator.status.ConfirmStatus;
import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.PlayInfo;
import com.mivaro.oneplayer.commonutils.control.model.PlaySource;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 预加载播放器回调处理
 *
 */
public class PreloadPlayerCallback implements IPlayerCallBack {
    /**
     * When this is null, no event is sent and bufferReady is never set. The ready state only
     * advances while an outer callback is present.
     */
    private IOutCallback outCallback;
    /**
     * Held weakly so that this callback does not keep the Context alive. It is used only to read
     * the buffer threshold from settings.
     */
    private WeakReference<Context> contextRef;
    /**
     * 缓冲buffer时间是否达到缓冲buffer阈值
     */
    private boolean bufferReady;

    @Override
    public void onRequestPlayInfoStart() {

    }

    @Override
    public void onPlayInfo(BoxPlayInfo boxPlayInfo, PlayInfo playInfo) {

    }

    @Override
    public void onGotFirstKeyFrame(int sysTime, SNStatsStartPlayParams sNStatsStartPlayParams) {

    }

    @Override
    public void onFtChanged(int ft) {

    }

    @Override
    public void onFtFinalPlay(int ft) {

    }

    @Override
    public void onFtChangedFail() {

    }

    @Override
    public void onVideoSizeChanged(int w, int h) {

    }

    @Override
    public void onSeekComplete() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onSeekComplete");
    }

    @Override
    public void onCompletion(PlaySource playerOptions) {
        LogUtils.debug("mediastation PreloadPlayerCallback：onCompletion");
    }

    @Override
    public void onVideoLoop() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPlayRate(float rateBytes) {

    }

    @Override
    public void onStateChange(int state) {

    }


    @Override
    public void onPrepareTimeout() {

    }

    @Override
    public void onPrepared() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onPrepared");
        // Resets the flag so the first threshold crossing after a new prepare reports ready rather
        // than sufficient.
        bufferReady = false;
    }

    @Override
    public void onGrabDisPlayShot(boolean isSucceed) {
    }

    @Override
    public boolean onError(ArrayList<ErrMsg> errMsgList) {
        // Returns false for every error list and never notifies the outer callback.
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onStarted(PlaySource playerOptions, Map<String, String> dict) {
        LogUtils.debug("mediastation PreloadPlayerCallback：onStarted");
    }

    @Override
    public void onStatisticInfo(Map<String, String> statisticsCache, Map<String, String> statisticsCacheByTs, int what) {

    }

    @Override
    public void onRealBufferDuration(int duration, int tcpSpeed, int videobitrate) {
        // The threshold is 20000 when no context is held or it has been collected, and otherwise
        // SettingConfig.PlayerInfo.getMaxBufferMs(context), in the same units as duration. With 20000: a first
        // reading of 21000 gives onBufferReady, then 25000 gives onBufferSufficient, and 4000
        // gives onBufferLow.
        if (duration >= (contextRef == null || contextRef.get() == null ? 20000 : SettingConfig.PlayerInfo.getMaxBufferMs(contextRef.get()))) {
            if (outCallback != null) {
                if (bufferReady) {
                    outCallback.onBufferSufficient();
                } else {
                    bufferReady = true;
                    outCallback.onBufferReady();
                }
            }
        }

        // Low-buffer reports are held back until ready has been sent. A slow start with readings
        // under 5000 is therefore never reported as low.
        if (!bufferReady) {
            return;
        }

        // The 5000 low mark is fixed and not read from settings. If the configured threshold were
        // below 5000, one reading could fire onBufferReady and onBufferLow together.
        if (duration < 5000) {
            if (outCallback != null) {
                outCallback.onBufferLow();
            }
        }
    }

    @Override
    public void onMaxBufferComplete(int sum_Buffer_Times) {
        LogUtils.debug("mediastation PreloadPlayerCallback：onMaxBufferComplete");
    }

    @Override
    public void onFullBufferComplete() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onFullBufferComplete");

        // A full buffer counts as reaching the threshold whatever the duration: the first one
        // after prepare gives ready, and later ones give sufficient.
        if (outCallback != null) {
            if (bufferReady) {
                outCallback.onBufferSufficient();
            } else {
                bufferReady = true;
                outCallback.onBufferReady();
            }
        }
    }

    @Override
    public void onSkipTitlesOrTrailers(int what, boolean isSkip) {

    }

    @Override
    public void onPlayerStrPrepared(BoxPlayInfo boxPlayInfo, Map<String, String> dict, String strURL, long ap_end) {
        LogUtils.debug("mediastation PreloadPlayerCallback：onPlayerStrPrepared");
    }

    @Override
    public void onStartIndeed() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onStartIndeed");
    }

    @Override
    public void onStartAndShowIndeed() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onStartAndShowIndeed");
    }

    @Override
    public void onRecordSuccess() {

    }

    @Override
    public void onRecordFail(int errorCode) {

    }

    @Override
    public void onBoxplaySuccess() {

    }

    @Override
    public void onDownloadVideoPlay() {
        LogUtils.debug("mediastation PreloadPlayerCallback：onDownloadVideoPlay");
    }

    @Override
    public void onCarrierStatusChanged(ConfirmStatus confirmStatus) {

    }

    /**
     * Implemented by the owner of the preload player. onBufferReady fires at most once between
     * prepares, while the other two may repeat on every qualifying report.
     */
    public interface IOutCallback {

        /**
         * 缓冲准备
         */
        void onBufferReady();

        /**
         * 缓冲正常
         */
        void onBufferSufficient();

        /**
         * 缓冲不足
         */
        void onBufferLow();
    }
}
