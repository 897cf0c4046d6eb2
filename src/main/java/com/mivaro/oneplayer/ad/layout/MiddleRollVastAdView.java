/*
 * Shows a mid-roll VAST ad over playing content, either as a cached image or as a video prepared
 * through the base player controller, after a five-second pre-show countdown. tryShowAd either
 * releases the countdown when the creative is ready, or starts a Timer task that ticks every 100
 * ms and posts each tick to the view's handler, where elapsed time is counted and progress is sent
 * to eventHandler. Playback of the prepared video starts in onAdPrepared only after
 * countDownFinished has been set. The music-stream mute applied in applyMute is undone in
 * onAdFinished and onAdStopped.
 */
package com.mivaro.oneplayer.ad.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.oneplayer.ad.IOutAdPlayerListener;
import com.mivaro.oneplayer.ad.IOutInfoProvider;
import com.mivaro.oneplayer.ad.IOutPlayerController;
import com.mivaro.oneplayer.ad.R;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.common.vast.model.AdStatusEnums;
import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.stats.AdStatsManager;
import com.mivaro.oneplayer.commonutils.snstatistics.SNStatsPlayParams;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 中插广告view
 */
public class MiddleRollVastAdView extends VastAdView {

    /**
     * Kept for the layout inflater, bitmap decoding and stats reporting.
     */
    private Context context;

    private ImageView adImage;
    private AudioManager audioManager;

    /**
     * Created on demand in scheduleCountDown and cancelled and cleared in release; each schedule
     * replaces countDownTask with a fresh task.
     */
    private Timer countDownTimer;
    private ShowCountDownTimer countDownTask;

    /**
     * Set when the five-second countdown completes or tryShowAd finds the creative ready; it gates
     * onAdPrepared and stops pauseCountDown from resuming the task.
     */
    private boolean countDownFinished = false;
    /**
     * True from the first countdown tick that still has time left until the countdown completes;
     * while true, message 11 is not re-sent and tryShowAd does not reschedule.
     */
    private boolean preCountDownSent = false;

    private IOutPlayerController playerController;

