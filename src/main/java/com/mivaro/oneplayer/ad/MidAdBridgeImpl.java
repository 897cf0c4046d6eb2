/*
 * Drives mid-roll ads for a playing video from a position-based policy. init stores the request
 * data, creates the ad wrapper once and starts an AsyncTask that fetches a VastMidRollAdPolicy off
 * the main thread. onPositionUpdate hands each playback position to resolveMidRollAction, which
 * picks the nearest pending play time and returns 0 (reset, init and preload the wrapper, then
 * start a 5s watchdog), 1 (pre-show) or 2 (show). forwardAction relays wrapper callbacks to the
 * outer listener, updates adPlaying and ends the watchdog. The watchdog, LoadTimerTask on a Timer,
 * stops a still-playing ad if no prepared or stop callback arrives within 5000 ms of unpaused
 * time.
 */
package com.mivaro.oneplayer.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mivaro.oneplayer.commonutils.control.model.OutAdInfo;
import com.mivaro.oneplayer.ad.common.AdParam;
import com.mivaro.oneplayer.ad.common.AdService;
import com.mivaro.oneplayer.commonutils.control.model.ClickMsg;
import com.mivaro.oneplayer.commonutils.control.model.AdCountDownData;
import com.mivaro.oneplayer.ad.common.vast.model.AdErrorEnum;
import com.mivaro.oneplayer.ad.layout.CommonAdWrapper;
import com.mivaro.oneplayer.commonutils.adconstants.VastMidRollAdPolicy;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfo;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MidAdBridgeImpl implements IMidAdBridge {

    private CommonAdWrapper adWrapper;
    private IOutAction listener;
    private IOutPlayerController playerController;
    private IOutInfoProvider infoProvider;
    private AdParam adParam;
    private String adUrl;

    /**
     * Set from outside through setSeekByUser; it lets an already played time point be preloaded
     * again when it is 10 ahead, and it is cleared once that preload is chosen and by stop and
     * destroy.
     */
    private boolean seekByUser;

    /**
     * Set true by onAdShowCountDown and false by onAdPlayerStart, onStop, stop and destroy;
     * isAdPlaying asks the wrapper instead of reading this flag.
     */
    private boolean adPlaying;
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * this object, so the posted position handling and the timeout stop run on that thread.
     */
    private Handler handler = new Handler();

    private LoadTimerTask loadTimerTask;
    private Timer timer;

    /**
     * Null until PolicyLoadTask delivers a non-null result; while it is null or has a count of 0,
     * resolveMidRollAction returns -1 and no mid-roll happens.
     */
    private VastMidRollAdPolicy policy;
    private Context context;

    /**
     * Passed to adWrapper.init in onPositionUpdate, so every wrapper event comes through here
     * first; flags and the timer are updated even when listener is null.
     */
    protected final IOutAction forwardAction = new IOutAction.SimpleOutAction() {
        @Override
        public void onPreLoadAdSec(int adid, VastMidRollAdPolicy tag) {
            super.onPreLoadAdSec(adid, tag);
            if (listener != null) {
                listener.onPreLoadAdSec(adid, tag);
            }
        }

        @Override
        public void onShowAdView(OutAdInfo info) {
            super.onShowAdView(info);
            if (listener != null) {
                listener.onShowAdView(info);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            adPlaying = false;
            if (listener != null) {
                listener.onStop();
            }
            stopTimer();
        }

        @Override
        public void onAdPlayerPrepared(boolean success) {
            super.onAdPlayerPrepared(success);
            if (listener != null) {
                listener.onAdPlayerPrepared(success);
            }
            // Called on success and on failure alike, so the 5s stop only fires when no prepared
            // callback arrives at all.
            stopTimer();
        }

        @Override
        public void onClickAd(ClickMsg msg) {
            if (listener != null) {
                listener.onClickAd(msg);
            }
        }

        @Override
        public void onPreCountDown(AdCountDownData data) {
            if (listener != null) {
                listener.onPreCountDown(data);
            }
        }

        @Override
        public void onCountDown(AdCountDownData data) {
            if (listener != null) {
                listener.onCountDown(data);
            }
        }

        @Override
        public void onAdShowCountDown(boolean isVisible) {
            super.onAdShowCountDown(isVisible);
            if (listener != null) {
                listener.onAdShowCountDown(isVisible);
            }
            adPlaying = true;
        }

        @Override
        public void onAdPlayerStart() {
            super.onAdPlayerStart();
            if (listener != null) {
                listener.onAdPlayerStart();
            }
            adPlaying = false;
        }
    };

    // 此处为 AsyncTask 防止内存泄漏
    private static class PolicyLoadTask extends AsyncTask<AdParam, String, VastMidRollAdPolicy> {

        /**
         * A weak reference keeps a running task from holding the bridge; once the bridge is
         * collected, fetchPolicy returns null and delivery does nothing.
         */
        WeakReference<MidAdBridgeImpl> bridgeRef;

        public PolicyLoadTask(WeakReference<MidAdBridgeImpl> bridgeRef) {
            this.bridgeRef = bridgeRef;
        }

        @Override
        protected VastMidRollAdPolicy doInBackground(AdParam... param) {
            return fetchPolicy(param);
        }

        @Override
        protected void onPostExecute(VastMidRollAdPolicy policy) {
            deliverPolicy(policy);
        }

        /**
         * Runs on the AsyncTask worker thread and reads the bridge's own context and adParam
         * fields at that moment, not the varargs passed to execute.
         */
        protected VastMidRollAdPolicy fetchPolicy(AdParam... param) {
            if (bridgeRef != null && bridgeRef.get() != null) {
                return AdService.create(bridgeRef.get().context).requestMidRollPolicy(bridgeRef.get().adParam);
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute; a null result leaves the previous policy
         * field untouched, and a new one is stored and announced to the listener with the id
         * 10000.
         */
        protected void deliverPolicy(VastMidRollAdPolicy policy) {
            super.onPostExecute(policy);
            if (policy != null && bridgeRef != null && bridgeRef.get() != null) {
                bridgeRef.get().policy = policy;
                if (bridgeRef.get().forwardAction != null) {
                    bridgeRef.get().forwardAction.onPreLoadAdSec(10000, policy);
                }
                LogUtils.info("adlog midRoll policy count: " + bridgeRef.get().policy.getCount());
            }
        }

    }

    //处理5s拿不到广告加载成功状态
    private static class LoadTimerTask extends TimerTask {

        /**
         * Written from the bridge thread by startTimer, pauseTimer and resumeTimer and read on the
         * Timer thread; elapsedMs counts only unpaused ticks.
         */
        public boolean paused;
        public int elapsedMs;
        private WeakReference<MidAdBridgeImpl> bridgeRef;

        public LoadTimerTask(WeakReference<MidAdBridgeImpl> bridgeRef) {
            this.bridgeRef = bridgeRef;
        }

        @Override
        public void run() {
            // Returning before the increment freezes the count, so time spent paused is not
            // charged against the 5000 ms budget.
            if (paused) {
                return;
            }
            try {
                // Ticks run every 100 ms, so after 50 unpaused ticks elapsedMs reaches 5000 and
                // the stop is posted to the handler thread; an exception here, such as from a
                // cleared reference, is only logged.
                if (elapsedMs >= 5000) {
                    bridgeRef.get().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.info("adlog midRoll 没拿到广告加载成功状态，5s停掉广告");
                            // The wrapper is stopped only if it still reports playing; the timer
                            // is stopped in both cases.
                            if (bridgeRef.get().isAdPlaying()) {
                                bridgeRef.get().adWrapper.stop(AdErrorEnum.MID_AD_PRE_COUNT_DOWN_BLOCK.getCode());
                            }
                            bridgeRef.get().stopTimer();
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.error("adlog midRoll LoadTimerTask error");
            }
            elapsedMs += 100;
        }
    }

    private void pauseTimer() {
        if (loadTimerTask != null) {
            loadTimerTask.paused = true;
        }
    }

    private void resumeTimer() {
        if (loadTimerTask != null) {
            loadTimerTask.paused = false;
        }
    }

    /**
     * Both task and Timer are nulled so the next startTimer builds a fresh Timer, since a
     * cancelled Timer cannot schedule again; calling it twice is harmless.
     */
    private void stopTimer() {
        LogUtils.info("adlog midRoll midRoll stopTimer");
        if (loadTimerTask != null) {
            loadTimerTask.paused = true;
            loadTimerTask.cancel();
            loadTimerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Reuses the Timer if one exists and cancels any earlier task, so only one count runs; the new
     * task starts at once with a 100 ms period and a count of 0.
     */
    private void startTimer() {
        LogUtils.info("adlog midRoll startTimer");
        if (timer == null) {
            timer = new Timer();
        }
        if (loadTimerTask != null) {
            loadTimerTask.cancel();
        }
        loadTimerTask = new LoadTimerTask(new WeakReference<>(this));
        loadTimerTask.paused = false;
        loadTimerTask.elapsedMs = 0;
        timer.schedule(loadTimerTask, 0, 100);
    }

    /**
     * Every init starts a new task with its own weak reference to this bridge.
     */
    private void loadPolicy() {
        new PolicyLoadTask(new WeakReference<>(this)).execute(adParam);
    }

    public boolean isAdPlaying() {
        return adWrapper != null && adWrapper.isAdPlaying();
    }

    @Override
    public boolean isAdShowing() {
        return adWrapper != null && adWrapper.isAdShowing();
    }

    @Override
    public boolean isAdPaused() {
        return adWrapper != null && adWrapper.isAdPaused();
    }

    @Override
    public boolean handleAction(boolean mute, int error) {
        return adWrapper != null && adWrapper.handleAction(mute, error);
    }

    @Override
    public boolean isAdFinished() {
        return adWrapper != null && adWrapper.isAdFinished();
    }

    @Override
    public ViewGroup getAdView() {
        return adWrapper == null ? null : adWrapper.getAdView();
    }

    @Override
    public AdSsaInfo getAdSsaInfo() {
        return adWrapper.getAdSsaInfo();
    }

    /**
     * The wrapper is built only on the first init and reused later; any ad in progress is stopped
     * with VAST_REQ_IGNORE before the new policy is requested, and the old policy stays in use
     * until the new one arrives.
     */
    @Override
    public void init(Context context, AdParam adParam, IOutAction listener, IOutPlayerController playerController,
                  IOutInfoProvider infoProvider) {
        this.context = context;
        if (this.adWrapper == null) {
            this.adWrapper = new CommonAdWrapper(context);
        }
        this.adParam = adParam;
        // Chosen from sectionId, chid or setId in that order; isParamValid rejects an empty
        // result, which disables mid-roll handling.
        this.adUrl = adParam.getSectionOrSetId();
        this.listener = listener;
        this.playerController = playerController;
        this.infoProvider = infoProvider;
        adWrapper.stop(AdErrorEnum.VAST_REQ_IGNORE.getCode());

        loadPolicy();
        LogUtils.info("adlog midRoll adParam: " + adParam);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {
        // Freezes the watchdog count before pausing the ad so paused time does not count toward
        // the 5s limit.
        pauseTimer();
        adWrapper.pause();
    }

    @Override
    public void resume() {
        resumeTimer();
        adWrapper.resume();
    }

    /**
     * The watchdog always stops, but the wrapper is stopped and the flags are cleared only while
     * an ad is showing.
     */
    @Override
    public void stop(int error) {
        LogUtils.info("adlog midRoll stop: ");
        stopTimer();
        if (adWrapper != null && adWrapper.isAdShowing()) {
            adWrapper.stop(error);
            seekByUser = false;
            adPlaying = false;
        }
    }

    /**
     * Unlike stop, this stops and then destroys the wrapper whether or not an ad is showing.
     */
    @Override
    public void destroy(int error) {
        LogUtils.info("adlog midRoll destroy: ");
        stopTimer();
        if (adWrapper != null) {
            adWrapper.stop(error);
            seekByUser = false;
            adPlaying = false;
            adWrapper.destroy(error);
        }
    }

    @Override
    public void onPlayerEvent(int error) {
        if (adWrapper != null) {
            adWrapper.onPlayerEvent(error);
        }
    }

    @Override
    public void setSeekByUser(boolean seekByUser) {
        this.seekByUser = seekByUser;
    }

    @Override
    public void onPositionUpdate(final int position) {
        // The work is posted to the handler, so callers may report positions from any thread and
        // the wrapper is only driven from the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isParamValid()) {
                    LogUtils.error("adlog midRoll param error");
                    return;
                }

                int action = resolveMidRollAction(position);

                switch (action) {
                // reset must come before init, and init takes adParam after resolveMidRollAction
                // has written mrIndex and showCountDown into it, so the wrapper preloads the
                // chosen slot.
                case 0:
                    adWrapper.reset();
                    adWrapper.init(adParam, forwardAction, playerController, infoProvider);
                    adWrapper.preloadAd();
                    startTimer();
                    break;

                case 1:
                    adWrapper.preShowAd();
                    break;

                case 2:
                    adWrapper.showAd();
                    break;

                default:
                    break;
                }
            }
        });
    }

    private boolean isParamValid() {
        return adWrapper != null && !TextUtils.isEmpty(adUrl) && adParam != null;
    }

    /**
     * 根据当前播放位置决定中插广告的处理：
     * 0  距最近的广告时间点10秒：预加载广告
     * 1  距最近的广告时间点5秒：预加载广告显示
     * 2  到达广告时间点：广告显示
     * -1 不处理
     */
    private int resolveMidRollAction(int position) {
        // A null infoProvider counts as enabled; only an explicit false disables mid-roll.
        if (infoProvider != null && !infoProvider.isMidAdEnabled()) {
            return -1;
        }

        //没数据即没有请求到相应政策，那么本次秒内放弃中插广告
        if (policy == null || policy.getCount() == 0) {
            return -1;
        }
        ArrayList<VastMidRollAdPolicy.PlayTime> list = policy.getPlayTimes();
        VastMidRollAdPolicy.PlayTime nearestTime = null;
        // Walks the first getCount() entries of getPlayTimes(); a null list ends the walk with -1
        // and null entries are skipped.
        for (int index = 0; index < policy.getCount(); index++) {
            if (list == null) {
                return -1;
            }
            VastMidRollAdPolicy.PlayTime playTime = list.get(index);
            if (playTime == null) {
                continue;
            }

            long time = playTime.getTime();
            // Keeps the earliest time at or after position that is unplayed or repeatable; with
            // times 30 and 60 at position 20, 30 is kept and 60 fails the comparison.
            if (nearestTime == null || nearestTime.getTime() >= time) {
                if (time >= position) {
                    if (!playTime.isPlayed()) { //hasPlayed 播过了的不算
                        nearestTime = playTime;
                    } else if (playTime.isRepeatable()) { // 已播过但允许再次播放
                        nearestTime = playTime;
                    }
                }
            }
        }
        if (nearestTime == null) {
            //广告于这个时间段不满足
        } else if (nearestTime.getTime() - position == 10) {
            LogUtils.info("adlog midRoll: hasplayed---seekToByUser： " + nearestTime.isPlayed() + seekByUser);
            // A point already played is preloaded again only after a user seek, and never while an
            // ad is still on screen.
            if (nearestTime.isPlayed() && !seekByUser) {
                return -1;
            }

            if (adWrapper.isAdShowing()) {
                return -1;
            }

            LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);

            // 更新传入的数据
            adParam.mrIndex = nearestTime.getIndex();
            adParam.showCountDown = nearestTime.isShowCountDown();
            seekByUser = false;

            return 0;
        } else if (nearestTime.getTime() - position == 5) {
            LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);
            return 1;
        } else if (nearestTime.getTime() == position) {
            // Marked played before showing, so a non-repeatable point is never chosen again and a
            // repeatable one needs a user seek to be preloaded again.
            nearestTime.setPlayed(true);
            LogUtils.info("adlog midRoll: currentPos---nearestTime： " + position);
            return 2;
        }

        if (nearestTime != null && position > nearestTime.getTime()) {
            if (seekByUser) {
                seekByUser = false;
            }
        }
        return -1;
    }

}
