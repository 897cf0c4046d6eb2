package com.mivaro.oneplayer.control.bridge;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsStartPlayParams;
import com.mivaro.oneplayer.control.bridge.model.PlayCallBackInfo;
import com.mivaro.oneplayer.control.bridge.model.SreamModel.BaseStreamData;

import java.util.ArrayList;

/**
 * What the app hears of a play.
 */
public interface IPlayingCallback {

    void onStartPlay(PlayCallBackInfo playCallBackInfo);

    void onStartIndeed();

    void onStatusChanged(int newStatus);

    void onError(ArrayList<ErrMsg> msgArrayList);

    void onFirstFramePrepare(int status, SNStatsStartPlayParams startPlayParams);

    void onCompletion(PlayCallBackInfo playCallBackInfo);

    void onSeekComplete();

    void onFtFinalPlay(int ft);

    void onFtChanged(int ft);

    void onBufferingUpdate(int percent);

    void onGrabDisPlayShot(boolean isSuccess);

    void onStartAndShowIndeed();

    void onStreamingDataUpdate(BaseStreamData baseStreamData);
}