    public MiddleRollVastAdView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public boolean resetState() {
        // The subclass flags are cleared only when the base reset succeeds; on false the current
        // state is left untouched.
        boolean x = super.resetState();
        if (x) {
            adReady = false;
            countDownFinished = false;
            preCountDownSent = false;
        } else {
            return false;
        }
        return true;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view so the findViewById call below finds image_ad.
        inflater.inflate(R.layout.ad_middle_layout, this);
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        adImage = (ImageView) findViewById(R.id.image_ad);
        // A tap anywhere on the view posts message 11 with adIndex to eventHandler.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                eventHandler.sendMessage(eventHandler.obtainMessage(11, adIndex, 0, null));
            }
        });

    }

    public void checkCreative() {

        try {
            // adReady ends up true only when creativeStatus equals "1"; any exception, such as a
            // NullPointerException from a null adData, leaves it false.
            String s = "1".equals(adData.getAdInfo().creativeStatus) ? "1" : "2";
            adReady = "1".equals(s);
        } catch (Exception e) {
            adReady = false;
            LogUtils.error("adlog midAd: setCreative 错误");
        }

    }

    /**
     * With a ready creative, it marks the countdown finished and releases the timer. Otherwise it
     * starts a countdown only if none has finished and none is part-way through, so repeated calls
     * do not restart one that is running.
     */
    public void tryShowAd() {

        if (adData != null && adData.getAdInfo() != null) {

            if (adReady) {
                countDownFinished = true;
                release();

            } else {
                if (!countDownFinished && !preCountDownSent) {
                    hideAdContent();
                }
            }
        }

    }

    private void hideAdContent() {
        LogUtils.info("adlog midRoll: goneAdContent");
        scheduleCountDown();

    }

    /**
     * A TimerTask cannot be scheduled twice, so each call builds a new task with zero elapsed
     * time; delay 0 fires the first tick at once, then one every 100 ms.
     */
    protected void scheduleCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }
        if (countDownTask != null) {
            // The pause flag stops an old tick that has not yet checked it from posting, and
            // cancel stops further runs of the old task.
            countDownTask.pause();
            countDownTask.cancel();
        }
        countDownTask = new ShowCountDownTimer();
        countDownTask.elapsedMs = 0;
        countDownTask.paused = false;
        countDownTimer.schedule(countDownTask, 0, 100);

    }

    @Override
    protected boolean handleBack() {
        // While the countdown is running, back pauses it, tells adCallback and consumes the event;
        // if the task is already paused or absent, the base class handles back.
        if (countDownTask != null && !countDownTask.isPaused()) {
            countDownTask.pause();
            if (adCallback != null)
                adCallback.onCountDownPaused();
            return true;
        } else
            return super.handleBack();
    }

    /**
     * Does nothing until the countdown has finished. It then posts message 4 with adReady as arg2,
     * starts the base controller, and recomputes the total ad time.
     */
    public void onAdPrepared() {

        if (countDownFinished) {
            LogUtils.info("adlog midRoll:ad player vast ad on prepared 2");
            eventHandler.sendMessage(eventHandler.obtainMessage(4, adIndex, adReady ? 1 : 0));
            baseController.start(autoPlay);
            VastAdInfo vastAdInfo = adData.getAdInfo();
            if (vastAdInfo != null && adCallback != null && blockState != null) {
                // The 1000L keeps the arithmetic in long; for example, maxBlockedTime 30000,
                // sourceType 15 and getBlockedTime 10000 give 30000 + 15000 - 10000 = 35000.
                long new_blockedTime = blockState.maxBlockedTime + vastAdInfo.sourceType * 1000L - adCallback.getBlockedTime();
                LogUtils.info("adlog midRoll: midRoll + maxBlockedTime: " + blockState.maxBlockedTime + " adTotalTime: " + new_blockedTime);
                setAdTotalTime(new_blockedTime);
            }
        }

    }

    /**
     * The first sequence shows the cached image, the second prepares the video, and any other
     * value posts failure message 10. Each failure path returns before reportShown, so only
     * displayed ads are reported.
     */
    private void showMidRollAd() {

        LogUtils.info("adlog midRoll:midRoll showAdContent");

        VastAdInfo adInfo = adData.getAdInfo();
        if (adInfo != null) {
            applyMute(adInfo);
            if (adInfo.sequence == VastAdInfo.PlayMode.first) {
                String imageUrl = adInfo.cachePath;
                Bitmap bitmap = AdUtils.decodeBitmap(context, imageUrl);
                // A decode failure is reported as IMAGE_NOT_DOWNLOAD. Exceptions while building
                // the report are only logged, so failure message 10 is still posted.
                if (bitmap == null) {
                    try {

                        SNStatsPlayParams params = new SNStatsPlayParams();
                        params.setStatsAdType(2);
                        params.setNet_tp(NetworkUtils.getNetworkState(context));
                        params.setCnt(1);
                        params.setEt(AdErrorEnum.IMAGE_NOT_DOWNLOAD.getCode());
                        params.setMul(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getUrl());
                        params.setMtp(adInfo.mediaFile == null ? "" : adInfo.mediaFile.getMediaType());
                        params.setLc(adInfo.cancelled ? 1 : 2);
                        AdStatsManager.getInstance(context).report(params);
                    } catch (Exception e) {
                        LogUtils.error("adlog: midroll showad error, message:" + e.getMessage());
                    }

                    eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                    return;
                } else {
                    adImage.setVisibility(View.VISIBLE);
                    adImage.setImageBitmap(bitmap);
                    // This goes to the view's own handler, not to eventHandler, and carries no
                    // adIndex.
                    this.handler.sendEmptyMessage(10);
                }
            } else if (adInfo.sequence == VastAdInfo.PlayMode.second) {
                adImage.setVisibility(View.GONE);
                baseController.prepare();
                this.handler.sendEmptyMessage(10);
            } else {
                eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));
                return;
            }
            reportShown(adInfo);
        } else {
            LogUtils.error("adlog midRoll: midRoll never happen, show ad can not be null");
        }

    }

    /**
     * Runs only when the base showAd accepts. It posts message 15 before showMidRollAd and returns
     * false on every path, whatever showMidRollAd does.
     */
    @Override
    public boolean showAd() {
        if (!super.showAd())
            return false;
        if (adData == null) {
            LogUtils.error("adlog midRoll: never happen, show ad can not be null");
            eventHandler.sendEmptyMessage(10);
            return false;
        }
        eventHandler.sendMessage(eventHandler.obtainMessage(15, adIndex, 0, null));
        showMidRollAd();
        return false;
    }

    /**
     * Applies to video ads only. The stream is unmuted first, then muted when the ad is not
     * skippable, so skippable ads play with sound and the others play silent.
     */
    private void applyMute(VastAdInfo adInfo) {
        if (adInfo != null && adInfo.sequence == VastAdInfo.PlayMode.second) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, !adInfo.skippable);
            LogUtils.info("adlog midRoll: set ad mute VOL: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Hides the view whenever the base class reports that it handled the event.
     */
    @Override
    public boolean onAdEvent(int what) {
        if (super.onAdEvent(what)) {
            setVisibility(GONE);
            return true;

        } else {
            return false;
        }

    }

    @Override
    protected void onAdLoaded() {
        if (adData != null && adData.canPlay())
            playAd();
    }

    /**
     * After the base init succeeds, baseController is kept for the stop calls in onAdFinished and
     * onAdStopped, and the player listener is installed.
     */
    @Override
    public boolean initAd(final AdParam param, Handler adHandler, IOutPlayerController controller, IOutInfoProvider provider) {
        if (super.initAd(param, adHandler, controller, provider)) {

            playerController = baseController;
            adPlayerListener = new IOutAdPlayerListener.SimpleAdPLayerListener() {
                @Override
                public void onComplete() {
                    // Clears adReady so a later resetAdState or checkCreative must mark the
                    // creative ready again; then posts message 9 with arg2 1.
                    adReady = false;
                    eventHandler.sendMessage(eventHandler.obtainMessage(9, adIndex, 1, null));
                }

                @Override
                public void onPrepared() {
                    // Prepared callbacks count only in PREPAREING status. The callback is notified
                    // even when playback is paused, but a paused ad returns before message 12, so
                    // it is not started.
                    if (adStatus == AdStatusEnums.PREPAREING) {
                        if (adCallback != null) {
                            adCallback.notifyPrepared();
                        }
                        if (playbackStatus == AdStatusEnums.PAUSE) {
                            LogUtils.info("adlog midroll ad has been pause");
                            return;
                        }
                        handler.sendEmptyMessage(12);
                        // This starts playback only if the countdown has already finished;
                        // otherwise the prepared ad waits.
                        onAdPrepared();

                    } else
                        LogUtils.info("adlog midRoll: vast ad on prepared fails, wrong adstatus: " + adStatus.name());
                }

                @Override
                public boolean onError(int event, int errorCode) {
                    adReady = false;
                    LogUtils.info("adlog midRoll:ad player vast ad onError");
                    eventHandler.sendMessage(eventHandler.obtainMessage(10, adIndex, 0));

                    return true;
                }

                @Override
                public boolean onEvent(int event, int extra) {
                    // Event 0 maps to a player click and event 1 to a close click; every path
                    // returns false.
                    if (adCallback != null) {
                        if (event == 0)
                            adCallback.onPlayerClick();
                        else if (event == 1)
                            adCallback.onCloseClick();
                    }
                    return false;
                }
            };

            return true;

        } else
            return false;
    }

    /**
     * Both the task and the timer are cancelled and nulled, so the next scheduleCountDown builds
     * new ones.
     */
    @Override
    protected void release() {

        if (countDownTask != null) {
            countDownTask.pause();
            countDownTask.cancel();
            countDownTask = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }

        super.release();

    }

    /**
     * A paused, unfinished countdown is resumed and the method returns true. Otherwise the base
     * class is called with false, regardless of isLongBuffering.
     */
    @Override
    protected boolean pauseCountDown(boolean isLongBuffering) {
        if (countDownTask != null && countDownTask.isPaused() && !countDownFinished) {
            countDownTask.resume();
            return true;
        } else {
            return super.pauseCountDown(false);
        }
    }

    /**
     * Hides the view, stops the ad player and clears the mute that applyMute may have set.
     */
    @Override
    protected void onAdFinished() {
        setVisibility(GONE);
        playerController.stop();
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    @Override
    protected void onAdStopped() {
        playerController.stop();
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        LogUtils.info("adlog midRoll: set ad mute:getMode " + audioManager.getMode() + " MUTE: " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    protected void onAdPause() {

    }

    @Override
    protected void onAdResume() {

    }

    /**
     * Recomputes adReady from the creative status, then notifies the callback.
     */
    @Override
    protected void resetAdState() {
        checkCreative();
        if (adCallback != null) {
            adCallback.notifyPrepared();
        }

    }

    @Override
    protected boolean canSkip() {
        return blockState != null && blockState.skipEnabled;
    }

    @Override
    protected int getAdType() {
        return 1;
    }

    /**
     * run executes on the Timer's thread and only decides whether to post; elapsedMs and the
     * countdown flags change inside the posted runnable on handler.
     */
    private class ShowCountDownTimer extends TimerTask {

        int elapsedMs = 0;

        boolean paused = false;

        public void pause() {
            paused = true;

        }

        public void resume() {
            paused = false;
        }

        public boolean isPaused() {
            return paused;
        }

        @Override
        public void run() {
            LogUtils.info("adlog midRoll: midRoll showCountDownTimer: " + elapsedMs + infoProvider.isPlaying());
            // A paused task posts nothing, so elapsedMs holds its value and counting continues
            // from there after resume.
            if (!paused) {

                if (handler == null)
                    return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks while the content is not playing are dropped, so only playing time
                        // counts toward the 5000 ms.
                        if (!infoProvider.isPlaying()) {
                            return;
                        }

                        // Each counted tick adds the 100 ms period, so 50 playing ticks reach
                        // 5000.
                        elapsedMs += 100;

                        // preCountDownSent is set on the first tick, which is always below 5000,
                        // so message 11 goes to handler once per countdown, with arg1 carrying the
                        // showCountDown flag.
                        if (!preCountDownSent) {
                            LogUtils.info("adlog midRoll: midRoll AD_PRE_COUNTDOWN event send");
                            Message msg = new Message();
                            msg.what = 11;
                            msg.arg1 = currentAd.showCountDown ? 1 : 0;
                            handler.sendMessage(msg);
                        }

                        LogUtils.info("adlog midRoll: midRoll showCountDown: " + currentAd.showCountDown);

                        // the pre-countdown lasts 5 seconds before the ad is shown
                        if (elapsedMs >= 5000) {
                            // On completion, message 13 with zero time left is sent, the state is
                            // reset, and the task stops itself; the Timer stays alive until
                            // release.
                            AdCountDownData data = new AdCountDownData();
                            data.setAdType(1);
                            data.setLeftTime(0);
                            data.setShowCountDown(currentAd.showCountDown);

                            Message msg = new Message();
                            msg.what = 13;
                            msg.obj = data;
                            eventHandler.sendMessage(msg);
                            elapsedMs = 0;
                            countDownFinished = true;
                            preCountDownSent = false;
                            pause();
                            cancel();

                        } else {
                            // For example, at 1200 ms elapsed the tick sends message 14 with 3800
                            // ms left.
                            preCountDownSent = true;
                            AdCountDownData data = new AdCountDownData();
                            data.setAdType(1);
                            data.setLeftTime(5000 - elapsedMs);
                            data.setShowCountDown(currentAd.showCountDown);

                            Message msg = new Message();
                            msg.what = 14;
                            msg.obj = data;
                            eventHandler.sendMessage(msg);
                        }

                    }

                });

            }

        }

    }

}
