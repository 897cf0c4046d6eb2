package com.mivaro.oneplayer.commonutils.playerapi;

import android.view.View;

import com.mivaro.oneplayer.commonutils.control.model.ErrMsg;
import com.mivaro.oneplayer.commonutils.control.model.VodInfoBean;
import com.mivaro.oneplayer.commonutils.playerapi.data.AccurateRecorderOptions;
import com.mivaro.oneplayer.ppstreaming.StreamSdkManager;
import com.mivaro.oneplayer.ppstreaming.model.BuildPlayLinkItem;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One player as a control drives it: prepare a url, play, pause, seek, stop, release.
 */
public abstract class AbsBasePlayerController {

    public abstract void prepareAsync(String playUrl, int videoType, boolean isFull);

    public abstract void prepareAsync(String playUrl, int startPos, int videoType, boolean isFull);

    public abstract boolean isPlaying();

    public abstract int getState();

    public abstract int getVideoScalingMode();

    public abstract void setListener(PlayerListener listener);

    public abstract View getView();

    public abstract void start();

    public abstract void stop(boolean isCleanFrame);

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(int seekPosition);

    public abstract void setPlayRate(float speed);

    public abstract void grabDisplayShot(String path);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setVideoScalingMode(int scalingMode);

    public abstract void setVideoScaleRate50();

    public abstract void setVideoScaleRate70();

    public abstract void setVideoScaleRate(float videoScaleRate);

    public abstract void setVolume(float volume);

    public abstract void accurateRecordStart(String publishUrl);

    public abstract void accurateRecordStartWithOptions(AccurateRecorderOptions options);

    public abstract void accurateRecordStop(boolean isCancel);

    public abstract void setLooping(boolean isLooping);

    public abstract void setDataCacheTimeMs(int timeMs);

    /** Where play(cid ...) starts, in ms; 0 or less plays from the beginning. */
    private int startPosition;

    public int getPlayState() {
        return getState();
    }

    public void setPlayerListener(PlayerListener listener) {
        setListener(listener);
    }

    public View getPlayerView() {
        return getView();
    }

    public void resume() {
        start();
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    /**
     * Plays the video cid: asks its streams and prepares the one of the definition (its rid is the
     * play address). A cid without that definition, or a failed request, plays nothing.
     */
    public void play(String cid, final int definition, boolean isVip) {
        BuildPlayLinkItem item = new BuildPlayLinkItem.BuildPlayLinkBuilder().setCid(cid)
                .setAllowFt(String.valueOf(definition)).setVvid(UUID.randomUUID().toString().toLowerCase()).build();
        StreamSdkManager.getInstance().requestPlayInfo(item, new StreamSdkManager.IOnVodInfoCallback() {
            @Override
            public void onFail(ErrMsg msg) {
            }

            @Override
            public void onSuccess(ArrayList<VodInfoBean> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                VodInfoBean.ListBean stream = VodInfoBean.selectListBean(list.get(0).getList(), definition);
                if (stream != null) {
                    prepareAsync(stream.getRid(), startPosition, 0, false);
                }
            }
        });
    }

    /** This player decodes one way only: the soft solution choice is not a player option here. */
    public void playWithSoftSolution(String cid, int userDefinition, int softSolution, boolean enableSoftSolution) {
        play(cid, userDefinition, false);
    }

    /** The view keeps the video's own rotation: no rotation mode to set. */
    public void setRotationMode(String rotationMode) {
    }

    public void accurateRecordStart(AccurateRecorderOptions options) {
        accurateRecordStartWithOptions(options);
    }

    public void destroy() {
        release();
    }
}
