package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.mivaro.oneplayer.ad.IOutAction;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.CommonAdHttpHelper;
import com.mivaro.oneplayer.ad.common.vast.SendMonitorRequest;
import com.mivaro.oneplayer.ad.common.vast.VastAdInfoHelper;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;

/**
 * Runs the ads of one slot (AdParam's ad id: 300001 front, 300008 mid-roll, 300003 pause): asks
 * the VAST ads (CommonAdHttpHelper), gets each ad's material, hands the ads one after another to
 * the slot's VastAdView and tells the app (IOutAction) what happens. start shows the ads as they
 * come; preloadAd only gets them ready for showAd (mid-roll, with preShowAd's count-down first).
 */
public class CommonAdWrapper {

    private final Context context;
    private final Handler handler;

    private AdParam adParam;
    private IOutAction outAction;
    private IOutPlayerController playerController;
    private VastAdView adView;
    private CommonAdHttpHelper httpHelper;
    private VastAdInfoHelper adInfoHelper;

    private int requestCode;
    private int errorCode;
    private int preLoadAdSec;
    /** The ad whose material is being got: its first answer (2, 3) counts, a later one not. */
    private VastAdInfo pendingAd;
    /** The ad whose material is ready and that waits for showAd (preloadAd). */
    private VastAdInfo readyAd;
    private boolean readyMaterial;
    private boolean showWhenReady;
    private boolean showing;
    private boolean finished = true;
    private boolean paused;
    private long blockedTime;
    private long adStartTime;

