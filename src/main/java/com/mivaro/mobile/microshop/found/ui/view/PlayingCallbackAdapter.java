/*
 * Player callback in which every method has an empty body, so a subclass overrides only the events
 * it cares about and the rest are silently ignored. Passing an unmodified instance means the
 * player's start, status, error, buffering and stream events all go unhandled.
 */
package com.mivaro.mobile.microshop.found.ui.view;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.IPlayingCallback;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

/**
 * @ClassName: PlayingCallbackAdapter
 * @Description: 简单实现PlayingCallback，只需重写想要的方法
 */

public class PlayingCallbackAdapter implements IPlayingCallback {
    @Override
    public void onStartPlay(PlayCallBackInfo playCallBackInfo) {

    }

    @Override
    public void onStartIndeed() {

    }

    @Override
    public void onStatusChanged(int newStatus) {

    }

    /**
     * Errors are dropped here, so a subclass that must react to playback failures has to override
     * this method.
     */
    @Override
    public void onError(ArrayList<ErrMsg> msgArrayList) {

    }

    @Override
    public void onFirstFramePrepare(int i, SNStatsStartPlayParams sNStatsStartPlayParams) {

    }

    @Override
    public void onCompletion(PlayCallBackInfo playCallBackInfo) {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onFtFinalPlay(int i) {

    }

    @Override
    public void onFtChanged(int i) {

    }

    /**
     * The percent value is passed in unused; override to show buffering progress.
     */
    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onGrabDisPlayShot(boolean isSuccess) {

    }

    @Override
    public void onStartAndShowIndeed() {

    }

    /**
     * Stream data updates are ignored unless a subclass overrides this method.
     */
    @Override
    public void onStreamingDataUpdate(BaseStreamData baseStreamData) {

    }
}
