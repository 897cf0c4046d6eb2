/*
 * Hosts a video player view and all of its overlay UI: portrait and landscape control bars, a
 * loading animation, error and replay panes, ad controls, a poster or pause-ad image, a quality
 * picker, a danmaku layer, and drag gestures for seek, volume and brightness. Player callbacks
 * arrive on the listener field and become posted runnables or typed messages on mHandler, which
 * runs on the main looper, updates the views and reports to an OnPlayStatusListener. Setters only
 * store configuration, and realPlay reads it when it builds the request string, so they must be
 * called before play. initView inflates and wires every view and must run first;
 * onDetachedFromWindow undoes its registrations, stops the player and sets mVideoView to null.
 * Full screen works by moving the inflated layout into the activity's decor view and moving it
 * back afterwards.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.zalnera.feedback.FeedBackListener;
import com.zalnera.feedback.FeedBackManager;
import com.zalnera.player.PPTVPlayerStatusListener;
import com.zalnera.sdk.PlayType;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.zalnera.videoplayer.bean.PPTVPlayCost;
import com.mivaro.mobile.mp.OnBackPressedListener;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactActivity;
import com.mivaro.mobile.mp.sloader.preloadreact.PreLoadReactDelegate;
import com.mivaro.mobile.mp.snmodule.video.SVideoContextModule;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

/**
 * Serves three roles at once: it is the click listener for every clickable overlay view, the React
 * lifecycle listener (only onHostDestroy does any work), and the row-click listener of the quality
 * picker. Nearly every view field stays null until initView has run, so methods that touch them
 * without a null check depend on that call having happened first.
 */
public class SVideoController extends FrameLayout implements View.OnClickListener, LifecycleEventListener, LegibilityView.ItemClickListener {

    /**
     * These are the `what` codes of the messages that mHandler handles. They only need to be
     * distinct from one another. ON_CONTINUE_PLAY and ON_HIND_CONTROLLER_DELAY are public; the
     * private codes are used only inside this class.
     */
    public static final int ON_CONTINUE_PLAY = 6001;
    public static final int ON_HIND_CONTROLLER_DELAY = 7001;
    /**
     * Scale used to turn a live seek-bar percentage into mSeekPos and back. Worked example:
     * onProgressChanged at progress 75 gives (100-75)*1800/100 = 450. onPrepared then computes 100
     * - 450*100/1800 = 75, which restores the same percentage.
     */
    private static final long LIVE_DURATION = 1800;
    private static final int ON_START = 1002;
    private static final int ON_STATUS = 1003;
    private static final int ON_ONBUFFERING_UPDATE = 1004;
    private static final int ON_BUFFER_START = 1005;
    private static final int ON_BUFFER_END = 1006;
    private static final int ON_REPLAY = 3000;
    private static final int ON_UPDATE_PROGRESS = 4000;
    private static final int ON_PROGRESS = 5000;
    private static final int ON_PLAY_END = 8001;
    private static final int ON_ERROR = 9001;
    private static final int ON_RAND_TIME_DANMU = 9901;
    private static final int ON_PLAY_ERROR = 9002;
    /**
     * Both seek bars use a 0–100 range, so every progress calculation in this class works in whole
     * percent rather than in player time.
     */
    protected static final int MAXPROGRESS = 100;
    /**
     * Name of the SharedPreferences file that holds the last chosen quality name. The key inside
     * it is "rate" + mUserName, so each user name keeps its own choice.
     */
    private static final String SP_NAME_RATE_NAME = "rateName";
    protected PPTVView mVideoView = null;
    private FrameLayout mContentLayout;
    private View mControllerLayoutPort = null;
    private View mControllerLayoutLand = null;
    private TextView mCurrentTimeTvPort = null;
    private TextView mCurrentTimeTvLand = null;
    private TextView mDurationTvPort = null;
    private TextView mDurationTvLand = null;
    private SeekBar mSeekBarPort = null;
    private SeekBar mSeekBarLand = null;
    /**
     * Holds the last status code delivered by onStatus. Codes 701 and 702 never reach this field,
     * and neither does 2000 while the stored value is 12. Play, pause, seek and danmaku logic
     * branch on it; the ON_STATUS handler shows the pause icon for 7, the play icon for 8, and
     * also clears the bars for 5 and 10.
     */
    private int mStatus = 0;
    private ImageView ivPlayOrPausePort;
    private ImageView ivPlayOrPauseLand;
    private ImageView ivFullScreenOrNot;
    private ImageView ivBackView;
    private TextView mTvReportError;
    private ImageView ivErrorBack;
    private ImageView ivRetryBack;
    private ImageView ivAdBackView;
    /**
     * liveStartTime marks the left end of the live seek bar in wall-clock milliseconds.
     * livePlayertime is the wall-clock moment the live position maps to; 0 means no live seek has
     * been made. liveSeektime is how many milliseconds behind now to start, and realPlay sends it
     * as seconds.
     */
    private long liveStartTime;
    private long liveSeektime = 0;
    private long livePlayertime = 0;
    /**
     * This flag is true while mViewPalyer sits in the decor view. It is set only at the end of
     * handleSceenLandscape and handSceenPortrait. Those two methods check it first and return
     * early, so a repeated request for the same mode does nothing.
     */
    boolean mIsFullScreen = false;
    private View mLoadingContent;
    private LottieAnimationView mLoadingView;
    private RelativeLayout mRlPlayError;
    private View mReplayLayout;
    private View mLegibilityLayout;
    private TextView mLegibilityButton;
    private LegibilityView mLegibilityView;
    private List<LegibilityBean> dataList;
    private FrameLayout pauseAdFrameLayout;
    /**
     * This one image view shows the pause ad and the poster. It is also handed to the player in
     * initVideoView, and hideCenterPlayView toggles it together with its frame.
     */
    private SimpleDraweeView pauseAdImageView;
    private ImageView pauseAdColseImageView;
    private View mReplayButton;
    private View mInitPlayContent;
    private View mViewPalyer;
    private Button mDanmaBtn;
    private DanmakuView mDanmakuView;
    private boolean showDanmaku;
    private ImageView mIvInitPlayView;
    private boolean mAutoplay;
    private View layoutAdControl;
    private ImageView ivAdLink;
    private ImageView ivAdMute;
    private TextView tvAdCount;
    private ImageView ivAdFullScreen;
    private RelativeLayout rlAdTop;
    /**
     * Container for overlay views supplied through addCoverView/addCoverViews. It is made visible
     * on every add; removing views never hides it again.
     */
    private FrameLayout mRVCoverViewContainer;
    private ImageView mIvLandAudioOrBright;
    private ImageView mIvPortAudioOrBright;
    //播放的回调接口
    private OnPlayStatusListener mOnPlayStatusListener;
    private int mSeekTo = 0;
    private long mSeekPos = 0;
    /**
     * Sent as the ft parameter in mode 2 requests. It is updated whenever a quality switch calls
     * changeFt, so a later fresh play keeps the switched quality.
     */
    private int mCurrentFt = 1;
    private String mUserName;
    private String mToken;
    public String mParam;
    /**
     * Selects the request format in realPlay. 1 sends an encoded URL, 2 builds a playType/vid/sid
     * parameter string, and 4 plays the source URL of the selected dataList entry. Any other value
     * calls play with empty parameters.
     */
    private int mMode;
    private String mUrl = "";
    private String mVideoName;
    private String mVid;
    private String mSid;
    private GestureDetector mGestureDetector;
    /**
     * A value of -1 means "capture a baseline on the next gesture step". endGesture resets both
     * fields to -1, so each vertical drag is measured against the volume or brightness at the
     * moment that drag began.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    private int mScreenWidth, mScreenHeight;
    /**
     * Seek target computed continuously during a horizontal drag by fast_ForWord. It is applied
     * only once, in endGesture, when the finger lifts.
     */
    private long mAfterFastBackProgress = 0;
    private View mLLLandAudioBrightSet, mLLPortAudioBrightSet;
    private ProgressBar mPbLandAudioOrBright, mPbPortAudioOrBright;
    private boolean mIsDetachedFromWindow = false;
    /**
     * Set by onPrepared and onStarted and cleared by onCompletion. While it is false, single taps
     * do not toggle the controls.
     */
    private boolean isReady;
    /**
     * These two flags keep a single touch sequence from being treated as both a horizontal seek
     * and a vertical volume/brightness slide. Whichever starts first blocks the other until
     * endGesture clears both.
     */
    private boolean isFast_Forword;
    private boolean isUp_downScroll;
    /**
     * Compared against PlayType.LIVE and PlayType.VOD values. Live playback changes how progress
     * is shown, how seeks restart the stream, and whether the replay pane appears.
     */
    private int mType = 1;
    /**
     * Besides its use in logging, this string is set as the tag of mViewPalyer.
     * onDetachedFromWindow uses that tag to find the layout among the decor view's children.
     */
    private String TAG = "SVideoContoller";
    private String mPlayBackIP;
    private int mInitialTime;
    /**
     * Sent as a seekTime parameter by realPlay when it is above zero. setInitialTime overwrites
     * it, and ON_CONTINUE_PLAY resets it to 0 before looping.
     */
    private int mSeekTime = 0;
    /**
     * When above zero, this fixed duration replaces the player-reported duration in both duration
     * labels (see setTimeText).
     */
    private int mDurationTime;
    private int mVisibility;
    /**
     * Danmaku entries given through setDanmuList. handleDanmu sends each one once and then clears
     * the list, so a later ON_START does not show them again.
     */
    private List<Object> mDanmuListData;
    private int mFirstWidth;
    private int mFirstHeight;
    private boolean mControls = true;
    private boolean mLoop;
    private boolean mMuted;
    private boolean mPageGesture;
    private int mDirection = -1;
    private float mFast_forward;
    private boolean mShowProgress = true;
    private boolean mShowFullscreenBtn = true;
    private boolean mShowPlaybtn = true;
    private boolean mShowCenterPlayBtn = true;
    private boolean mEnableProgressGesture = false;
    private String mObjectFit;
    private boolean mEnableDanmu;
    private boolean mShowDanmuBtn;
    private DanmakuContext danmakuContext;
    /**
     * While isAdTime or mIsError is true, handlePortOrLand keeps both controller layouts hidden
     * whatever the orientation.
     */
    private boolean isAdTime;
    private boolean mIsError;
    private TextView tvVideoTitle;
    private TextView tvSourceDesPort;
    private TextView tvSourceDesLand;
    private View mTimeSeparatorLand;
    private boolean mRateButtonShow = true;
    private ImageView ivLiveFlagPort;
    private ImageView ivLiveFlagLand;
    private boolean mIsPauseWithAD = false;
    private com.facebook.react.bridge.Callback redClickCallback;
    private View mRedPacketLayout, mRedPacketButton;
    private TextView mRedPacketHint;
    /**
     * Index into dataList of the chosen quality, used in mode 4 for playback and shown in the
     * picker. setRates forces it into [0, size) and falls back to 0.
     */
    private int rateIndex = 0;
    private String mSourceDesc;
    /**
     * Guards initView so its setup runs once per attachment. onDetachedFromWindow resets it, which
     * lets a later initView call run the whole setup again.
     */
    private boolean isFirstEnter = false;
    private String mDeepEyeAppID;
    private String mDeepEyeContentID;
    private boolean mIsDeepEye;
    private float lastVolume = 0.0f;
    private String poster;
    private Map<String, String> mPlayerConfigsMap;
    private Map<String, String> mPlayerBusinessExtMap;
    private Map<String, String> mPlayerSsaCommonExtMap;
    /**
     * Sent as isNeedPlayAd in mode 2 requests. It drops to 0 when the ad countdown reaches zero
     * and on replay, so later requests carry isNeedPlayAd=0.
     */
    private int mIsNeedPlayAd = 0;
    private OnBackPressedListener mOnBackPressedListener;

    //横竖屏
    private int mCurrentOrientation;
    // 存储上一次的音量
    private int mOldStreamVolume;
    //接口用的AudioManager
    private AudioManager mAudioManager;

    /**
     * The constructor only registers for host lifecycle events. No child views exist until
     * initView is called with a context.
     */
    public SVideoController(ThemedReactContext context) {
        super(context);
        context.addLifecycleEventListener(this);
    }

    public boolean isIsDetachedFromWindow() {
        return mIsDetachedFromWindow;
    }