    public CommonAdWrapper(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onMessage(msg);
            }
        };
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** Drops the last ads: the request under way, the ad waiting, the view's state. */
    public void reset() {
        if (httpHelper != null) {
            httpHelper.cancelVastRequest();
        }
        requestCode++;
        handler.removeCallbacksAndMessages(null);
        adInfoHelper = null;
        pendingAd = null;
        readyAd = null;
        showing = false;
        finished = false;
        paused = false;
        blockedTime = 0;
        if (adView != null) {
            adView.resetState();
        }
    }

    public void init(AdParam adParam, IOutAction outAction, IOutPlayerController controller, IOutInfoProvider provider) {
        this.adParam = adParam;
        this.outAction = outAction;
        this.playerController = controller;
        if (adView == null) {
            if ("300008".equals(adParam.getAdId())) {
                adView = new MiddleRollVastAdView(context);
            } else if ("300003".equals(adParam.getAdId())) {
                adView = new PauseVastAdView(context);
            } else {
                adView = new PreRollVastAdView(context);
            }
            adView.setAdCallback(new VastAdView.AdCallback() {
                @Override
                public void onCountDownPaused() {
                    CommonAdWrapper.this.outAction.onAdShowCountDown(false);
                }

                @Override
                public long getBlockedTime() {
                    return blockedTime;
                }

                @Override
                public void notifyPrepared() {
                    CommonAdWrapper.this.outAction.onAdApiPreLoadComplete();
                }

                @Override
                public void onPlayerClick() {
                    onClick();
                }

                @Override
                public void onCloseClick() {
                    nextAd();
                }
            });
        }
        adView.initAd(adParam, handler, controller, provider);
        httpHelper = new CommonAdHttpHelper(context, adParam, handler);
    }

    /** Asks the ads and shows them as they come. */
    public void start() {
        showWhenReady = true;
        request();
    }

    /** Asks the ads and gets the first ready for showAd. */
    public void preloadAd() {
        showWhenReady = false;
        request();
    }

    private void request() {
        if (httpHelper == null) {
            return;
        }
        showing = true;
        finished = false;
        httpHelper.startVastRequest(requestCode);
    }

    /** The mid-roll count-down before the ad. */
    public void preShowAd() {
        if (adView instanceof MiddleRollVastAdView && readyAd != null) {
            ((MiddleRollVastAdView) adView).checkCreative();
            ((MiddleRollVastAdView) adView).tryShowAd();
        }
    }

    /** Shows the ad made ready by preloadAd; with none yet, shows the ads as they come. */
    public void showAd() {
        showWhenReady = true;
        if (readyAd != null) {
            VastAdInfo ad = readyAd;
            readyAd = null;
            show(ad, readyMaterial);
        }
    }

    private void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.arg1 != requestCode) {
                    return;
                }
                @SuppressWarnings("unchecked")
                ArrayList<VastAdInfo> adInfos = (ArrayList<VastAdInfo>) msg.obj;
                adInfoHelper = new VastAdInfoHelper(adInfos, context);
                if (adInfoHelper.getAdCount() == 0) {
                    errorCode = AdErrorEnum.EMPTY_AD.getCode();
                    finish();
                } else {
                    nextAd();
                }
                break;
            case 2:
            case 3:
                if (msg.arg1 != requestCode || msg.obj != pendingAd) {
                    return;
                }
                pendingAd = null;
                // 2: the material was handled (cancelled: it is on the device); 3: play without it.
                VastAdInfo adInfo = (VastAdInfo) msg.obj;
                boolean materialReady = msg.what == 2 && adInfo.cancelled;
                if (showWhenReady) {
                    show(adInfo, materialReady);
                } else {
                    readyAd = adInfo;
                    readyMaterial = materialReady;
                    outAction.onAdApiPreLoadComplete();
                }
                break;
            case 4:
                outAction.onAdPlayerPrepared(false);
                break;
            case 9:
                blockedTime += System.currentTimeMillis() - adStartTime;
                nextAd();
                break;
            case 10:
                errorCode = AdErrorEnum.PLAY_FAIL.getCode();
                nextAd();
                break;
            case 11:
                onClick();
                break;
            case 13:
                outAction.onCountDown((AdCountDownData) msg.obj);
                break;
            case 14:
                outAction.onPreCountDown((AdCountDownData) msg.obj);
                break;
            case 15:
                adStartTime = System.currentTimeMillis();
                outAction.onShowAdView(toOutAdInfo(currentAd()));
                outAction.onAdPlayerStart();
                break;
            case 16:
                outAction.onAdShowCountDown(msg.arg1 == 1);
                break;
            default:
                break;
        }
    }

    /** The next ad that can play gets its material; with none left the ads are over. */
    private void nextAd() {
        if (adInfoHelper == null) {
            finish();
            return;
        }
        if (adInfoHelper.isLast()) {
            outAction.onLastAdWillEnd();
        }
        VastAdInfo next = adInfoHelper.nextAd(false);
        if (next == null) {
            finish();
            return;
        }
        adView.setBlockState(adInfoHelper.getRemainingDuration() * 1000L, next.skippable);
        pendingAd = next;
        httpHelper.handleAdMaterial(requestCode, next, true, true);
    }

    private void show(VastAdInfo adInfo, boolean materialReady) {
        if (adInfo.sequence == VastAdInfo.PlayMode.first && !materialReady) {
            // A picture without its file can't be shown: on to the next ad.
            nextAd();
            return;
        }
        adView.setAd(adInfoHelper.getCurrentIndex(), adInfo, materialReady);
    }

    private VastAdInfo currentAd() {
        return adInfoHelper == null ? null : adInfoHelper.getCurrentAd();
    }

    private void onClick() {
        VastAdInfo adInfo = currentAd();
        if (adInfo == null) {
            return;
        }
        for (VastAdInfo.InLine.Creative.Linear.ClickTracking tracking : adInfo.clickTrackings) {
            SendMonitorRequest.sendMonitors(context.getApplicationContext(), tracking.getTrackingUrl(), null, false);
        }
        ClickMsg clickMsg = new ClickMsg();
        if (!adInfo.clickThroughs.isEmpty()) {
            clickMsg.setUrl(adInfo.clickThroughs.get(0).getClickUrl());
        }
        clickMsg.setAdInfo(toOutAdInfo(adInfo));
        outAction.onClickAd(clickMsg);
    }

    private OutAdInfo toOutAdInfo(VastAdInfo adInfo) {
        OutAdInfo info = new OutAdInfo();
        if (adInfo != null) {
            info.setAdId(adInfo.adId);
            info.setPosId(adParam == null ? null : adParam.getAdId());
            info.setDuration(adInfo.duration);
            if (!adInfo.clickThroughs.isEmpty()) {
                info.setClickUrl(adInfo.clickThroughs.get(0).getClickUrl());
            }
            if (adInfo.mediaFile != null) {
                info.setMaterialUrl(adInfo.mediaFile.getUrl());
            }
        }
        return info;
    }

    private void finish() {
        if (adView != null) {
            adView.onAdEvent(0);
        }
        end();
        outAction.onAdEnd();
        outAction.onStop();
    }

    private void end() {
        showing = false;
        finished = true;
        paused = false;
        pendingAd = null;
        readyAd = null;
        requestCode++;
        handler.removeCallbacksAndMessages(null);
    }

    /** Ends the ads at once for the reason (AdErrorEnum code). */
    public void stop(int error) {
        errorCode = error;
        if (httpHelper != null) {
            httpHelper.cancelVastRequest();
        }
        boolean wasShowing = showing;
        if (adView != null) {
            adView.onAdEvent(1);
        }
        end();
        if (wasShowing && outAction != null) {
            outAction.onStop();
        }
    }

    public void stopAd() {
        stop(AdErrorEnum.OTHER_USER_CLOSE.getCode());
    }

    public void destroy(int error) {
        stop(error);
        if (adView != null) {
            adView.release();
        }
    }

    public void pause() {
        paused = true;
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        paused = false;
        if (adView != null) {
            adView.resume();
        }
    }

    public void pauseAd() {
        pause();
    }

    public void resumeAd() {
        resume();
    }

    public void setVolume(int volume) {
        if (playerController != null) {
            playerController.setVolume(volume);
        }
    }

    /** An ad plays from its start and can't be sought: only the main video's position moves. */
    public void seekTo(int seekTime) {
        LogUtils.info("adlog: seek ignored while an ad plays: " + seekTime);
    }

    /** How many seconds before a mid-roll its ad is loaded. */
    public void setPreLoadAdSec(int preLoadAdSec) {
        this.preLoadAdSec = preLoadAdSec;
    }

    /** The main video's position while the ads show: the ads take it (true) and count down. */
    public boolean onPositionChanged(boolean isFullScreen, int curPosition) {
        if (!showing || adInfoHelper == null) {
            return false;
        }
        AdCountDownData data = new AdCountDownData();
        data.setTotalTime(adInfoHelper.getRemainingDuration());
        data.setLeftTime(Math.max(0, adInfoHelper.getRemainingDuration() - curPosition));
        data.setAdIndex(adInfoHelper.getCurrentIndex());
        data.setAdCount(adInfoHelper.getAdCount());
        outAction.onCountDown(data);
        return true;
    }

    /** A back key or a mute on the ad: the view skips a skippable ad; else the ads end (error). */
    public boolean handleAction(boolean mute, int error) {
        if (mute) {
            setVolume(0);
        }
        if (adView != null && adView.handleBack()) {
            return true;
        }
        if (showing) {
            stop(error);
            return true;
        }
        return false;
    }

    /** The main player's event: a buffering (non-zero) holds the mid-roll count-down. */
    public void onPlayerEvent(int event) {
        if (adView != null) {
            adView.pauseCountDown(event != 0);
        }
    }

    public boolean isAdShowing() {
        return showing;
    }

    public boolean isAdFinished() {
        return finished;
    }

    public boolean isAdPaused() {
        return paused;
    }

    public boolean isAdPlaying() {
        return showing && !paused && adView != null
                && adView.adStatus == com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums.PLAYING;
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public AdSsaInfo getAdSsaInfo() {
        AdSsaInfo info = AdSsaInfoManager.getInstance().getInfo();
        if (errorCode != 0 && errorCode != AdErrorEnum.VAST_REQ_IGNORE.getCode()) {
            info.errorCode = String.valueOf(errorCode);
        }
        return info;
    }
}
