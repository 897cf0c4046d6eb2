package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;

/**
 * The view of one kind of VAST ad (front, mid-roll, pause). CommonAdWrapper hands it one ad after
 * another (setAd); the view shows a picture itself and has a video played by the app's player
 * (baseController), and tells the wrapper through eventHandler, arg1 the ad's index:
 * 4 video prepared, 9 ad played to its end, 10 ad failed or skipped, 11 clicked, 13 and 14 the
 * mid-roll count-down ended / goes on (obj AdCountDownData), 15 ad shown, 16 count-down shown
 * (arg1 1) or hidden.
 * Its own handler hears: 10 the ad is on screen, 11 the count-down is shown (arg1 1: with its
 * time), 12 the video is prepared.
 */
public abstract class VastAdView extends RelativeLayout {

    /** How long a picture ad stays when its VAST gives no duration, in seconds. */
    private static final int DEFAULT_IMAGE_SECONDS = 5;

    /** The ad being shown and whether its material is there to show. */
    protected static class AdData {
        private final VastAdInfo adInfo;
        private final boolean materialReady;

        AdData(VastAdInfo adInfo, boolean materialReady) {
            this.adInfo = adInfo;
            this.materialReady = materialReady;
        }

        public VastAdInfo getAdInfo() {
            return adInfo;
        }

        /** A picture needs its file; a video plays from its address. */
        public boolean canPlay() {
            return adInfo != null && (materialReady || adInfo.sequence == VastAdInfo.PlayMode.second);
        }
    }

    /** How long the main video may be held up by ads, and whether the user may skip them. */
    protected static class BlockState {
        public long maxBlockedTime;
        public boolean skipEnabled;
    }

    /** What the mid-roll view asks of the wrapper beyond the messages. */
    protected interface AdCallback {
        void onCountDownPaused();

        /** How long (ms) ads have held up the main video so far. */
        long getBlockedTime();

        void notifyPrepared();

        void onPlayerClick();

        void onCloseClick();
    }

    protected Context baseContext;
    protected AdData adData;
    protected int adIndex;
    protected boolean adReady;
    protected AdStatusEnums adStatus = AdStatusEnums.IDLE;
    protected AdStatusEnums playbackStatus = AdStatusEnums.IDLE;
    protected boolean autoPlay = true;
    protected IOutPlayerController baseController;
    protected IOutInfoProvider infoProvider;
    protected AdParam currentAd;
    protected BlockState blockState = new BlockState();
    protected AdCallback adCallback;
    protected Handler eventHandler;
    protected IOutAdPlayerListener adPlayerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
        @Override
        public void onPrepared() {
            handler.sendEmptyMessage(12);
            eventHandler.sendMessage(eventHandler.obtainMessage(4, adIndex, 1));
            baseController.start(autoPlay);
        }

        @Override
        public void onComplete() {
            eventHandler.sendMessage(eventHandler.obtainMessage(9, adIndex, 1, null));
        }