    /**
     * 设置回调
     */
    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        // Callbacks are made from mHandler, from click handlers and from the public control
        // methods. If the field is null, those notifications are skipped.
        this.mOnPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Player callbacks touch views only through mHandler. Typed messages call removeMessages
     * before sendMessage, so at most one message of each kind is pending and the latest one
     * replaces any earlier unhandled one.
     */
    private BasePlayerStatusListener listener = new PPTVPlayerStatusListener() {
        @Override
        public void onAdError(int what, int extra) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This error block appears in three callbacks. mIsError is set before
                    // handlePortOrLand runs, so that method hides both controller layouts. The
                    // back arrow on the error pane is shown only in full screen.
                    mIsError = true;
                    mRlPlayError.setVisibility(VISIBLE);
                    if (mIsFullScreen) {
                        ivErrorBack.setVisibility(VISIBLE);
                    } else {
                        ivErrorBack.setVisibility(INVISIBLE);
                    }
                    layoutAdControl.setVisibility(View.INVISIBLE);
                    handlePortOrLand();
                    hideCenterPlayView(true);
                    // The spinner is stopped only when it is visible, which keeps repeated
                    // callbacks from cancelling an animation that is not running.
                    if (mLoadingContent.getVisibility() == View.VISIBLE) {
                        mLoadingView.cancelAnimation();
                        mLoadingContent.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdFinished() {
            SMPLog.e("pptv_sdk", "---onAdFinished--");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    layoutAdControl.setVisibility(GONE);
                    // Clearing isAdTime lets single taps toggle the controls again. The controls
                    // themselves are not shown here; they return on a tap or through
                    // hiddenControllerTools(false) in ON_START.
                    isAdTime = false;
                }
            });

        }

        @Override
        public void onAdStarted() {
            super.onAdStarted();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Controls are hidden and isAdTime is set, so onSingleTapConfirmed ignores
                    // taps for the length of the ad. ad taps go to layoutAdControl instead.
                    hiddenControllerTools(true);
                    if (mLoadingContent.getVisibility() == View.VISIBLE) {
                        mLoadingView.cancelAnimation();
                        mLoadingContent.setVisibility(View.INVISIBLE);
                    }
                    layoutAdControl.setVisibility(VISIBLE);
                    hideCenterPlayView(true);
                    // isAdMute reports true when the ad volume is 0 or less. The icon therefore
                    // matches whatever volume the ad already starts with.
                    if (isAdMute()) {
                        ivAdMute.setImageResource(R.drawable.smp_icon_ad_voice_close);
                    } else {
                        ivAdMute.setImageResource(R.drawable.smp_icon_ad_voice_open);
                    }
                    isAdTime = true;
                }
            });


        }

        @Override
        public void onPauseAdFinished() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != pauseAdFrameLayout) {
                        pauseAdFrameLayout.setVisibility(INVISIBLE);
                    }
                }
            });
        }

        @Override
        public void onPauseAdView() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != pauseAdFrameLayout) {
                        pauseAdFrameLayout.setVisibility(VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onPlayInfoErrorCode(final String error, String msg) {
            // An error code of "0" produces no error report and no UI change. Any other code is
            // wrapped in an ErrorInfo for ON_ERROR, which passes it to onBinderror.
            if (!"0".equals(error)) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setError(error);
                errorInfo.setErrorMessage(msg);
                Message message = mHandler.obtainMessage(ON_ERROR);
                message.obj = errorInfo;
                mHandler.removeMessages(ON_ERROR);
                mHandler.sendMessage(message);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!"0".equals(error)) {
                        mIsError = true;
                        mRlPlayError.setVisibility(VISIBLE);
                        layoutAdControl.setVisibility(View.INVISIBLE);
                        if (mIsFullScreen) {
                            ivErrorBack.setVisibility(VISIBLE);
                        } else {
                            ivErrorBack.setVisibility(INVISIBLE);
                        }
                        hideCenterPlayView(true);
                        handlePortOrLand();
                        if (mLoadingContent.getVisibility() == View.VISIBLE) {
                            mLoadingView.cancelAnimation();
                            mLoadingContent.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onAdClick(final String title, final int type) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindAdInfo(title, type);
                    }
                }
            });
        }

        @Override
        public void onStatisticInfo(Map<String, String> map, Map<String, String> map1, int i) {
            // Statistics are uploaded on the calling thread, together with the business extension
            // map from setPlayerExtMap, and only while a current activity exists.
            if (getCurrentActivity() != null) {
                StatisticsUtil.uploadPalyerInfo(getCurrentActivity(), map, map1, mPlayerBusinessExtMap, i);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnPlayStatusListener != null) {
                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(int i) {
            // The percentage in arg1 is not read by the handler. Each coalesced
            // ON_ONBUFFERING_UPDATE simply triggers onBindwaiting.
            Message message = mHandler.obtainMessage(ON_ONBUFFERING_UPDATE);
            message.arg1 = i;
            mHandler.removeMessages(ON_ONBUFFERING_UPDATE);
            mHandler.sendMessage(message);
        }

        @Override
        public void onBufferStart() {
            Message msg = mHandler.obtainMessage(ON_BUFFER_START);
            mHandler.removeMessages(ON_BUFFER_START);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onBufferEnd() {
            Message msg = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCompletion() {
            // When looping, ON_CONTINUE_PLAY restarts playback from 0 unless one is already
            // queued. Otherwise the poster or pause-ad image is shown again. ON_PLAY_END is sent
            // in both cases, so onBindended also fires on each loop.
            if (mLoop && !mHandler.hasMessages(ON_CONTINUE_PLAY)) {
                Message message = mHandler.obtainMessage(ON_CONTINUE_PLAY);
                mHandler.sendMessage(message);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideCenterPlayView(false);
                    }
                });
            }
            Message msg = mHandler.obtainMessage(ON_PLAY_END);
            mHandler.sendMessage(msg);
            // Clearing isReady stops taps from toggling the controls until the next onPrepared or
            // onStarted.
            isReady = false;
        }

        @Override
        public void onError(int what, int extra, int position) {
            ErrorInfo errorInfo = new ErrorInfo();
            // Only `extra` is reported as the error code, with an empty message; `what` and
            // `position` are not passed on.
            errorInfo.setError(String.valueOf(extra));
            errorInfo.setErrorMessage("");
            Message message = mHandler.obtainMessage(ON_ERROR);
            message.obj = errorInfo;
            mHandler.removeMessages(ON_ERROR);
            mHandler.sendMessage(message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mIsError = true;
                    mRlPlayError.setVisibility(VISIBLE);
                    layoutAdControl.setVisibility(View.INVISIBLE);
                    if (mIsFullScreen) {
                        ivErrorBack.setVisibility(VISIBLE);
                    } else {
                        ivErrorBack.setVisibility(INVISIBLE);
                    }
                    hideCenterPlayView(true);
                    handlePortOrLand();
                    if (mLoadingContent.getVisibility() == View.VISIBLE) {
                        mLoadingView.cancelAnimation();
                        mLoadingContent.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }


        @Override
        public void onLoading(final boolean bufferStatus) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (bufferStatus) {
                        if (mLoadingContent.getVisibility() != View.VISIBLE) {
                            mLoadingContent.setVisibility(View.VISIBLE);
                            mLoadingView.playAnimation();
                        }

                    } else {
                        if (mLoadingContent.getVisibility() == View.VISIBLE) {
                            mLoadingView.cancelAnimation();
                            mLoadingContent.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }

        @Override
        public void onPrepared() {
            if (mVideoView != null) {
                long totaltime = mVideoView.getDuration();
                isReady = true;
                Integer default_ft = mVideoView.getCurrentFt();
                Integer default_scale = mVideoView.getCurrentScaleType();

                SMPLog.e("pptv_sdk", "onPrepared: totaltime=" + totaltime + ", default_ft=" + default_ft + ", default_scale=" + default_scale);
                // A live stream restores the seek-bar position the user chose. With mSeekPos 0 the
                // percent stays 100, meaning the live edge, and no seek happens. With mSeekPos 450
                // it becomes 100 - 450*100/1800 = 75, and ON_UPDATE_PROGRESS seeks because 75 <
                // 100.
                if (mType == PlayType.LIVE.getValue()) {
                    int percent = 100;
                    if (mSeekPos > 0) {
                        percent = (int) (100 - mSeekPos * 100 / LIVE_DURATION);
                    }
                    Message msg = mHandler.obtainMessage(ON_UPDATE_PROGRESS);
                    msg.arg1 = percent;
                    mHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onProgressUpdate(int current, int duration) {
            SMPLog.e("pptv_sdk", "460 onProgressUpdate current =" + current + ",duration =" + duration);
            // In live mode the current label is fixed at "00:00" and the duration label shows the
            // current wall-clock time as HH:mm:ss. ON_PROGRESS is coalesced, so only the newest
            // labels get drawn.
            if (mType == PlayType.LIVE.getValue()) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(liveStartTime);
                calendar.setTimeInMillis(System.currentTimeMillis());
                String currentTime = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                mHandler.removeMessages(ON_PROGRESS);
                Message msg = mHandler.obtainMessage(ON_PROGRESS);
                Bundle bundle = msg.getData();
                bundle.putString("current", "00:00");
                bundle.putString("duration", currentTime);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                // After a live seek, livePlayertime advances by 1000 ms on every progress
                // callback. Progress is then (livePlayertime - liveStartTime)*100 / (now -
                // liveStartTime). For example, a player time 1,800,000 ms after a start that is
                // 3,600,000 ms before now gives 50.
                if (livePlayertime != 0) {
                    livePlayertime = livePlayertime + 1000;
                    long timeShift = 0;
                    int seekPostion = (int) ((livePlayertime - liveStartTime) * 100 / (System.currentTimeMillis() - liveStartTime - timeShift));
                    if (seekPostion != mSeekBarPort.getProgress()) {
                        mSeekBarPort.setProgress(seekPostion);
                        mSeekBarLand.setProgress(seekPostion);
                    }
                } else {
                    mSeekBarPort.setProgress(100);
                    mSeekBarLand.setProgress(100);
                }
            } else {
                mHandler.removeMessages(ON_PROGRESS);
                Message msg = mHandler.obtainMessage(ON_PROGRESS);
                Bundle bundle = msg.getData();
                bundle.putString("current", NumberFormatUtils.secToTime(current));
                bundle.putString("duration", NumberFormatUtils.secToTime(duration));
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                // For on-demand playback, progress is current*100/duration, so 30 of 120 gives 25.
                // It is skipped when duration is 0, and the bars are written only when the value
                // changes.
                if (duration != 0) {
                    int seekPostion = (int) (current * 100.0f / duration);
                    if (seekPostion != mSeekBarPort.getProgress()) {
                        mSeekBarPort.setProgress(seekPostion);
                        mSeekBarLand.setProgress(seekPostion);
                    }
                }
            }
            // Starts an auto-hide timer of 8000 ms once the controls are seen visible, but not
            // during a horizontal drag. Because of the hasMessages check, later callbacks do not
            // push the timer back; it counts from the first callback after the controls appeared.
            if (isControllerToolsVisiable() && !isFast_Forword) {
                if (!mHandler.hasMessages(ON_HIND_CONTROLLER_DELAY)) {
                    Message msg = mHandler.obtainMessage(ON_HIND_CONTROLLER_DELAY);
                    mHandler.sendMessageDelayed(msg, 8000);
                }
            }
        }

        @Override
        public void changFtEnd(int ft) {
            super.changFtEnd(ft);
        }

        // ON_START clears the spinner, shows the controls, applies objectFit and starts danmaku.
        // The posted runnable then sets up the quality picker. It checks mVideoView again because
        // a detach in between sets it to null.
        @Override
        public void onStarted() {
            if (mVideoView != null) {
                Message message = mHandler.obtainMessage(ON_START);
                mHandler.removeMessages(ON_START);
                mHandler.sendMessage(message);
                isReady = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mVideoView != null) {
                            hideCenterPlayView(true);
                            // In mode 4 the list comes from setRates. The button label and picker
                            // selection follow rateIndex, and the controls are re-shown whenever
                            // the selection changes. An empty list hides the button and skips the
                            // rest of the setup.
                            if (mMode == 4) {
                                if (dataList == null || dataList.size() == 0) {
                                    mLegibilityButton.setVisibility(INVISIBLE);
                                    return;
                                }
                                if (!mRateButtonShow) {
                                    mLegibilityButton.setVisibility(INVISIBLE);
                                } else {
                                    mLegibilityButton.setVisibility(VISIBLE);
                                }
                                mLegibilityView.setData(dataList);
                                if (mLegibilityView.getSelectIndex() != rateIndex) {
                                    mLegibilityView.setSelectIndex(rateIndex);
                                    if (dataList != null && rateIndex < dataList.size() && rateIndex >= 0) {
                                        mLegibilityButton.setText(dataList.get(rateIndex).getName());
                                    }
                                    hiddenControllerTools(false);
                                }
                            } else {
                                // In other modes the list is rebuilt from the player's own
                                // bitrates. find is the index of the player's current quality. A
                                // saved choice (the local rateIndex, which shadows the field) that
                                // differs from it and is watchable triggers changeFt. Example:
                                // saved name at index 2, player on 0, so the player switches to
                                // entry 2 and the picker shows 2.
                                dataList = BitrateUtil.initLegibilityData(mVideoView);
                                if (dataList == null || dataList.size() == 0) {
                                    mLegibilityButton.setVisibility(INVISIBLE);
                                } else {
                                    if (!mRateButtonShow) {
                                        mLegibilityButton.setVisibility(INVISIBLE);
                                    } else {
                                        mLegibilityButton.setVisibility(VISIBLE);
                                    }
                                    mLegibilityView.setData(dataList);
                                    int rateIndex = getRateIndex();
                                    int find = -1;
                                    find = BitrateUtil.getCurrentFtIndex(mVideoView);
                                    if (find >= 0 && find < dataList.size()) {
                                        LegibilityBean legibilityBean = dataList.get(find);
                                        if (legibilityBean != null) {
                                            mLegibilityButton.setText(legibilityBean.getName());
                                        }
                                    }

                                    if ((rateIndex >= 0) && (rateIndex != find)) {
                                        LegibilityBean bean = dataList.get(rateIndex);
                                        if (bean.isWatch()) {
                                            mVideoView.changeFt(Integer.valueOf(bean.getValue()));
                                            mCurrentFt = bean.getValue();
                                            find = rateIndex;
                                        }
                                    }
                                    if (mLegibilityView.getSelectIndex() != find && find >= 0 && find < dataList.size()) {
                                        mLegibilityView.setSelectIndex(find);
                                        mLegibilityButton.setText(dataList.get(find).getName());
                                        hiddenControllerTools(false);
                                    }
                                }
                            }
                        }
                    }
                });
                // Startup timings reported by the player are written to the log only.
                PPTVPlayCost cost = mVideoView.getPPTVPlayCost();
                SMPLog.e("pptv_sdk", "onStarted: streamSdkCost=" + cost.streamSdkCost + ", requestAdCost=" + cost.requestAdCost + ", videoPlayCost=" + cost.videoPlayCost + ", p2pFristKeyCost=" + cost.p2pFristKeyCost);
            }

        }

        @Override
        public void onStoped() {
            SMPLog.e("pptv_sdk", "player onStoped");

        }

        @Override
        public void onSeekComplete(int serverSideOffset, int skipStop) {
            Message msg = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStatus(int status) {

            SMPLog.e("pptv_sdk", "onStatus: status=" + mStatus + ", new status=" + status);
            // Codes 701 and 702 return before mStatus is touched, so they never change the icons.
            // Code 2000 arriving while mStatus is 12 triggers a replay and leaves mStatus at 12.
            if (status == 701 || status == 702) {
                return;
            }
            if (status == 2000 && mStatus == 12) {
                mHandler.sendEmptyMessage(ON_REPLAY);
                return;
            }
            // mStatus is written on the callback's thread before the message is queued. The
            // handler reads the field when it runs, so a burst of status changes results in one
            // icon update showing the latest value.
            mStatus = status;
            Message message = mHandler.obtainMessage(ON_STATUS);
            mHandler.removeMessages(ON_STATUS);
            mHandler.sendMessage(message);
        }

        @Override
        public void onResolutionChanged(int resolution) {

        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onAdSizeChanged(int width, int height) {

        }

        @Override
        public void onAdWebViewVisibleChanged(int i) {

        }

        @Override
        public void onAdCountDown(final int countTime) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Once the countdown reaches 0 or goes below it, mIsNeedPlayAd is cleared, so
                    // a later play or retry request sends isNeedPlayAd=0.
                    if (countTime <= 0) {
                        mIsNeedPlayAd = 0;
                    }
                    tvAdCount.setText(countTime + "");
                }
            });
        }

        @Override
        public void onPaused() {

        }

    };

    /**
     * Handles a tap on a picker row. The listener always hears onBindClickRate first. An entry
     * that is not watchable only reports onBindCantPlay. Mode 4 restarts with the entry's URL,
     * while other modes call changeFt. Each of these switch paths ends by showing the loading
     * animation.
     */
    @Override
    public void onItemClick(int position) {
        if (mVideoView != null) {
            mLegibilityLayout.setVisibility(INVISIBLE);
            if (dataList != null && position < dataList.size()) {
                LegibilityBean bean = dataList.get(position);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindClickRate(bean.getValue(), bean.getName(), bean.isWatch());
                }
                if (!bean.isWatch()) {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindCantPlay();
                    }
                    return;
                } else {
                    if (mMode == 4) {
                        if (rateIndex == position) {
                            return;
                        }
                        // The current position is converted to whole seconds and resent so the new
                        // source starts at the same point. For example, 95,400 ms becomes
                        // "seekTime=95"; at 0 seconds no seekTime is sent.
                        int t = mVideoView.getCurrentPosition() / 1000;
                        String seekTime = null;
                        try {
                            if (t > 0) {
                                seekTime = String.format("%s=%s", "seekTime", t);
                            }
                            String url = bean.getSrc();
                            if (TextUtils.isEmpty(url)) {
                                if (mOnPlayStatusListener != null) {
                                    mOnPlayStatusListener.onBindCantPlay();
                                }
                            } else {
                                // The quality name is saved before switching, so getRateIndex can
                                // restore it for this user name on later plays and in setRates.
                                saveRate(getContext(), bean.getName());
                                mLegibilityButton.setText(bean.getName());
                                rateIndex = position;
                                mVideoView.playUrl(getContext(), url, seekTime);
                            }
                        } catch (Exception e) {
                            SMPLog.e(e.toString());
                        }
                    } else {
                        saveRate(getContext(), bean.getName());
                        mLegibilityButton.setText(bean.getName());
                        // The name is saved and shown even when the player is already on that ft.
                        // The early return only skips the redundant changeFt and the spinner.
                        if (mVideoView.getCurrentFt() == bean.getValue()) {
                            return;
                        }
                        mCurrentFt = bean.getValue();
                        mVideoView.changeFt(Integer.valueOf(bean.getValue()));
                    }
                    mLoadingContent.setVisibility(View.VISIBLE);
                    mLoadingView.playAnimation();
                }
            }
        }
    }

    /**
     * Bound to the main looper, so every handler case and posted runnable can touch views.
     * onDetachedFromWindow clears it completely, which also stops the 250 ms time ticker set up in
     * initView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_CONTINUE_PLAY:
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindplay();
                    }
                    // Resetting mSeekTime through setInitialTime makes a looped restart begin at 0
                    // rather than at the configured initial time.
                    setInitialTime(0);
                    play();
                    break;
                case ON_PLAY_END:
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindended();
                    }
                    // The replay pane appears only when not looping and not live. Its back arrow,
                    // like the error pane's, is shown only in full screen.
                    if (!mLoop && mType != PlayType.LIVE.getValue()) {
                        mReplayLayout.setVisibility(View.VISIBLE);
                        if (mIsFullScreen) {
                            ivRetryBack.setVisibility(VISIBLE);
                        } else {
                            ivRetryBack.setVisibility(INVISIBLE);
                        }
                        pauseAdFrameLayout.setVisibility(INVISIBLE);
                    }
                    break;
                case ON_BUFFER_START:
                    mLoadingContent.setVisibility(View.VISIBLE);
                    mLoadingView.playAnimation();
                    break;
                case ON_BUFFER_END:
                    mLoadingContent.setVisibility(View.INVISIBLE);
                    mLoadingView.cancelAnimation();
                    break;
                case ON_REPLAY: {
                    if (mVideoView != null) {
                        mVideoView.replay();
                    }
                    break;
                }
                case ON_START:
                    if (mLoadingContent.getVisibility() == View.VISIBLE) {
                        mLoadingView.cancelAnimation();
                        mLoadingContent.setVisibility(View.INVISIBLE);
                    }
                    hiddenControllerTools(false);
                    if (mVideoView != null) {
                        // objectFit values map onto player scale types. Any other value, or null,
                        // leaves the player's current scale type unchanged.
                        if ("contain".equals(mObjectFit)) {
                            mVideoView.changeScaleType(1);
                        } else if ("fill".equals(mObjectFit)) {
                            mVideoView.changeScaleType(0);
                        } else if ("cover".equals(mObjectFit)) {
                            mVideoView.changeScaleType(2);
                        }
                    }

                    handleDanmu();
                    break;
                // Both portrait and landscape icons are updated together, so switching orientation
                // never shows a stale icon. Statuses 5 and 10 also reset the progress, the
                // buffered amount and the current-time labels to zero.
                case ON_STATUS:
                    // 7: 播放中, 8: 暂停, 5/10: 重置进度
                    if (mStatus == 7) {
                        ivPlayOrPausePort.setImageResource(R.drawable.smp_icon_pause_port);
                        ivPlayOrPauseLand.setImageResource(R.drawable.smp_icon_pause_land);
                    } else if (mStatus == 8) {
                        ivPlayOrPausePort.setImageResource(R.drawable.smp_icon_play_port);
                        ivPlayOrPauseLand.setImageResource(R.drawable.smp_icon_play_land);
                    } else if (mStatus == 5 || mStatus == 10) {
                        ivPlayOrPausePort.setImageResource(R.drawable.smp_icon_play_port);
                        ivPlayOrPauseLand.setImageResource(R.drawable.smp_icon_play_land);
                        mSeekBarPort.setProgress(0);
                        mSeekBarPort.setSecondaryProgress(0);
                        mSeekBarLand.setProgress(0);
                        mSeekBarLand.setSecondaryProgress(0);
                        mCurrentTimeTvPort.setText(NumberFormatUtils.secToTime(0));
                        mCurrentTimeTvLand.setText(NumberFormatUtils.secToTime(0));
                    }
                    break;
                case ON_ONBUFFERING_UPDATE:
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindwaiting();
                    }
                    break;
                case ON_UPDATE_PROGRESS: {
                    // A percent below 100 seeks to percent plus the player's getBoxplayTimeOffset
                    // value and reports onSeeking. At 100 only the bars are set.
                    int percent = msg.arg1;
                    if (percent < 100) {
                        if (mVideoView != null) {
                            int duration = (int) mVideoView.getBoxplayTimeOffset();
                            long livePlayTime = percent + duration;
                            mVideoView.seek((int) livePlayTime);
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onSeeking();
                            }
                        }
                    }
                    mSeekBarPort.setProgress(percent);
                    mSeekBarLand.setProgress(percent);
                    break;
                }
                case ON_PROGRESS:
                    Bundle bundle = msg.getData();
                    String currentText = bundle.getString("current");
                    String durationText = bundle.getString("duration");
                    setTimeText(currentText, durationText);
                    break;
                case ON_ERROR: {
                    // The ErrorInfo built by onError or onPlayInfoErrorCode is passed on
                    // unchanged.
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBinderror(errorInfo);
                    }
                    break;
                }
                case ON_HIND_CONTROLLER_DELAY: {
                    hiddenControllerTools(true);
                    break;
                }
                case ON_RAND_TIME_DANMU: {
                    // Each queued entry is parsed from its text form. A missing or unparsable
                    // colour leaves -1, which addDanmaku turns into white, and an empty text adds
                    // nothing.
                    Map<String, String> map = handleDanmuData2Map((String) msg.obj);
                    String text = map.get("text");
                    String color = map.get("color");
                    int danmaColor = -1;
                    try {
                        danmaColor = Color.parseColor(color);
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(text)) {
                        addDanmaku(text, danmaColor, false);
                    }
                    break;
                }
                default:
                    break;

            }
        }
    };

    /**
     * Does nothing unless a current activity exists and the setup has not run since the last
     * attach. Most view fields stay null until it completes, so callers must invoke it before
     * play, setters that touch views, or gestures.
     */
    public void initView(Context context) {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity != null && !isFirstEnter) {
            isFirstEnter = true;
            mCurrentOrientation = currentActivity.getResources().getConfiguration().orientation;
            // Only PreLoadReactActivity hosts get keep-screen-on and the back-press hook. With the
            // hook, a back press in full screen returns to portrait. onDetachedFromWindow clears
            // both.
            if (currentActivity instanceof PreLoadReactActivity) {
                currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PreLoadReactDelegate preLoadReactDelegate = ((PreLoadReactActivity) currentActivity).getPreLoadReactDelegate();
                mOnBackPressedListener = new OnBackPressedListener() {
                    @Override
                    public void onBackPressed() {
                        if (mIsFullScreen) {
                            setScreen(false);
                        }
                    }
                };
                preLoadReactDelegate.addOnBackPressedListener(mOnBackPressedListener);
            }
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
            mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
            LayoutInflater inflater;
            // With a ThemedReactContext the activity's inflater is used instead of the context's
            // own.
            if (context instanceof ThemedReactContext) {
                inflater = (LayoutInflater) ((ThemedReactContext) context).getCurrentActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } else {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            mViewPalyer = inflater.inflate(R.layout.smp_view_svideo_player, null, false);
            // The tag lets onDetachedFromWindow recognise this layout among the decor view's
            // children after a full-screen move.
            mViewPalyer.setTag(TAG);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mViewPalyer, params);
            // 直播进度以一小时前为起点
            liveStartTime = System.currentTimeMillis() - 3600000L;
            mContentLayout = (FrameLayout) mViewPalyer.findViewById(R.id.layout_content);
            mLegibilityButton = (TextView) mViewPalyer.findViewById(R.id.tv_legibility);
            mLegibilityButton.setOnClickListener(this);
            mLegibilityLayout = mViewPalyer.findViewById(R.id.legibility_Layout);
            mLegibilityView = (LegibilityView) mViewPalyer.findViewById(R.id.legibilityView);
            mLegibilityView.setItemClickListener(this);
            mRedPacketLayout = mViewPalyer.findViewById(R.id.rl_red_packet);
            mRedPacketButton = mViewPalyer.findViewById(R.id.rl_red_button);
            mRedPacketHint = (TextView) mViewPalyer.findViewById(R.id.tv_red_packet_hint);
            mRedPacketButton.setOnClickListener(this);
            pauseAdFrameLayout = (FrameLayout) mViewPalyer.findViewById(R.id.pause_ad_fl);
            pauseAdImageView = (SimpleDraweeView) mViewPalyer.findViewById(R.id.pause_ad_iv);
            pauseAdImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            pauseAdColseImageView = (ImageView) mViewPalyer.findViewById(R.id.pause_ad_close);
            pauseAdColseImageView.setOnClickListener(this);
            ivFullScreenOrNot = (ImageView) mViewPalyer.findViewById(R.id.ic_fullscreen_or_not);
            ivFullScreenOrNot.setOnClickListener(this);
            ivPlayOrPausePort = (ImageView) mViewPalyer.findViewById(R.id.iv_pause_or_play_port);
            ivPlayOrPausePort.setOnClickListener(this);
            ivPlayOrPauseLand = (ImageView) mViewPalyer.findViewById(R.id.iv_pause_or_play_land);
            ivPlayOrPauseLand.setOnClickListener(this);
            ivBackView = (ImageView) mViewPalyer.findViewById(R.id.iv_back);
            ivBackView.setOnClickListener(this);
            ivAdBackView = (ImageView) mViewPalyer.findViewById(R.id.iv_ad_back);
            ivAdBackView.setOnClickListener(this);
            ivRetryBack = (ImageView) mViewPalyer.findViewById(R.id.iv_replay_back);
            ivRetryBack.setOnClickListener(this);
            ivErrorBack = (ImageView) mViewPalyer.findViewById(R.id.iv_error_back);
            ivErrorBack.setOnClickListener(this);
            mTvReportError = (TextView) mViewPalyer.findViewById(R.id.tv_report_error);
            mTvReportError.setOnClickListener(this);
            tvVideoTitle = (TextView) mViewPalyer.findViewById(R.id.tv_video_title);
            tvSourceDesLand = (TextView) mViewPalyer.findViewById(R.id.tv_sourceDesc_land);
            tvSourceDesPort = (TextView) mViewPalyer.findViewById(R.id.tv_sourceDesc_port);
            ivLiveFlagPort = (ImageView) mViewPalyer.findViewById(R.id.iv_live_flag_port);
            ivLiveFlagLand = (ImageView) mViewPalyer.findViewById(R.id.iv_live_flag_land);
            layoutAdControl = mViewPalyer.findViewById(R.id.layout_ad_control);
            layoutAdControl.setOnClickListener(this);
            ivAdFullScreen = (ImageView) mViewPalyer.findViewById(R.id.iv_ad_full_screen);
            ivAdFullScreen.setOnClickListener(this);
            ivAdLink = (ImageView) mViewPalyer.findViewById(R.id.iv_ad_link_button);
            ivAdLink.setOnClickListener(this);
            ivAdMute = (ImageView) mViewPalyer.findViewById(R.id.iv_ad_mute);
            ivAdMute.setOnClickListener(this);
            tvAdCount = (TextView) mViewPalyer.findViewById(R.id.tv_ad_count);
            mViewPalyer.findViewById(R.id.tv_skip_ad).setOnClickListener(this);
            rlAdTop = (RelativeLayout) mViewPalyer.findViewById(R.id.rl_ad_top);
            mLoadingContent = mViewPalyer.findViewById(R.id.plbsv_loading_content);
            mLoadingView = (LottieAnimationView) mViewPalyer.findViewById(R.id.plbsv_loading);
            mRlPlayError = (RelativeLayout) mViewPalyer.findViewById(R.id.rl_play_error);
            mViewPalyer.findViewById(R.id.iv_retry).setOnClickListener(this);
            mReplayLayout = mViewPalyer.findViewById(R.id.rl_replay_content);
            mReplayButton = mViewPalyer.findViewById(R.id.ll_replay_button);
            mReplayButton.setOnClickListener(this);
            mInitPlayContent = mViewPalyer.findViewById(R.id.rl_init_play);
            mIvInitPlayView = (ImageView) mViewPalyer.findViewById(R.id.iv_init_play);
            mIvInitPlayView.setOnClickListener(this);
            mControllerLayoutPort = mViewPalyer.findViewById(R.id.main_controller_port);
            mControllerLayoutLand = mViewPalyer.findViewById(R.id.main_controller_land);
            mCurrentTimeTvPort = (TextView) mViewPalyer.findViewById(R.id.current_time_port);
            mDurationTvPort = (TextView) mViewPalyer.findViewById(R.id.duration_time_port);
            mSeekBarPort = (SeekBar) mViewPalyer.findViewById(R.id.seekbar_port);
            mCurrentTimeTvLand = (TextView) mViewPalyer.findViewById(R.id.current_time_land);
            mDurationTvLand = (TextView) mViewPalyer.findViewById(R.id.duration_time_land);
            mTimeSeparatorLand = mViewPalyer.findViewById(R.id.time_separator_land);
            mSeekBarLand = (SeekBar) mViewPalyer.findViewById(R.id.seekbar_land);
            mRVCoverViewContainer = (FrameLayout) mViewPalyer.findViewById(R.id.slf_coverview_container);
            mLLLandAudioBrightSet = mViewPalyer.findViewById(R.id.ll_land_audio_bright_set);
            mIvLandAudioOrBright = (ImageView) mViewPalyer.findViewById(R.id.iv_land_audio_or_bright);
            mPbLandAudioOrBright = (ProgressBar) mViewPalyer.findViewById(R.id.pb_land_audio_or_bright);
            mLLPortAudioBrightSet = mViewPalyer.findViewById(R.id.ll_port_audio_bright_set);
            mIvPortAudioOrBright = (ImageView) mViewPalyer.findViewById(R.id.iv_port_audio_or_bright);
            mPbPortAudioOrBright = (ProgressBar) mViewPalyer.findViewById(R.id.pb_port_audio_or_bright);
            // The max is set before the listeners are attached, so progress values written later
            // are always read as percentages.
            mSeekBarPort.setMax(MAXPROGRESS);
            mSeekBarLand.setMax(MAXPROGRESS);
            SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (seekBar != null && mVideoView != null && mType != PlayType.LIVE.getValue()) {
                        int progress = seekBar.getProgress();
                        SMPLog.e("pptv_sdk", "mType = " + mType);
                        if (mType == PlayType.LIVE.getValue()) {
                            long offset = System.currentTimeMillis() - liveStartTime;
                            livePlayertime = (long) (progress * offset / 100.0f) + liveStartTime;
                            liveSeektime = (long) (offset * (100 - progress) / 100.0f);
                            mVideoView.stop(false);
                            play();
                        } else {
                            // Maps the released bar position onto the duration. For example, a
                            // duration of 120000 at progress 40 seeks to 48000. Live streams are
                            // excluded by the outer condition.
                            mVideoView.seek((int) (mVideoView.getDuration() * progress / 100L));
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onSeeking();
                            }
                        }
                        SMPLog.e("pptv_sdk", "onStopTrackingTouch mSeekTo = " + mSeekTo);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags count, and not in statuses 5 or 10. In live mode the
                    // position is stored in mSeekPos, so progress 75 gives (100-75)*1800/100 =
                    // 450, which onPrepared maps back.
                    if (fromUser && mStatus != 10 && mStatus != 5) {
                        SMPLog.i("pptv_sdk", "onProgressChanged: status=" + mStatus);
                        if (mType == PlayType.LIVE.getValue()) {
                            mSeekPos = (100 - progress) * LIVE_DURATION / 100L;
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
            };
            mSeekBarPort.setOnSeekBarChangeListener(seekBarChangeListener);
            mSeekBarLand.setOnSeekBarChangeListener(seekBarChangeListener);
            mDanmaBtn = (Button) mViewPalyer.findViewById(R.id.btn_danma);
            mDanmaBtn.setOnClickListener(this);
            mDanmakuView = (DanmakuView) mViewPalyer.findViewById(R.id.danmaku_view);
            mDanmakuView.enableDanmakuDrawingCache(true);
            // prepared() is the point where danmaku become usable. showDanmaku gates both
            // addDanmaku and the polling loop in handleDanmu.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    showDanmaku = true;
                    mDanmakuView.start();
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }
            });
            danmakuContext = DanmakuContext.create();
            // The parser supplies an empty list, so the danmaku view starts blank and every entry
            // is added at runtime through addDanmaku.
            mDanmakuView.prepare(mDanmakuParser, danmakuContext);
            mVideoView = (PPTVView) mViewPalyer.findViewById(R.id.video_view);
            // The poster/pause-ad image view is handed to the player here. The status listener is
            // attached right after, so callbacks start from this point.
            mVideoView.initVideoView(context, pauseAdImageView);
            mVideoView.setKeepLastFrame(true);
            mVideoView.setOnPlayerStatusListener(listener);
            mVideoView.setAdScaleType(0);
            mVideoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The finger-up step is handled before the detector sees the event, so a
                    // pending seek is applied and the indicators are hidden. The detector's result
                    // is returned; its onDown returns true, so the view keeps receiving the rest
                    // of the gesture.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        endGesture();
                    }
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            // Runs after the view has been attached. It registers this controller in
            // SVideoContextModule under the native id tag, and enters full screen when the
            // activity started in landscape.
            mVideoView.post(new Runnable() {
                @Override
                public void run() {
                    Object nativeId = getTag(R.id.view_tag_native_id);
                    if (null != nativeId) {
                        SVideoContextModule svideoContextModule = ((ReactContext) getContext()).getNativeModule(SVideoContextModule.class);
                        if (null != svideoContextModule) {
                            svideoContextModule.addIntoCache(nativeId.toString(), SVideoController.this);
                        }
                    }
                    if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        handleDirection(-90, true);
                    }
                }
            });
            // 每 250ms 回调一次播放进度
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reports the current time every 250 ms, but only while mStatus is 7 and a
                    // listener is set. The runnable re-posts itself every time; only
                    // removeCallbacksAndMessages in onDetachedFromWindow stops it.
                    if (mStatus == 7 && mOnPlayStatusListener != null && mVideoView != null) {
                        mOnPlayStatusListener.onBindtimeupdate(mVideoView.getRelTime(), mVideoView.getDuration());
                    }
                    mHandler.postDelayed(this, 250);
                }
            }, 250);
            // The audio manager is needed by requestAudioFocus and abandonAudioFocus, which are
            // first reached through realPlay and the pause paths.
            mAudioManager = getAudioManager(context);
        }
    }

    public AudioManager getAudioManager(Context context) {
        // The result is cached in mAudioManager. If there is no application context, the
        // previously cached value, possibly null, is returned.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mAudioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * Waits in 500 ms steps until the danmaku view reports prepared. Then each non-null entry is
     * queued with a random 0–999 ms delay so they do not all appear together, and the list is
     * cleared. Nothing happens when danmaku are disabled or no list was set.
     */
    private void handleDanmu() {
        if (mEnableDanmu) {
            if (mDanmuListData != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (showDanmaku) {
                            for (Object host : mDanmuListData) {
                                if (host != null) {
                                    Message message = mHandler.obtainMessage(ON_RAND_TIME_DANMU);
                                    message.obj = host.toString();
                                    mHandler.sendMessageDelayed(message, new Random().nextInt(1000));
                                }
                            }
                            mDanmuListData.clear();
                        } else {
                            mHandler.postDelayed(this, 500);
                        }
                    }
                }, 500);
            }
        }
    }


    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector go on to deliver scroll and tap events
            // for this touch.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            SMPLog.d("zh:::++++双击双击双击双击");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Passing the current visibility as the hide flag makes each tap toggle the controls:
            // visible controls are hidden and hidden ones are shown.
            if (!isAdTime && isReady) {
                hiddenControllerTools(isControllerToolsVisiable());
            }
            return super.onSingleTapConfirmed(e);
        }

        /**
         * e1：点击屏幕的手指坐标
         * e2：实时移动屏幕的手指坐标
         * distanceX：滑动 前一次位置与当前位置的距离（注意是做每次回调进行距离的累计，是能看到滑动路程的一部分） +代表往左滑，-代表往右滑
         * distanceY：滑动 前一次位置与当前位置的距离（注意是做每次回调进行距离的累计，是能看到滑动路程的一部分）+代表往上滑，-代表往下滑
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Screen size is read again on each step because it changes with orientation. All
            // distances are measured from the gesture's start point e1 to the current point e2,
            // not per callback.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();

            float e1x = e1.getX();
            float e1y = e1.getY();
            float e2x = e1.getX();
            float e2y = e1.getY();

            int y = (int) e2.getY();
            int x = (int) e2.getX();
            // box is the divisor for vertical slides: half the screen width in landscape and 180dp
            // in portrait. oldY is start Y minus current Y, so an upward drag gives a positive
            // value and raises the level.
            int box = mScreenWidth / 2;
            float oldY = e1y - y;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                box = getDp2Px(180);
                oldY = e2y - y;
            }
            float xdistance = x - e1x;
            float ydistance = y - e1y;
            // A horizontal drag counts once it exceeds 30dp and outweighs the vertical drag. The
            // fraction is distance/(width - 30dp), so at density 3 on a 1080px-wide screen a 330px
            // drag gives 330/990 ≈ 0.33 of the duration.
            if (Math.abs(xdistance) > getDp2Px(30) && Math.abs(xdistance) > Math.abs(ydistance) && !isUp_downScroll) {
                if (mEnableProgressGesture && mType != PlayType.LIVE.getValue()) {
                    isFast_Forword = true;
                    mFast_forward = xdistance / (mScreenWidth - getDp2Px(30));
                    fast_ForWord(mFast_forward);
                }
            } else if ((Math.abs(ydistance) > getDp2Px(30) && (e1x > (mScreenWidth * 1.0 / 2))) && (Math.abs(ydistance) > Math.abs(xdistance)) && !isFast_Forword) {
                if (!isFullScreen()) {
                    if (mPageGesture && x > (mScreenWidth * 1.0 / 2)) {
                        onVolumeSlide(oldY / box);
                    }
                } else {
                    if (mPageGesture && x > (mScreenWidth * 1.0 / 2)) {
                        onVolumeSlide(oldY / box);

                    }
                }
            } else if (Math.abs(ydistance) > getDp2Px(30) && e1x < mScreenWidth * 1.0 / 2 && Math.abs(ydistance) > Math.abs(xdistance) && !isFast_Forword) {
                if (!isFullScreen()) {
                    if (mPageGesture && x < mScreenWidth * 1.0 / 2) {
                        onBrightnessSlide(oldY / box);
                    }
                } else {
                    if (mPageGesture && x < mScreenWidth * 1.0 / 2) {
                        onBrightnessSlide(oldY / box);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    /**
     * Callbacks are made from this class's handler, click handlers and public control methods.
     * onBindtimeupdate arrives every 250 ms during playback, and onBindfullScreenchange passes
     * "horizontal" or "vertical".
     */
    public interface OnPlayStatusListener {
        public void onBindCantPlay();

        public void onBindplay();

        public void onBindpause();

        public void onBindwaiting();

        public void onBindended();

        public void onBindtimeupdate(long currentTime, long duration);

        public void onBinderror(ErrorInfo errorInfo);

        public void onBindfullScreenchange(boolean fullScreen, String orientation);

        public void onStop();

        public void onSeeking();

        public void onBindAdInfo(String url, int type);

        public void onBindReport();

        public void onBindClickRate(int value, String name, boolean watch);

        public void onBindClickSkipAd();

    }

    /**
     * 90 and -90 both request sensor landscape and enter full screen; 0 requests portrait and
     * leaves it. Any other value does nothing. The work is posted to mHandler, so it runs on the
     * main thread after the current message.
     */
    public void handleDirection(final int direction, boolean isEnd) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getCurrentActivity();
                if (90 == direction) {
                    if (null != activity) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        handleSceenLandscape(activity);
                    }
                } else if (-90 == direction) {
                    if (null != activity) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        handleSceenLandscape(activity);
                    }
                } else if (0 == direction) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    handSceenPortrait(activity);
                }
            }
        });

    }

    /**
     * Adding a cover view makes the container visible. index follows ViewGroup.addView semantics,
     * where -1 appends.
     */
    public void addCoverView(View coverView, int index) {
        if (mRVCoverViewContainer != null) {
            mRVCoverViewContainer.setVisibility(View.VISIBLE);
            mRVCoverViewContainer.addView(coverView, index);
        }
    }

    public void addCoverViews(List<View> views) {
        if (mRVCoverViewContainer != null) {
            mRVCoverViewContainer.setVisibility(View.VISIBLE);
            for (final View view : views) {
                mRVCoverViewContainer.addView(view);
            }
        }
    }

    public void removeCoverView(View view) {
        if (mRVCoverViewContainer != null) {
            mRVCoverViewContainer.removeView(view);
        }
    }

    public void removeCoverViewAt(int index) {
        if (mRVCoverViewContainer != null) {
            mRVCoverViewContainer.removeViewAt(index);
        }
    }

    public void removeAllCoverViews() {
        if (mRVCoverViewContainer != null) {
            mRVCoverViewContainer.removeAllViews();
        }
    }

    public int getCoverChildCount() {
        if (mRVCoverViewContainer != null) {
            return mRVCoverViewContainer.getChildCount();
        }
        return 0;
    }

    public View getCoverChildAt(int index) {
        if (mRVCoverViewContainer != null) {
            return mRVCoverViewContainer.getChildAt(index);
        }
        return null;
    }

    public void setAdVolume(int volume) {
        if (mVideoView != null) {
            mVideoView.setADVolume(volume);
        }
    }

    public boolean isAdMute() {
        if (mVideoView != null) {
            // The ad counts as muted when its volume is 0 or below. With no video view this
            // returns false.
            if (mVideoView.getADVolume() > 0) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    public void setPlayBackupIP(String playBackupIP) {
        mPlayBackIP = playBackupIP;
    }

    public void setIsNeedPlayAd(int isNeedPlayAd) {
        mIsNeedPlayAd = isNeedPlayAd;
    }

    public void setCurrentFt(int ft) {
        mCurrentFt = ft;
    }

    public void setVideoName(String videoName) {
        mVideoName = videoName;
    }

    public void setUserName(String username) {
        mUserName = username;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setSeekTime(int seekTime) {
        mSeekTime = seekTime;
    }

    /**
     * A positive mDurationTime replaces the player-reported duration text in both labels.
     * Otherwise the text passed in from ON_PROGRESS is used.
     */
    public void setTimeText(String currentText, String durationText) {
        mCurrentTimeTvLand.setText(currentText);
        mCurrentTimeTvPort.setText(currentText);
        if (mDurationTime > 0) {
            mDurationTvLand.setText("" + NumberFormatUtils.secToTime(mDurationTime));
            mDurationTvPort.setText("" + NumberFormatUtils.secToTime(mDurationTime));
        } else {
            mDurationTvLand.setText(durationText);
            mDurationTvPort.setText(durationText);
        }
    }

    /**
     * 播放视频
     */
    public void play() {
        // Does nothing after a detach, when mVideoView has been set to null.
        if (null == mVideoView) {
            return;
        }
        realPlay();
    }

    public void realPlay() {
        // Resets the visible state before each start: seek-bar visibility from mShowProgress, the
        // error and replay panes hidden, live markers cleared, the spinner on, and the title and
        // source description refreshed. Audio focus is requested before the player is called.
        if (mShowProgress) {
            if (mSeekBarLand != null) {
                mSeekBarLand.setVisibility(VISIBLE);
            }
            if (mSeekBarPort != null) {
                mSeekBarPort.setVisibility(VISIBLE);
            }
        } else {
            if (mSeekBarLand != null) {
                mSeekBarLand.setVisibility(INVISIBLE);
            }
            if (mSeekBarPort != null) {
                mSeekBarPort.setVisibility(INVISIBLE);
            }
        }
        mIsError = false;
        mRlPlayError.setVisibility(INVISIBLE);
        mReplayLayout.setVisibility(INVISIBLE);
        ivLiveFlagPort.setVisibility(GONE);
        ivLiveFlagLand.setVisibility(GONE);
        mDurationTvPort.setVisibility(VISIBLE);
        mDurationTvLand.setVisibility(VISIBLE);
        mTimeSeparatorLand.setVisibility(VISIBLE);
        mLoadingContent.setVisibility(View.VISIBLE);
        mLoadingView.playAnimation();
        if (!TextUtils.isEmpty(mVideoName)) {
            tvVideoTitle.setText(mVideoName);
        }
        if (!TextUtils.isEmpty(mSourceDesc)) {
            tvSourceDesPort.setVisibility(VISIBLE);
            tvSourceDesLand.setVisibility(VISIBLE);
            tvSourceDesPort.setText(getContext().getString(R.string.txt_video_source_des, mSourceDesc));
            tvSourceDesLand.setText(getContext().getString(R.string.txt_video_source_des, mSourceDesc));
        } else {
            tvSourceDesPort.setVisibility(INVISIBLE);
            tvSourceDesLand.setVisibility(INVISIBLE);
        }

        requestAudioFocus();
        // A paused on-demand stream is resumed in place instead of building a new request, so its
        // position is kept. A paused live stream goes on to a fresh request.
        if (mStatus == 8 && mType != PlayType.LIVE.getValue()) {
            mVideoView.resume();
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindplay();
            }
            return;
        }
        String params = "";
        switch (mMode) {
            // Mode 1 sends "encodeurl=<mUrl>", adding "&seekTime=N" when mSeekTime is above 0, for
            // example "encodeurl=URL&seekTime=30".
            case 1: {
                params = String.format("%s=%s", "encodeurl", mUrl);
                if (mSeekTime > 0) {
                    params = String.format("%s&%s=%d", params, "seekTime", mSeekTime);
                }
                mParam = params;
                break;
            }
            case 2: {
                // For on-demand playback the string starts "playType=1", then adds seekTime and
                // vid when present, for example "playType=1&seekTime=30&vid=V". Common parameters
                // follow after the type branch.
                if (mType == PlayType.VOD.getValue()) {
                    params = String.format("%s=%s", "playType", 1);
                    if (mSeekTime > 0) {
                        params = String.format("%s&%s=%d", params, "seekTime", mSeekTime);
                    }
                    if (!TextUtils.isEmpty(mVid)) {
                        params = String.format("%s&%s=%s", params, "vid", mVid);
                    }
                } else {
                    // Live requests start with "playType=2". The duration labels are hidden, the
                    // live markers shown, and both seek bars disabled. Their touch listeners
                    // consume every event, so the bars cannot be dragged.
                    if (mType == PlayType.LIVE.getValue()) {
                        params = String.format("%s=%s", "playType", 2);
                        ivLiveFlagPort.setVisibility(VISIBLE);
                        ivLiveFlagLand.setVisibility(VISIBLE);
                        mDurationTvPort.setVisibility(GONE);
                        mDurationTvLand.setVisibility(GONE);
                        mTimeSeparatorLand.setVisibility(GONE);
                        mSeekBarLand.setClickable(false);
                        mSeekBarLand.setEnabled(false);
                        mSeekBarLand.setSelected(false);
                        mSeekBarLand.setFocusable(false);
                        mSeekBarPort.setClickable(false);
                        mSeekBarPort.setEnabled(false);
                        mSeekBarPort.setSelected(false);
                        mSeekBarPort.setFocusable(false);
                        mSeekBarPort.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        mSeekBarLand.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    }
                    // liveSeektime is held in milliseconds and sent in seconds, so 360000 ms
                    // becomes "seekTime=360". vid and sid are added only when they are non-empty.
                    if (liveSeektime > 0) {
                        params = String.format("%s&%s=%d", params, "seekTime", liveSeektime / 1000);
                    }
                    if (!TextUtils.isEmpty(mVid)) {
                        params = String.format("%s&%s=%s", params, "vid", mVid);
                    }
                    if (!TextUtils.isEmpty(mSid)) {
                        params = String.format("%s&%s=%s", params, "sid", mSid);
                    }
                }
                // Every mode 2 request then carries ft, isNeedPlayAd, token and username, an
                // optional playBackupIP, the player config parameters, and finally appplt.
                params = String.format("%s&%s=%s", params, "ft", mCurrentFt);
                params = String.format("%s&%s=%s", params, "isNeedPlayAd", mIsNeedPlayAd);
                params = String.format("%s&%s=%s", params, "token", mToken);
                params = String.format("%s&%s=%s", params, "username", mUserName);
                if (!TextUtils.isEmpty(mPlayBackIP)) {
                    params = String.format("%s&%s=%s", params, "playBackupIP", mPlayBackIP);
                }
                params = toAddPlayerConfigParams(params);
                params = String.format("%s&%s=%s", params, "appplt", "aph");
                mParam = params;
                break;
            }
            case 4:
                try {
                    // Mode 4 plays the selected dataList entry's URL, with an optional seekTime
                    // plus the config parameters as extra arguments. When dataList is null or
                    // rateIndex is outside it, no playback call is made. It returns early, so the
                    // generic play call below never runs for this mode.
                    if (mSeekTime > 0) {
                        params = String.format("%s=%s", "seekTime", mSeekTime);
                    }
                    params = toAddPlayerConfigParams(params);
                    Message message = mHandler.obtainMessage(ON_BUFFER_START);
                    mHandler.removeMessages(ON_BUFFER_START);
                    mHandler.sendMessage(message);
                    if (dataList != null && rateIndex >= 0 && rateIndex < dataList.size()) {
                        LegibilityBean bean = dataList.get(rateIndex);
                        mVideoView.playUrl(getContext(), bean.getSrc(), params);
                        setPlaySsaCommonExt(mPlayerSsaCommonExtMap);
                    }
                } catch (Exception e) {
                    SMPLog.e(e.toString());
                }
                return;
            default:
                break;
        }
        try {
            // The spinner is shown through ON_BUFFER_START before the player is asked to play.
            // Exceptions from the player call are logged and not rethrown.
            Message message = mHandler.obtainMessage(ON_BUFFER_START);
            mHandler.removeMessages(ON_BUFFER_START);
            mHandler.sendMessage(message);
            mVideoView.play(getContext(), params);
            setPlaySsaCommonExt(mPlayerSsaCommonExtMap);
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
    }

    private void setPlaySsaCommonExt(Map<String, String> map) {
        // Only a non-empty map is applied. Reflection checks at runtime that the player class has
        // setStaticInfo(Map); when it does not, getMethod throws NoSuchMethodException, which is
        // caught, so the call is skipped.
        if (null != map && map.size() > 0 && null != mVideoView) {
            try {
                Method method = mVideoView.getClass().getMethod("setStaticInfo", Map.class);
                if (null != method) {
                    mVideoView.setStaticInfo(map);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String toAddPlayerConfigParams(String params) {
        // Starts from built-in defaults and replaces each one with a non-empty value of the same
        // key from mPlayerConfigsMap.
        String tunnel = "dev";
        String platform = "1048576";
        String appver = "1.0";
        String appid = "YOUR_APP_ID";
        String terminalCategory = "15";
        String adPlatform = "1048576";
        String cdnJumpType = "shop.phone.android";
        String mipChannel = "example.channel";
        String currentscene = "defaultxcx.example";
        if (null != mPlayerConfigsMap) {
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("tunnel"))) {
                tunnel = mPlayerConfigsMap.get("tunnel");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("platform"))) {
                platform = mPlayerConfigsMap.get("platform");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("appver"))) {
                appver = mPlayerConfigsMap.get("appver");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("appid"))) {
                appid = mPlayerConfigsMap.get("appid");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("terminalCategory"))) {
                terminalCategory = mPlayerConfigsMap.get("terminalCategory");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("adPlatform"))) {
                adPlatform = mPlayerConfigsMap.get("adPlatform");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("cdnJumpType"))) {
                cdnJumpType = mPlayerConfigsMap.get("cdnJumpType");
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("mipChannel"))) {
                mipChannel = mPlayerConfigsMap.get("mipChannel");
            }
            // scenes, statisticsPlatForm (sent under the key "sports") and contCoprChl are
            // appended only when present in the map; they have no defaults.
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("scenes"))) {
                params = String.format("%s&%s=%s", params, "scenes", mPlayerConfigsMap.get("scenes"));
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("statisticsPlatForm"))) {
                params = String.format("%s&%s=%s", params, "sports", mPlayerConfigsMap.get("statisticsPlatForm"));
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("contCoprChl"))) {
                params = String.format("%s&%s=%s", params, "contCoprChl", mPlayerConfigsMap.get("contCoprChl"));
            }
            if (!TextUtils.isEmpty(mPlayerConfigsMap.get("currentscene"))) {
                currentscene = mPlayerConfigsMap.get("currentscene");
            }
        }
        // These keys are always appended, followed by a fixed controlaudiomanager=0 and ismute set
        // to the current mMuted value.
        params = String.format("%s&%s=%s", params, "adPlatform", adPlatform);
        params = String.format("%s&%s=%s", params, "cdnJumpType", cdnJumpType);
        params = String.format("%s&%s=%s", params, "mipChannel", mipChannel);
        params = String.format("%s&%s=%s", params, "currentscene", currentscene);
        params = String.format("%s&%s=%s", params, "tunnel", tunnel);
        params = String.format("%s&%s=%s", params, "platform", platform);
        params = String.format("%s&%s=%s", params, "appver", appver);
        params = String.format("%s&%s=%s", params, "appid", appid);
        params = String.format("%s&%s=%s", params, "terminalCategory", terminalCategory);
        params = String.format("%s&%s=%s", params, "controlaudiomanager", "0");
        params = String.format("%s&%s=%s", params, "ismute", mMuted);
        // isDeepEye=1 and both ids are sent only when the flag is set and both ids are non-empty;
        // otherwise only isDeepEye=0 is sent.
        if (mIsDeepEye && !TextUtils.isEmpty(mDeepEyeContentID) && !TextUtils.isEmpty(mDeepEyeAppID)) {
            params = String.format("%s&%s=%s", params, "isDeepEye", "1");
            params = String.format("%s&%s=%s", params, "deepEyeContentID", mDeepEyeContentID);
            params = String.format("%s&%s=%s", params, "deepEyeAppID", mDeepEyeAppID);
        } else {
            params = String.format("%s&%s=%s", params, "isDeepEye", "0");
        }
        return params;
    }

    public void performPlay() {
        // Used for the initial play tap, retry and replay. The listener hears onBindplay, the
        // controls are hidden, and the start overlay disappears.
        if (mVideoView != null) {
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindplay();
            }
            play();
            hiddenControllerTools(true);
            mInitPlayContent.setVisibility(INVISIBLE);
        }
    }

    /**
     * 通知系统获取音频焦点
     */
    private boolean requestAudioFocus() {
        // Asks for transient focus on the music stream. mAudioManager must have been set by
        // initView first.
        int result = mAudioManager.requestAudioFocus(mAfChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 通知系统放弃音频焦点
     */
    private void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(mAfChangeListener);
    }

    // AudioFocus listener, 监听系统其它多媒体请求获取或释放音频焦点的事件

    private AudioManager.OnAudioFocusChangeListener mAfChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                // After a transient loss playback is paused while focus stays registered, so a
                // later AUDIOFOCUS_GAIN can resume it: a live stream restarts through stop and
                // play, while on-demand playback resumes in place. A permanent loss stops playback
                // and abandons focus.
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//短暂失去焦点
                        if (mVideoView != null && mStatus == 7) {
                            mVideoView.pause(mIsPauseWithAD);
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onBindpause();
                            }
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) { //获得焦点
                        if (mVideoView != null && mStatus == 8) {
                            if (mType == PlayType.LIVE.getValue()) {
                                stop();
                                play();
                            } else {
                                requestAudioFocus();
                                mVideoView.resume();
                            }
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onBindplay();
                            }
                        }
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) { //失去焦点
                        if (mVideoView != null && mStatus == 7) {
                            mVideoView.stop(true);
                            if (mOnPlayStatusListener != null) {
                                mOnPlayStatusListener.onStop();
                            }
                        }
                        abandonAudioFocus();
                    }
                }
            };

    public void playOrPause() {
        if (null != mVideoView) {
            // Statuses 7 and 702 pause and give up audio focus. Status 8 resumes, with live going
            // through play and therefore a fresh request. Other statuses leave playback unchanged.
            if (mStatus == 7 || mStatus == 702) {
                abandonAudioFocus();
                mVideoView.pause(mIsPauseWithAD);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindpause();
                }
            } else if (mStatus == 8) {
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
                if (mType == PlayType.LIVE.getValue()) {
                    play();
                } else {
                    requestAudioFocus();
                    mVideoView.resume();
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Focus is abandoned before pausing. mIsPauseWithAD is passed to the player's pause on
        // every pause path.
        if (null != mVideoView) {
            abandonAudioFocus();
            mVideoView.pause(mIsPauseWithAD);
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindpause();
            }
        }
    }


    /**
     * 恢复播放
     */
    public void resume() {
        // Live playback is restarted through stop and then play, which builds a new request using
        // the current liveSeektime. On-demand playback resumes in place after requesting focus.
        // onBindplay is sent either way.
        if (mType == PlayType.LIVE.getValue()) {
            stop();
            play();
        } else if (null != mVideoView) {
            requestAudioFocus();
            mVideoView.resume();
        }
        if (mOnPlayStatusListener != null) {
            mOnPlayStatusListener.onBindplay();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        if (null != mVideoView) {
            // stop(false) is the plain stop used by retry, replay and detach; the only stop(true)
            // call is on a permanent audio-focus loss.
            mVideoView.stop(false);
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onStop();
            }
        }
    }

    /**
     * 调整播放进度
     */
    public void seek(int position) {
        // Seeks only in statuses 7, 702 or 8. The position is kept within the stream: below 1
        // becomes 1, and at or past the end becomes 99% of the duration. For example, 70000 on a
        // 60000 duration becomes 59400.
        if (null != mVideoView && (mStatus == 7 || mStatus == 702 || mStatus == 8)) {
            if (position < 1) {
                position = 1;
            } else if (mVideoView != null && position >= mVideoView.getDuration()) {
                position = (int) (0.99 * mVideoView.getDuration());
            }
            if (mVideoView != null) {
                mVideoView.seek(position);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onSeeking();
                }
            }
        }
    }

    public long getDuration() {
        if (null != mVideoView) {
            return mVideoView.getDuration();
        } else {
            return 0L;
        }
    }

    public long getCurrentTime() {
        if (null != mVideoView) {
            return mVideoView.getRelTime();
        } else {
            return 0L;
        }
    }


    //是否全屏
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isPlaying() {
        // An ad that is playing counts as playing, whatever the stored status.
        return null != mVideoView && (mVideoView.isAdPlaying() || mStatus == 7);
    }

    public void replay() {
        stop();
        // The ad flag is cleared before restarting, so the replay request carries isNeedPlayAd=0.
        mIsNeedPlayAd = 0;
        performPlay();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each id maps to one action below.
        if (v.getId() == R.id.pause_ad_close) {
            closePauseAD();
        } else if (v.getId() == R.id.iv_retry) {
            stop();
            performPlay();
        } else if (v.getId() == R.id.ll_replay_button) {
            replay();
        } else if (v.getId() == R.id.iv_pause_or_play_port || v.getId() == R.id.iv_pause_or_play_land) {
            SMPLog.e("pptv_sdk", "mStatus =" + mStatus);
            // The centre play button starts a fresh play in statuses 5 and 10, pauses in 7 or 702,
            // and resumes in 8 (live through resume, which restarts the stream). Other statuses
            // are only logged.
            if (mStatus == 5 || mStatus == 10) {
                play();
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
            } else if (mStatus == 7 || mStatus == 702) {
                abandonAudioFocus();
                mVideoView.pause(mIsPauseWithAD);
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindpause();
                }
            } else if (mStatus == 8) {
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindplay();
                }
                if (mType == PlayType.LIVE.getValue()) {
                    resume();
                } else {
                    requestAudioFocus();
                    mVideoView.resume();
                }
            } else {
                SMPLog.e("pptv_sdk", "unknown state: " + mStatus);
            }
        } else if (v.getId() == R.id.ic_fullscreen_or_not) {
            setScreen(false);
        } else if (v.getId() == R.id.btn_danma) {
            // The danmaku toggle follows the view's current shown state. mEnableDanmu is updated
            // as well, so handleDanmu and the button style agree with it.
            if (mDanmakuView.isShown()) {
                mEnableDanmu = false;
                mDanmakuView.hide();
            } else {
                mEnableDanmu = true;
                mDanmakuView.show();
            }
            handleDamuBtnStyleStatus();
        } else if (v.getId() == R.id.tv_legibility) {
            // Opening the quality picker first hides the controls so the two panels do not
            // overlap. refreshView redraws the rows with the current selection.
            hiddenControllerTools(true);
            mLegibilityLayout.setVisibility(VISIBLE);
            mLegibilityView.refreshView();
        } else if (v.getId() == R.id.iv_back
                || v.getId() == R.id.iv_ad_back
                || v.getId() == R.id.iv_replay_back
                || v.getId() == R.id.iv_error_back) {
            setScreen(false);
        } else if (v.getId() == R.id.iv_ad_mute) {
            if (isAdMute()) {
                setAdVolume(1);
                ivAdMute.setImageResource(R.drawable.smp_icon_ad_voice_open);
            } else {
                setAdVolume(0);
                ivAdMute.setImageResource(R.drawable.smp_icon_ad_voice_close);
            }
        } else if (v.getId() == R.id.iv_ad_full_screen) {
            setScreen(false);
        } else if (v.getId() == R.id.iv_ad_link_button) {
            mVideoView.playAdDetail();
        } else if (v.getId() == R.id.layout_ad_control) {
            mVideoView.playAdDetail();
        } else if (v.getId() == R.id.iv_init_play) {
            performPlay();
        } else if (v.getId() == R.id.rl_red_button) {
            // The red-packet callback receives {"type":"fullscreentip","value":""} as a JSON
            // string, and then the screen mode is toggled.
            if (redClickCallback != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "fullscreentip");
                map.put("value", "");
                JSONObject jsonObject = new JSONObject(map);
                redClickCallback.invoke(jsonObject.toString());
            }
            setScreen(false);
        } else if (v.getId() == R.id.tv_report_error) {
            Activity activity = getCurrentActivity();
            if (null != activity) {
                // Sends a feedback report with mUserName in both of the first two argument
                // positions and a fixed code and description. Both result callbacks are empty, so
                // the outcome is not acted on here.
                FeedBackManager.getInstance(activity.getApplicationContext())
                        .uploadFeedBack(mUserName, mUserName,
                                "012500", "小程序视频播放失败",
                                new FeedBackListener() {
                                    @Override
                                    public void onSuccess(int result) {
                                    }

                                    @Override
                                    public void onFail(String errorinfo) {

                                    }
                                });
                if (mOnPlayStatusListener != null) {
                    mOnPlayStatusListener.onBindReport();
                }
            }
        } else if (v.getId() == R.id.tv_skip_ad) {
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onBindClickSkipAd();
            }
        }
    }

    public void hideCenterPlayView(boolean show) {
        // true hides the poster/pause-ad image and its frame, false shows both. Playback start
        // hides them, while completion and setPoster show them.
        if (show) {
            pauseAdImageView.setVisibility(INVISIBLE);
            pauseAdFrameLayout.setVisibility(INVISIBLE);
        } else {
            pauseAdImageView.setVisibility(VISIBLE);
            pauseAdFrameLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * 手离开屏幕,手势结束
     */
    private void endGesture() {
        // Resets the volume and brightness baselines. If a horizontal drag happened, the stored
        // target is applied, as a restart for live or a seek for on-demand playback. Then both
        // gesture flags are cleared and the level indicators hidden.
        mVolume = -1;
        mBrightness = -1f;
        if (isFast_Forword) {

            if (null != mVideoView) {
                if (mType == PlayType.LIVE.getValue()) {
                    mVideoView.stop(false);
                    play();
                } else {
                    mVideoView.seek((int) mAfterFastBackProgress);
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSeeking();
                    }
                }
            }
        }
        isFast_Forword = false;
        isUp_downScroll = false;
        if (mLLLandAudioBrightSet.getVisibility() == View.VISIBLE) {
            mLLLandAudioBrightSet.setVisibility(View.INVISIBLE);
        }
        if (mLLPortAudioBrightSet.getVisibility() == View.VISIBLE) {
            mLLPortAudioBrightSet.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Teardown runs in this order: drop the red-packet callback, leave the module cache, clear
        // keep-screen-on and the back-press hook, and take the layout out of the decor view. After
        // that the handler is cleared, audio focus released, and the player stopped and released.
        // Nulling mVideoView makes later null-checked calls do nothing.
        redClickCallback = null;
        isFirstEnter = false;
        SVideoContextModule svideoContextModule = ((ReactContext) getContext()).getNativeModule(SVideoContextModule.class);
        if (null != svideoContextModule) {
            Object nativeId = getTag(R.id.view_tag_native_id);
            if (null != nativeId) {
                svideoContextModule.removeCache(nativeId.toString());
            }
        }
        Activity mActivity = getCurrentActivity();
        if (mActivity != null && mActivity instanceof PreLoadReactActivity) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PreLoadReactDelegate preLoadReactDelegate = ((PreLoadReactActivity) mActivity).getPreLoadReactDelegate();
            if (null != mOnBackPressedListener) {
                preLoadReactDelegate.removeOnBackPressedListener(mOnBackPressedListener);
            }
        }
        // The decor view is searched when full screen was active or the activity started in
        // landscape. Any child tagged with TAG, which is where mViewPalyer goes in full screen, is
        // removed.
        if ((mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE || mIsFullScreen) && mActivity != null) {
            View contentView = mActivity.getWindow().getDecorView();
            if (contentView instanceof ViewGroup) {
                ViewGroup rootView = (ViewGroup) contentView;
                int childCount = rootView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = rootView.getChildAt(i);
                    Object tag = childView.getTag();
                    if (null != tag && TAG.equals(tag.toString())) {
                        rootView.removeView(childView);
                    }
                }
            }
        }
        if (mHandler != null) {
            // Clearing every callback and message stops the 250 ms ticker, pending auto-hide,
            // danmaku queue and player callbacks from touching views after detach.
            mHandler.removeCallbacksAndMessages(null);
        }
        abandonAudioFocus();
        if (null != mVideoView) {
            mVideoView.stop(false);
            if (mOnPlayStatusListener != null) {
                mOnPlayStatusListener.onStop();
            }
            mVideoView.unInitVideoView();
            mVideoView.setOnPlayerStatusListener(null);
            mVideoView = null;
        }
        mIsDetachedFromWindow = true;
    }

    /**
     * 关闭暂停广告
     */
    private void closePauseAD() {
        // The player is asked to stop the pause ad only when the pause-ad frame is currently
        // visible.
        if (null != pauseAdFrameLayout) {
            if (pauseAdFrameLayout.getVisibility() == VISIBLE) {
                if (null != mVideoView) {
                    mVideoView.stopPauseAD();
                }
            }
        }
    }


    private void onBrightnessSlide(float percent) {
        // Brightness is a window attribute in 0.01–1.0. The baseline is read once per drag; a
        // value of 0 or below, including the window's "not overridden" setting, starts from 0.01.
        // For example, a baseline of 0.5 and a fraction of 0.3 give 0.8, shown as 80.
        final Window window = getCurrentActivity().getWindow();

        isUp_downScroll = true;
        final float curPercent;
        if (mBrightness < 0) {
            mBrightness = window.getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.01f;
            } else if (mBrightness > 1.0f) {
                mBrightness = 1.0f;
            }
        }
        WindowManager.LayoutParams lpa = window.getAttributes();
        lpa.screenBrightness = mBrightness + percent;
        if (lpa.screenBrightness > 1.0f)
            lpa.screenBrightness = 1.0f;
        else if (lpa.screenBrightness < 0.01f)
            lpa.screenBrightness = 0.01f;
        window.setAttributes(lpa);
        curPercent = Math.abs((int) (lpa.screenBrightness * 100));
        // The indicator goes on the landscape or portrait overlay depending on full screen, and
        // endGesture hides both.
        if (mIsFullScreen) {
            if (mLLLandAudioBrightSet.getVisibility() != VISIBLE) {
                mLLLandAudioBrightSet.setVisibility(VISIBLE);
            }
            mIvLandAudioOrBright.setImageResource(R.drawable.smp_icon_player_land_bright);
            mPbLandAudioOrBright.setProgress((int) curPercent);
        } else {
            if (mLLPortAudioBrightSet.getVisibility() != VISIBLE) {
                mLLPortAudioBrightSet.setVisibility(VISIBLE);
            }
            mIvPortAudioOrBright.setImageResource(R.drawable.smp_icon_player_port_bright);
            mPbPortAudioOrBright.setProgress((int) curPercent);
        }
    }

    private float sp2px(int spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources()
                .getDisplayMetrics());
    }

    private void onVolumeSlide(float percent) {
        // The new volume is the drag-start volume plus fraction × max, kept within 0..max and set
        // with flags 0, so no system volume UI appears. For example, max 15, start 6 and fraction
        // 0.5 give 6+7 = 13, shown as 86%.
        AudioManager audioManager = getAudioManager(getContext());
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        isUp_downScroll = true;
        if (mVolume == -1) {
            mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0)
                mVolume = 0;
        }
        int oldVolume = mVolume + (int) (percent * max);
        if (oldVolume > max)
            oldVolume = max;
        else if (oldVolume < 0)
            oldVolume = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, oldVolume, 0);
        int curPercent = (int) ((oldVolume * 1.0 / max) * 100);
        if (mIsFullScreen) {
            if (mLLLandAudioBrightSet.getVisibility() != VISIBLE) {
                mLLLandAudioBrightSet.setVisibility(VISIBLE);
            }
            mIvLandAudioOrBright.setImageResource(R.drawable.smp_icon_player_land_volume);
            mPbLandAudioOrBright.setProgress(curPercent);
        } else {
            if (mLLPortAudioBrightSet.getVisibility() != VISIBLE) {
                mLLPortAudioBrightSet.setVisibility(VISIBLE);
            }
            mIvPortAudioOrBright.setImageResource(R.drawable.smp_icon_player_port_volume);
            mPbPortAudioOrBright.setProgress(curPercent);
        }
    }

    private void fast_ForWord(
            float percent) {
        // Controls are kept visible during the drag so the moving seek bar can be seen.
        hiddenControllerTools(false);
        // In live mode small fractions below 0.1 are tripled, so 0.05 becomes +15 points. The new
        // percent is kept within 0–100, and liveSeektime = (100-p)*offset/100. For example, p = 90
        // one hour after liveStartTime gives 360000 ms, sent later as seekTime=360.
        if (mType == PlayType.LIVE.getValue()) {
            if (Math.abs(percent) < 0.1f) {
                percent *= 3;
            }
            int currentPercent = mIsFullScreen ? mSeekBarLand.getProgress() : mSeekBarPort.getProgress();
            currentPercent = currentPercent + (int) (percent * 100);
            if (currentPercent >= 100) {
                currentPercent = 100;
            } else if (currentPercent <= 0) {
                currentPercent = 0;
            }
            long offset = System.currentTimeMillis() - liveStartTime;
            livePlayertime = (long) (currentPercent * (offset) / 100.0f) + liveStartTime;
            liveSeektime = (long) ((100 - currentPercent) * (offset) / 100.0f);
        } else {
            if (mVideoView != null) {
                // For on-demand playback the target is position + fraction × duration. It is
                // clamped to 0 below and to 99% of duration above, and mirrored on both bars. For
                // example, duration 100000, position 20000 and fraction 0.333 give 53300, shown as
                // 53.
                long duration = mVideoView.getDuration();
                long currentPosition = mVideoView.getRelTime();

                long oldPosition = currentPosition + (long) (percent * duration);
                if (oldPosition < 0) {
                    mAfterFastBackProgress = 0;
                } else if (oldPosition > duration) {
                    mAfterFastBackProgress = (long) (0.99f * duration);
                } else {
                    mAfterFastBackProgress = currentPosition + (long) (percent * duration);
                }
                if (duration > 0) {
                    int currentPercent = (int) ((mAfterFastBackProgress * 100) / duration);
                    mSeekBarPort.setProgress(currentPercent);
                    mSeekBarLand.setProgress(currentPercent);
                }
            }
        }
    }

    public void hiddenControllerTools(boolean isHindenTools) {
        // Hiding affects both layouts. Showing also closes the quality picker and reveals only the
        // layout for the current mode, and does nothing more when controls are disabled.
        if (isHindenTools) {
            mControllerLayoutPort.setVisibility(View.INVISIBLE);
            mControllerLayoutLand.setVisibility(View.INVISIBLE);
        } else {
            mLegibilityLayout.setVisibility(INVISIBLE);
            if (mControls) {
                if (mIsFullScreen) {
                    mControllerLayoutPort.setVisibility(View.INVISIBLE);
                    mControllerLayoutLand.setVisibility(View.VISIBLE);
                } else {
                    mControllerLayoutPort.setVisibility(View.VISIBLE);
                    mControllerLayoutLand.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 播控模块是否在显示中
     */
    public boolean isControllerToolsVisiable() {
        // True when either the portrait or the landscape controller layout is showing. It decides
        // tap toggling and whether the auto-hide timer is scheduled.
        return mControllerLayoutPort.getVisibility() == View.VISIBLE
                || mControllerLayoutLand.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置全屏、半屏切换
     */
    private void setScreen(boolean isInit) {
        // With isInit false the mode flips and the matching orientation is requested. With isInit
        // true the layout is only moved, without an orientation request. Any exception, including
        // a missing activity, is caught and logged.
        try {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = wm.getDefaultDisplay().getWidth();
            mScreenHeight = wm.getDefaultDisplay().getHeight();
            Activity mActivity = getCurrentActivity();
            if (!isInit) {
                if (mIsFullScreen) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    handSceenPortrait(mActivity);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    handleSceenLandscape(mActivity);
                }
            } else {
                if (mIsFullScreen) {
                    handSceenPortrait(mActivity);
                } else {
                    handleSceenLandscape(mActivity);
                }
            }
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    public void handSceenPortrait(Activity mActivity) {
        // Does nothing unless in full screen. The layout is moved back only when the decor view is
        // still its parent. mIsFullScreen is cleared before handlePortOrLand, so that method picks
        // the portrait layout.
        if (!mIsFullScreen)
            return;
        if (null != mActivity && mActivity instanceof PreLoadReactActivity) {
            PreLoadReactDelegate preLoadReactDelegate = ((PreLoadReactActivity) mActivity).getPreLoadReactDelegate();
            // setIsRealBack(true) marks back presses as normal again; the landscape path sets it
            // to false while the back-press hook handles leaving full screen.
            preLoadReactDelegate.setIsRealBack(true);
        }

        View contentView = mActivity.getWindow().getDecorView();
        if (contentView instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) contentView;
            if (rootView == mViewPalyer.getParent()) {
                rootView.removeView(mViewPalyer);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mViewPalyer, layoutParams);
            }
        }
        showVirtualButtons();
        if (mOnPlayStatusListener != null) {
            mOnPlayStatusListener.onBindfullScreenchange(false, "vertical");
        }
        ivFullScreenOrNot.setImageResource(R.drawable.smp_icon_full_screen);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();
        mIsFullScreen = false;
        handlePortOrLand();
    }

    public Activity getCurrentActivity() {
        // Returns the React context's current activity, or null when there is none or the context
        // is not a ThemedReactContext.
        Context context = getContext();
        if (context instanceof ThemedReactContext) {
            Activity currentActivity = ((ThemedReactContext) context).getCurrentActivity();
            if (currentActivity != null) {
                return currentActivity;
            }
        }
        return null;
    }

    public void handleSceenLandscape(Activity mActivity) {
        // Does nothing when already in full screen. The layout is moved from this view into the
        // decor view at full size, so it covers the whole window. mIsFullScreen is set only
        // afterwards, before handlePortOrLand.
        if (mIsFullScreen) return;

        if (null != mActivity && mActivity instanceof PreLoadReactActivity) {
            PreLoadReactDelegate preLoadReactDelegate = ((PreLoadReactActivity) mActivity).getPreLoadReactDelegate();
            preLoadReactDelegate.setIsRealBack(false);
        }

        View contentView = mActivity.getWindow().getDecorView();
        if (contentView instanceof ViewGroup) {
            ViewGroup rootView = (ViewGroup) contentView;
            if (this == mViewPalyer.getParent()) {
                removeView(mViewPalyer);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootView.addView(mViewPalyer, layoutParams);
            }
        }

        hideVirtualButtons();

        if (mOnPlayStatusListener != null) {
            mOnPlayStatusListener.onBindfullScreenchange(true, "horizontal");
        }
        ivFullScreenOrNot.setImageResource(R.drawable.smp_ic_full_screen);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mScreenWidth = wm.getDefaultDisplay().getWidth();
        mScreenHeight = wm.getDefaultDisplay().getHeight();

        mIsFullScreen = true;
        handlePortOrLand();
    }

    private int getDp2Px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }


    /**
     * 根据横竖屏刷新控件显示
     */

    private void handlePortOrLand() {
        // Back arrows on the error and replay panes appear only in full screen. Leaving full
        // screen hides the red packet and an open quality picker.
        if (mIsFullScreen) {
            ivRetryBack.setVisibility(VISIBLE);
            ivErrorBack.setVisibility(VISIBLE);
        } else {
            ivRetryBack.setVisibility(INVISIBLE);
            ivErrorBack.setVisibility(INVISIBLE);
            mRedPacketLayout.setVisibility(INVISIBLE);
            if (null != mLegibilityLayout) {
                if (mLegibilityLayout.getVisibility() == VISIBLE) {
                    mLegibilityLayout.setVisibility(INVISIBLE);
                }
            }
        }
        // During an ad, after an error, or with controls disabled, both controller layouts stay
        // hidden. During an ad the top-bar margins switch between 20/20dp in full screen and
        // 12/16dp otherwise.
        if (isAdTime || mIsError || !mControls) {
            mControllerLayoutPort.setVisibility(View.INVISIBLE);
            mControllerLayoutLand.setVisibility(View.INVISIBLE);
            if (isAdTime) {
                if (mIsFullScreen) {
                    ivAdBackView.setVisibility(VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAdTop.getLayoutParams();
                    layoutParams.rightMargin = getDp2Px(20);
                    layoutParams.topMargin = getDp2Px(20);
                    rlAdTop.setLayoutParams(layoutParams);
                } else {
                    ivAdBackView.setVisibility(INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlAdTop.getLayoutParams();
                    layoutParams.rightMargin = getDp2Px(12);
                    layoutParams.topMargin = getDp2Px(16);
                    rlAdTop.setLayoutParams(layoutParams);
                }
            }
        } else {
            if (mIsFullScreen) {
                mControllerLayoutPort.setVisibility(View.INVISIBLE);
                mControllerLayoutLand.setVisibility(View.VISIBLE);
            } else {
                mControllerLayoutPort.setVisibility(View.VISIBLE);
                mControllerLayoutLand.setVisibility(View.INVISIBLE);

            }
        }

    }

    private void hideVirtualButtons() {
        // Adds SYSTEM_UI_FLAG_HIDE_NAVIGATION and one further flag bit to the decor view's current
        // flags. Runs only on KitKat or later with a current activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != getCurrentActivity()) {
            int uiOptions = getCurrentActivity().getWindow().getDecorView().getSystemUiVisibility();
            int newUiOptions = uiOptions;
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= 14) {
                newUiOptions |= 0x00000800;
            }
            getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    /**
     * 显示虚拟按键
     */
    private void showVirtualButtons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && null != getCurrentActivity()) {
            // Only the hide-navigation bit is cleared; every other flag bit keeps its current
            // value.
            int uiOptions = getCurrentActivity().getWindow().getDecorView().getSystemUiVisibility();
            int newUiOptions = uiOptions;
            if (Build.VERSION.SDK_INT >= 19) {
                newUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            getCurrentActivity().getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }

    public void showRedPacket(final String hint, int remainSeconds, com.facebook.react.bridge.Callback callback) {
        // Shown only in full screen. The hint hides itself after remainSeconds × 1000 ms, so 5
        // gives 5000 ms. The callback is kept until it is used by the button or the view detaches.
        if (mIsFullScreen) {
            redClickCallback = callback;
            mRedPacketLayout.setVisibility(VISIBLE);
            mRedPacketHint.setText(hint);
            mRedPacketLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRedPacketLayout.setVisibility(INVISIBLE);
                }
            }, remainSeconds * 1000);
        }
    }

    //        设置全局布局
    private final Runnable measureAndLayout = new Runnable() {
        // Measures this view at exactly its current size and lays it out at its current bounds, so
        // children added or moved at runtime get sized.
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        // Each layout request also posts the explicit measure-and-layout pass above to run on a
        // later main-loop turn.
        super.requestLayout();
        post(measureAndLayout);
    }

    private int getRateIndex() {
        // Looks up the saved quality name for this user name in dataList. It returns -1 when
        // nothing is saved, no list exists or no entry has that name.
        String rate = getRate(getContext());
        if (rate == null || null == dataList) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            LegibilityBean bean = dataList.get(i);
            if (TextUtils.equals(rate, bean.getName())) {
                return i;
            }
        }
        return -1;
    }

    private void saveRate(Context context, String rate) {
        try {
            // The key includes mUserName, so different users keep separate choices. commit writes
            // synchronously, and any exception is printed and ignored.
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_RATE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("rate" + mUserName, rate);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getRate(Context context) {
        String rate = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_RATE_NAME, Context.MODE_PRIVATE);
            rate = sharedPreferences.getString("rate" + mUserName, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    private void handleDamuBtnStyleStatus() {
        if (mDanmaBtn == null) {
            return;
        }
        // The button's colours follow mEnableDanmu, so they must be refreshed whenever that flag
        // changes.
        if (mEnableDanmu) {
            mDanmaBtn.setTextColor(Color.parseColor("#48C23D"));
            mDanmaBtn.setBackgroundResource(R.drawable.smp_button_shaper_danma_open);
        } else {
            mDanmaBtn.setTextColor(getResources().getColor(android.R.color.white));
            mDanmaBtn.setBackgroundResource(R.drawable.smp_button_shaper_danma_close);
        }
    }

    public void addDanmaku(String danmaText, int danmaColor, boolean islive) {
        // Adds a danmaku only in statuses 7, 702 or 8 and only after the danmaku view is prepared.
        // It scrolls right to left at 20sp, with -1 meaning white. Live entries get a green
        // border. The entry is timed at the view's current time, so it appears immediately.
        if (mStatus == 7 || mStatus == 702 || mStatus == 8) {
            if (showDanmaku) {
                BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                danmaku.text = danmaText;
                danmaku.padding = 5;
                danmaku.textSize = sp2px(20);
                if (danmaColor != -1) {
                    danmaku.textColor = danmaColor;
                } else {
                    danmaku.textColor = Color.WHITE;
                }
                danmaku.setTime(mDanmakuView.getCurrentTime());
                if (islive) {
                    danmaku.borderColor = Color.GREEN;
                }
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Returns an empty collection, so the view starts with no danmaku.
     */
    private BaseDanmakuParser mDanmakuParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };

    public void onHostPause() {
    }

    public void onHostResume() {
    }

    @Override
    public void onHostDestroy() {
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
    }

    private Map<String, String> handleDanmuData2Map(String data) {
        // Parses text like "{text=hello, color=#FF0000}" into text "hello" and color "#FF0000".
        // Braces are removed, the string is split on commas, and each part is trimmed and matched
        // by prefix. Empty input returns an empty map.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            String remove1 = data.replace("{", "");
            String removeResult = remove1.replace("}", "");
            String split[] = removeResult.split(",");
            if (split != null && split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    String s = split[i];
                    if (!TextUtils.isEmpty(s)) {
                        s = s.trim();
                    }
                    if (!TextUtils.isEmpty(s) && s.startsWith("text")) {
                        map.put("text", s.replace("text=", ""));
                    } else if (!TextUtils.isEmpty(s) && s.startsWith("color")) {
                        map.put("color", s.replace("color=", ""));
                    }
                }
            }
        }
        return map;
    }

    public void setInitialTime(int initialTime) {
        // Also sets mSeekTime, so the next request made by realPlay starts at this time.
        this.mInitialTime = initialTime;
        this.mSeekTime = initialTime;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.mVisibility = visibility;
    }

    public void setVideoVisibility(int v) {
        this.mVisibility = v;
    }

    public void setDurationTime(int mDurationTime) {
        this.mDurationTime = mDurationTime;
    }

    public void setControls(boolean controls) {
        this.mControls = controls;
    }

    public void setAutoplay(boolean autoplay) {
        this.mAutoplay = autoplay;
    }

    public void setPoster(String poster) {
        // Shows the poster in the pause-ad image and hides the controls. It does nothing before
        // initView.
        if (pauseAdImageView != null) {
            hideCenterPlayView(false);
            pauseAdImageView.setImageURI(poster);
            hiddenControllerTools(true);
        }
    }

    public void setPosterScaleType(String ScaleType) {
        // aspectFit, scaleToFill and aspectFill map to fit-centre, stretch and centre-crop; other
        // values leave the current scale type.
        if (pauseAdImageView != null && !TextUtils.isEmpty(ScaleType)) {
            GenericDraweeHierarchy hierarchy = pauseAdImageView.getHierarchy();
            if (TextUtils.equals(ScaleType, "aspectFit")) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            } else if (TextUtils.equals(ScaleType, "scaleToFill")) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            } else if (TextUtils.equals(ScaleType, "aspectFill")) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
        }
    }

    public void setLoop(boolean loop) {
        this.mLoop = loop;

    }

    public void setMuted(boolean muted) {
        // The player volume changes immediately to 0 or 1. mMuted is also sent as ismute in the
        // next request.
        this.mMuted = muted;
        if (mVideoView != null) {
            float volume = mVideoView.getVolume();
            if (mMuted) {
                mVideoView.setVolume(0);
            } else {
                mVideoView.setVolume(1);
            }
        }
    }


    public void setPageGesture(boolean pageGesture) {
        this.mPageGesture = pageGesture;
    }


    public void setShowProgress(boolean showProgress) {
        this.mShowProgress = showProgress;
    }

    public void setShowFullscreenBtn(boolean showFullscreenBtn) {
        this.mShowFullscreenBtn = showFullscreenBtn;
    }

    public void setShowPlaybtn(boolean showPlaybtn) {
        this.mShowPlaybtn = showPlaybtn;
    }

    public void setShowCenterPlayBtn(boolean showCenterPlayBtn) {
        this.mShowCenterPlayBtn = showCenterPlayBtn;
    }

    public void setEnableProgressGesture(boolean enableProgressGesture) {
        this.mEnableProgressGesture = enableProgressGesture;
    }

    public void setObjectFit(String objectFit) {
        this.mObjectFit = objectFit;
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setDanmuList(List<Object> list) {
        mDanmuListData = list;
    }

    public void setShowDanmuBtn(boolean showDanmuBtn) {
        this.mShowDanmuBtn = showDanmuBtn;
    }

    public void setEnableDanmu(boolean enableDanmu) {
        this.mEnableDanmu = enableDanmu;
    }

    public void setDanmuTextColor(int color) {

    }

    public void setRateButtonShow(boolean rateButtonShow) {
        this.mRateButtonShow = rateButtonShow;
    }

    public void setIsDeepEye(boolean isDeepEye) {
        this.mIsDeepEye = isDeepEye;
    }

    public void setDeepEyeContentID(String deepEyeContentID) {
        this.mDeepEyeContentID = deepEyeContentID;
    }

    public void setDeepEyeAppID(String deepEyeAppID) {
        this.mDeepEyeAppID = deepEyeAppID;
    }

    public void setIsPauseWithAD(boolean isPauseWithAD) {
        this.mIsPauseWithAD = isPauseWithAD;
    }

    public void setSourceDesc(String desc) {
        mSourceDesc = desc;
    }

    public void setRates(List<Object> rates) {
        // Each map entry becomes one watchable quality: its key is the name and its value is the
        // source URL. For example, [{HD: u1}, {SD: u2}] gives two entries. A saved name such as SD
        // then selects index 1, and an index outside the list falls back to 0.
        dataList = new ArrayList<>();
        for (Object obj : rates) {
            Map<String, String> map = (Map<String, String>) obj;
            Set<Map.Entry<String, String>> entries = (map).entrySet();
            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                LegibilityBean bean = new LegibilityBean();
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                bean.setName(key);
                bean.setSrc(value);
                bean.setWatch(true);
                dataList.add(bean);
            }
        }
        int index = getRateIndex();
        if (index >= 0 && index != rateIndex) {
            rateIndex = index;
        }
        if (rateIndex < 0 || rateIndex >= dataList.size()) {
            rateIndex = 0;
        }
    }

    public void setPlayerExtMap(Map<String, String> playerBusinessExtMap) {
        mPlayerBusinessExtMap = playerBusinessExtMap;
    }

    public void setPlayerSsaCommonExtMap(Map<String, String> playerSsaCommonExtMap) {
        mPlayerSsaCommonExtMap = playerSsaCommonExtMap;
    }

    public void setPlayerConfigsMap(Map<String, String> map) {
        mPlayerConfigsMap = map;
    }

    public void updateStatus() {
        //显示底部进度条
        SeekBar seekbar = mIsFullScreen ? mSeekBarLand : mSeekBarPort;
        if (null != seekbar) {
            if (mShowProgress) {
                seekbar.setVisibility(VISIBLE);
            } else {
                seekbar.setVisibility(INVISIBLE);
                if (mSeekBarLand != null) {
                    mSeekBarLand.setVisibility(INVISIBLE);
                }
                if (mSeekBarPort != null) {
                    mSeekBarPort.setVisibility(INVISIBLE);
                }
            }
        }
        //全屏按钮
        if (ivFullScreenOrNot != null) {
            if (mShowFullscreenBtn) {
                ivFullScreenOrNot.setVisibility(VISIBLE);
            } else {
                ivFullScreenOrNot.setVisibility(INVISIBLE);
            }
        }

        handleDamuBtnStyleStatus();
        if (!mRateButtonShow && mLegibilityButton != null) {
            mLegibilityButton.setVisibility(INVISIBLE);
        }
    }
}