        @Override
        public boolean onError(int event, int errorCode) {
            eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
            return true;
        }
    };

    /** Total time (ms) of the ads shown now, as the count-down shows it. */
    protected long adTotalTime;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    onAdOnScreen();
                    break;
                case 11:
                    if (eventHandler != null) {
                        eventHandler.sendMessage(eventHandler.obtainMessage(16, msg.arg1, 0));
                    }
                    break;
                case 12:
                    adStatus = AdStatusEnums.PREPARED;
                    break;
                default:
                    break;
            }
        }
    };

    private final Runnable imageEnd = new Runnable() {
        @Override
        public void run() {
            eventHandler.sendMessage(eventHandler.obtainMessage(9, adIndex, 1, null));
        }
    };

    public VastAdView(Context context) {
        super(context);
        this.baseContext = context;
    }

    public boolean initAd(AdParam param, Handler adHandler, IOutPlayerController controller, IOutInfoProvider provider) {
        if (param == null || adHandler == null) {
            return false;
        }
        currentAd = param;
        eventHandler = adHandler;
        baseController = controller;
        infoProvider = provider;
        adStatus = AdStatusEnums.INITED;
        return true;
    }

    void setAdCallback(AdCallback callback) {
        this.adCallback = callback;
    }

    void setBlockState(long maxBlockedTime, boolean skipEnabled) {
        blockState.maxBlockedTime = maxBlockedTime;
        blockState.skipEnabled = skipEnabled;
    }

    /** The wrapper hands the ad at index; the view plays it when it can (onAdLoaded). */
    void setAd(int index, VastAdInfo adInfo, boolean materialReady) {
        adIndex = index;
        adData = new AdData(adInfo, materialReady);
        resetAdState();
        onAdLoaded();
    }

    /** Shows the ad: a video goes to the app's player first, whose listener is this view's. */
    protected void playAd() {
        VastAdInfo adInfo = adData.getAdInfo();
        adStatus = AdStatusEnums.PREPAREING;
        if (baseController != null && adInfo.sequence == VastAdInfo.PlayMode.second) {
            baseController.setAdPlayerListener(adPlayerListener);
            baseController.setDataSource(adInfo.cachePath != null ? adInfo.cachePath : adInfo.mediaFile.getUrl());
        }
        setVisibility(VISIBLE);
        // A front picture ad stays its duration like any on-screen ad; a pause picture stays
        // while the video is paused. A view that marked the ad on screen itself is left alone.
        if (showAd() && adInfo.sequence == VastAdInfo.PlayMode.first && getAdType() != 20 && !handler.hasMessages(10)) {
            handler.sendEmptyMessage(10);
        }
    }

    /** false: there is nothing to show. Sub-classes show the ad's picture or video. */
    public boolean showAd() {
        return adData != null && adStatus != AdStatusEnums.STOP;
    }

    /** The ad is on screen: a picture stays for its duration, a video until its player ends. */
    private void onAdOnScreen() {
        adStatus = AdStatusEnums.PLAYING;
        if (playbackStatus != AdStatusEnums.PAUSE) {
            playbackStatus = AdStatusEnums.PLAYING;
        }
        VastAdInfo adInfo = adData == null ? null : adData.getAdInfo();
        if (adInfo != null && adInfo.sequence == VastAdInfo.PlayMode.first && playbackStatus != AdStatusEnums.PAUSE) {
            int seconds = adInfo.duration > 0 ? adInfo.duration : DEFAULT_IMAGE_SECONDS;
            handler.postDelayed(imageEnd, seconds * 1000L);
        }
    }

    /** Sends the ad's impression trackers once. */
    protected void reportShown(VastAdInfo adInfo) {
        if (adInfo == null || adInfo.reported) {
            return;
        }
        adInfo.reported = true;
        for (String url : adInfo.impressionUrls) {
            SendMonitorRequest.sendMonitors(getContext().getApplicationContext(), url, null, false);
        }
    }

    protected void setAdTotalTime(long totalTime) {
        adTotalTime = totalTime;
    }

    /** Makes the view ready for new ads; false while an ad is on screen. */
    public boolean resetState() {
        if (adStatus == AdStatusEnums.PLAYING) {
            return false;
        }
        release();
        adData = null;
        adStatus = AdStatusEnums.IDLE;
        playbackStatus = AdStatusEnums.IDLE;
        return true;
    }

    /** The back key: a skippable ad is skipped. true: handled. */
    protected boolean handleBack() {
        if (adData != null && canSkip()) {
            eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
            return true;
        }
        return false;
    }

    protected boolean canSkip() {
        return false;
    }

    /**
     * The wrapper ends the ads: what 0 they are over, 1 they are stopped. false: no ad was on.
     */
    public boolean onAdEvent(int what) {
        if (adStatus == AdStatusEnums.IDLE) {
            return false;
        }
        release();
        if (what == 0) {
            adStatus = AdStatusEnums.ADFINISH;
            onAdFinished();
        } else {
            adStatus = AdStatusEnums.STOP;
            onAdStopped();
        }
        return true;
    }

    void pause() {
        playbackStatus = AdStatusEnums.PAUSE;
        handler.removeCallbacks(imageEnd);
        if (baseController != null && adStatus == AdStatusEnums.PLAYING) {
            baseController.pause();
        }
        onAdPause();
    }

    void resume() {
        playbackStatus = AdStatusEnums.PLAYING;
        if (adStatus == AdStatusEnums.PLAYING) {
            VastAdInfo adInfo = adData == null ? null : adData.getAdInfo();
            if (adInfo != null && adInfo.sequence == VastAdInfo.PlayMode.first) {
                handler.postDelayed(imageEnd, (adInfo.duration > 0 ? adInfo.duration : DEFAULT_IMAGE_SECONDS) * 1000L);
            } else if (baseController != null) {
                baseController.start(true);
            }
        }
        onAdResume();
    }

    /** The main video buffers (long: for long); true: a count-down was held or let go here. */
    protected boolean pauseCountDown(boolean isLongBuffering) {
        return false;
    }

    protected void release() {
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract void onAdLoaded();

    protected void onAdFinished() {
    }

    protected abstract void onAdStopped();

    protected abstract void onAdPause();

    protected abstract void onAdResume();

    protected abstract void resetAdState();

    /** The ad kind for the statistics: 1 front / mid-roll, 20 pause. */
    protected abstract int getAdType();
}
