/*
 * An Android FrameLayout that wraps a player view for audio, with a play/pause icon, a 0–100 seek
 * bar, an elapsed-time label and name/author labels. Player callbacks reach an inner status
 * listener, which mostly queues messages on mHandler; the handler updates the UI and forwards
 * events to an optional OnPlayStatusListener. A 250 ms runnable, rescheduled by itself, reports
 * time while mStatus is 7. Callers store mode, type, url, vid and seek time through setters, then
 * call play, which builds a query-style parameter string from mode and type before starting the
 * player. mStatus, written by onStatus, decides what every control path does, and audio focus is
 * requested on play or resume and given up on pause, end, stop and detach.
 */
package com.mivaro.mobile.mp.snview.saudio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.uimanager.ThemedReactContext;
import com.zalnera.player.PPTVPlayerStatusListener;
import com.zalnera.sdk.PlayType;
import com.zalnera.videoplayer.BasePlayerStatusListener;
import com.zalnera.videoplayer.PPTVView;
import com.zalnera.videoplayer.bean.PPTVMediaInfo;
import com.zalnera.videoplayer.bean.PPTVPlayCost;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.svideo.NumberFormatUtils;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Registered as the click listener only for the play/pause icon in initView; onClick closes the
 * pause ad before it checks the id.
 */
public class SAudio extends FrameLayout implements View.OnClickListener {
    /**
     * Message codes for mHandler; the values are distinct so that removeMessages and hasMessages
     * each act on one event kind.
     */
    private static final int ON_REPLAY = 3000;
    private static final int ON_UPDATE_PROGRESS = 4000;
    private static final int ON_PROGRESS = 5000;
    public static final int ON_CONTINUE_PLAY = 6001;
    private static final int ON_PLAY_END = 8001;
    private static final int ON_PLAY_ERROR = 9001;
    private static final int ON_SEEK_COMPLETE = 9002;
    private static final int ON_START = 1002;
    private static final int ON_STATUS = 1003;
    private static final int ON_ONBUFFERING_UPDATE = 1004;
    private static final int ON_BUFFER_START = 1005;
    private static final int ON_BUFFER_END = 1006;
    /**
     * 播放器view
     */
    protected PPTVView mVideoView = null;
    /**
     * 当前位置
     */
    private TextView mCurrentTimeTv = null;
    /**
     * 进度条
     */
    private SeekBar mSeekBar = null;
    /**
     * 播放器当前状态（7 播放中，8 暂停）
     */
    private int mStatus = 0;
    /**
     * Seek操作时间
     */
    private long liveSeektime = 0;
    /**
     * 当前直播播放时间
     */
    private long livePlayertime = 0;
    private int mSeekTo = 0;
    /**
     * 直播拖动后的回看位置
     */
    private long mSeekPos = 0;
    /**
     * 视频播放源地址
     */
    private String mUrl = "";
    /**
     * 续播时间
     */
    private int mSeekTime = 0;
    /**
     * Stays null when the context has no application context; requestAudioFocus and
     * abandonAudioFocus then return early.
     */
    private AudioManager mAudioManager;

    private OnPlayStatusListener mOnPlayStatusListener;
    private boolean mControls = true;
    private View mControllerLayout;
    private TextView mNameTv;
    private String mName;
    private TextView mAuthorTv;
    private String mAuthor;
    /**
     * Chooses how play builds its parameter: 1 gives encodeurl, 2 gives playType and vid, and 4
     * uses playUrl; any other value plays with an empty parameter.
     */
    private int mMode;
    /**
     * Compared with the PlayType LIVE and VOD values in seeking, progress and play; initView sets
     * it to 1 until setType runs.
     */
    private int mType;
    private String mVid;
    /**
     * Matches the seek bar maximum that initView sets to 100; ON_UPDATE_PROGRESS seeks only below
     * this value.
     */
    protected static final int MAXPROGRESS = 100;
    private int mDurationTime;
    /**
     * Last percentage from onBufferingUpdate, scaled by getCurrentBuffered into a buffered length.
     */
    private int mBufferPercent;
    private ImageView ivPlayOrPause;
    private View mContainView;
    private boolean mLoop;
    private String poster;
    private SimpleDraweeView pauseAdImageView;
    /**
     * 回放时间
     */
    private static final long LIVE_DURATION = 1800;
    /**
     * 开始直播时间
     */
    private long liveStartTime;
    /**
     * Built without an explicit Looper, so it uses the looper of the constructing thread; player
     * callbacks post here so that view updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAudio.ON_REPLAY:
                    mVideoView.replay();
                    break;
                // Sent only by onPrepared for live playback. A value below 100 seeks to progress
                // plus the player's time offset and reports onSeeking; 100 only moves the bar.
                case SAudio.ON_UPDATE_PROGRESS:
                    int progress = msg.arg1;
                    if (progress < MAXPROGRESS) {
                        long seekToTime = mVideoView.getBoxplayTimeOffset();
                        int seekTo = progress + (int) seekToTime;

                        mVideoView.seek(seekTo);
                        if (mOnPlayStatusListener != null) {
                            mOnPlayStatusListener.onSeeking();
                        }
                    }
                    mSeekBar.setProgress(progress);
                    break;
                // Only the "current" string is read here, even though the progress callbacks also
                // put "duration" in the bundle.
                case SAudio.ON_PROGRESS:
                    Bundle bundle = msg.getData();
                    String ptCurrent = bundle.getString("current");
                    setTimeText(ptCurrent);
                    break;
                case SAudio.ON_CONTINUE_PLAY:
                    play();
                    break;
                // When not looping, the icon returns to play and focus is released; the listener
                // gets onBindended in both cases.
                case SAudio.ON_PLAY_END:
                    if (!mLoop) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                        abandonAudioFocus();
                    }
                    if (null != mOnPlayStatusListener) {
                        mOnPlayStatusListener.onBindended();
                    }
                    break;
                case SAudio.ON_PLAY_ERROR:
                    if (null != mOnPlayStatusListener) {
                        int playCode = msg.arg1;
                        mOnPlayStatusListener.onBinderror(playCode);
                    }
                    break;
                case SAudio.ON_SEEK_COMPLETE:
                    if (null != mOnPlayStatusListener) {
                        mOnPlayStatusListener.onSeeked();
                    }
                    break;
                case SAudio.ON_START:
                    if (null != mOnPlayStatusListener) {
                        mOnPlayStatusListener.onCanplay();
                    }
                    break;
                // The icon follows mStatus as read when this message is handled: 7 shows pause, 8
                // shows play, and 5 or 10 also clear both progress bars; other values leave the UI
                // alone.
                case SAudio.ON_STATUS:
                    if (mStatus == 7) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_pause);
                    } else if (mStatus == 8) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                    } else if (mStatus == 5 || mStatus == 10) {
                        ivPlayOrPause.setImageResource(R.drawable.smp_ic_audio_play);
                        mSeekBar.setProgress(0);
                        mSeekBar.setSecondaryProgress(0);
                    }
                    break;
                case SAudio.ON_BUFFER_START:
                    if (null != mOnPlayStatusListener) {
                        mOnPlayStatusListener.onBindwaiting();
                    }
                    break;
                case SAudio.ON_BUFFER_END:
                    break;
                // Buffer percent goes on the secondary progress, which uses the same 0..100 scale
                // as the main progress.
                case SAudio.ON_ONBUFFERING_UPDATE:
                    int percent = msg.arg1;
                    mSeekBar.setSecondaryProgress(percent);
                    mBufferPercent = percent;
                    break;
                default:
                    break;
            }
        }
    };

    public SAudio(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Callbacks driven by handler messages run on the handler's thread; onBindplay, onBindpause,
     * onStop and onSeeking are also called directly from the public control methods on the
     * caller's thread.
     */
    public interface OnPlayStatusListener {
        public void onCanplay();

        public void onBindplay();

        public void onBindpause();

        public void onBindtimeupdate(long current, long total);

        public void onBindended();

        public void onBindwaiting();

        public void onBinderror(int errorCode);

        public void onStop();

        public void onSeeked();

        public void onSeeking();
    }

    public void setOnPlayStatusListener(OnPlayStatusListener onPlayStatusListener) {
        this.mOnPlayStatusListener = onPlayStatusListener;
    }

    /**
     * Takes effect only when updateStatus runs next.
     */
    public void setControls(boolean controls) {
        this.mControls = controls;
    }

    /**
     * 设置海报图片
     *
     * @param poster 海报图片
     */
    public void setPoster(String poster) {
        // Applied at once to the pause ad image, which initView creates, so the poster string
        // itself is not kept.
        if (pauseAdImageView != null) {
            pauseAdImageView.setImageURI(poster);
        }
    }

    /**
     * 设置是否循环播放
     *
     * @param loop 是否循环
     */
    public void setLoop(boolean loop) {
        this.mLoop = loop;
    }

    /**
     * 设置音频名称
     *
     * @param name 音频名称
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 设置作者
     *
     * @param author 作者
     */
    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    /**
     * 更新属性值
     */
    public void updateStatus() {

        // Empty or null name and author fall back to fixed placeholder text.
        if (TextUtils.isEmpty(mName)) {
            mNameTv.setText("未知音频");
        } else {
            mNameTv.setText(mName);
        }
        if (TextUtils.isEmpty(mAuthor)) {
            mAuthorTv.setText("未知作者");
        } else {
            mAuthorTv.setText(mAuthor);
        }
        if (mControls) {
            mVideoView.setVisibility(View.VISIBLE);
            mControllerLayout.setVisibility(View.VISIBLE);
        } else {
            mVideoView.setVisibility(View.INVISIBLE);
            mControllerLayout.setVisibility(View.GONE);
            // Runs later on the view's queue; the same params object is then given to this view
            // too, so both become 1x1 pixels while the player view stays invisible.
            mContainView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mContainView.getLayoutParams();
                    layoutParams.height = 1;
                    layoutParams.width = 1;
                    mContainView.setLayoutParams(layoutParams);

                    SAudio.this.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Inflates through the current activity when hosted in a React Native themed context,
     * otherwise through the given context.
     */
    private void initView(Context context) {
        LayoutInflater inflater = null;
        if (context instanceof ThemedReactContext) {
            inflater = (LayoutInflater) ((ThemedReactContext) context).getCurrentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } else {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        View root = inflater.inflate(R.layout.smp_view_saudio_player, null, false);
        addView(root);
        mContainView = root;
        // One hour back gives the live timeline its start; the seek math below measures against
        // it.
        liveStartTime = System.currentTimeMillis() - 3600 * 1000;
        pauseAdImageView = (SimpleDraweeView) root.findViewById(R.id.pause_ad_iv);
        mControllerLayout = (RelativeLayout) root.findViewById(R.id.rl_controller);
        ivPlayOrPause = (ImageView) root.findViewById(R.id.ic_play_or_pause);
        ivPlayOrPause.setOnClickListener(this);
        mNameTv = (TextView) root.findViewById(R.id.tv_name);
        mAuthorTv = (TextView) root.findViewById(R.id.tv_author);
        mCurrentTimeTv = (TextView) root.findViewById(R.id.current_time);
        mSeekBar = (SeekBar) root.findViewById(R.id.seekbar);
        mSeekBar.setMax(100);
        // The drag listener sets live seek state on release and maps progress to a duration
        // fraction for VOD.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Live example: right after creation, timeline is 3,600,000 ms; releasing at 75
                // gives livePlayertime = start + 2,700,000 and liveSeektime = 900,000. The player
                // is stopped and play runs again, and mode 2 then sends seekTime=900.
                int hopeTime = seekBar.getProgress();

                if (mType == PlayType.LIVE.getValue()) {
                    //(1)普通直播Seek操作
                    long timeline = System.currentTimeMillis() - liveStartTime;
                    livePlayertime = (long) (timeline * hopeTime / 100.0f) + liveStartTime;
                    liveSeektime = (long) ((timeline * (100 - hopeTime)) / 100.0f);
                    abandonAudioFocus();
                    mVideoView.stop(false);
                    play();
                } else if (mType == PlayType.VOD.getValue()) {
                    // VOD seeks proportionally: duration 200 and hopeTime 50 seek to 100 in the
                    // player's units.
                    mVideoView.seek(mVideoView.getDuration() * hopeTime / 100);
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSeeking();
                    }
                }
                SMPLog.e("pptv_sdk", "onStopTrackingTouch mSeekTo = " + mSeekTo);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, and only while status is not 5 or 10. For live, progress
                // 75 stores mSeekPos = 25*1800/100 = 450, and onPrepared turns that back into 75.
                if (fromUser && mStatus != 10 && mStatus != 5) {
                    SMPLog.i("pptv_sdk", "onProgressChanged: status=" + mStatus);
                    if (mType == PlayType.LIVE.getValue()) {
                        //(2)直播拖动Seek操作
                        mSeekPos = ((100 - progress) * LIVE_DURATION) / 100;
                    }
                }
            }
        });

        // The player is initialized with the pause ad image first; the remaining settings and the
        // status listener are applied after that.
        mVideoView = (PPTVView) root.findViewById(R.id.video_view);
        /**
         * 1.初始化
         */
        mVideoView.initVideoView(context, pauseAdImageView);
        /**
         * 2.设置内核属性
         */
        mVideoView.setKeepLastFrame(true);
        /**
         * 3.设置播放器播放信息回调
         */
        mVideoView.setOnPlayerStatusListener(listener);
        /**
         * 4.设置暂停广告拉伸模式
         */
        mVideoView.setAdScaleType(0);
        mType = 1;
        // Ticker every 250 ms: while status is 7 it reports relative time and duration and
        // refreshes the label. It reschedules itself until stop or onDetachedFromWindow clears the
        // handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStatus == 7) {
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onBindtimeupdate(mVideoView.getRelTime(), mVideoView.getDuration());
                    }
                    String text = NumberFormatUtils.secToTime((int) mVideoView.getRelTime());
                    setTimeText(text);
                }
                mHandler.postDelayed(this, 250);
            }
        }, 250);

        mAudioManager = getAudioManager(context);
    }

    /**
     * Also assigns mAudioManager; with no application context it returns whatever the field held
     * before.
     */
    public AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            mAudioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * 设置播放方式
     *
     * @param mode 方式
     */
    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * 设置视频类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * 设置VID
     *
     * @param vid vid
     */
    public void setVid(String vid) {
        this.mVid = vid;
    }

    /**
     * 设置播放源地址
     *
     * @param url 播放源地址
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * 设置续播时间
     *
     * @param seekTime 续播时间
     */
    public void setSeekTime(int seekTime) {
        this.mSeekTime = seekTime;
    }

    public void setTimeText(String text) {
        mCurrentTimeTv.setText(text);
    }

    /**
     * Status 8 resumes in place. Otherwise a parameter is built, for example mode 1 with url u and
     * seek 30 gives "encodeurl=u&seekTime=30", and mode 2 VOD with vid v gives "playType=1&vid=v".
     * onBindplay fires only if the player call does not throw.
     */
    public void play() {
        requestAudioFocus();
        if (mStatus == 8) {
            mVideoView.resume();
        } else {
            String param = "";
            switch (mMode) {
                case 1:
                    param = String.format("%s=%s", "encodeurl", mUrl);
                    if (mSeekTime > 0) {
                        param = String.format("%s&%s=%d", param, "seekTime", mSeekTime);
                    }
                    // mParam records the string for modes 1 and 2; mode 4 and resume leave it
                    // unchanged.
                    mParam = param;
                    break;
                case 2:
                    if (mType == PlayType.VOD.getValue()) {
                        int playType = 1;
                        param = String.format("%s=%s", "playType", playType);
                        if (mSeekTime > 0) {
                            param = String.format("%s&%s=%d", param, "seekTime", mSeekTime);
                        }
                    } else {
                        // For a type that is neither VOD nor LIVE, param is still empty here, so
                        // the optional parts appended below start with "&".
                        if (mType == PlayType.LIVE.getValue()) {
                            int playType = 2;
                            param = String.format("%s=%s", "playType", playType);
                        }
                        // liveSeektime is in milliseconds and is sent in seconds: 900,000 becomes
                        // seekTime=900.
                        if (liveSeektime > 0) {
                            param = String.format("%s&%s=%d", param, "seekTime", liveSeektime / 1000);
                        }
                    }
                    if (!TextUtils.isEmpty(mVid)) {
                        param = String.format("%s&%s=%s", param, "vid", mVid);
                    }
                    mParam = param;
                    break;
                case 4:
                    try {
                        // Mode 4 passes the url separately through playUrl and sends only
                        // seekTime, then returns before the shared play call.
                        if (mSeekTime > 0) {
                            param = String.format("%s=%s", "seekTime", mSeekTime);
                        }
                        mVideoView.playUrl(getContext(), mUrl, param);
                        if (null != mOnPlayStatusListener) {
                            mOnPlayStatusListener.onBindplay();
                        }
                    } catch (Exception e) {
                        SMPLog.e(e.toString());
                    }
                    return;
            }

            try {
                mVideoView.play(getContext(), param);
                if (null != mOnPlayStatusListener) {
                    mOnPlayStatusListener.onBindplay();
                }
            } catch (Exception e) {
                SMPLog.e(e.toString());
            }
        }
    }

    /**
     * 申请音频焦点
     */
    private boolean requestAudioFocus() {
        // Asks for transient focus on the music stream and returns whether it was granted; it
        // returns false when there is no AudioManager.
        if (mAudioManager == null) {
            return false;
        }
        int result = mAudioManager.requestAudioFocus(mAfChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 播放或者暂停
     */
    public void playOrPause() {
        // Pauses on 7 or 702 and resumes on 8; any other status does nothing, whereas onClick
        // starts playback for 0, 5 and 10.
        switch (mStatus) {
            case 7:
            case 702:
                abandonAudioFocus();
                mVideoView.pause(true);
                if (null != mOnPlayStatusListener) {
                    mOnPlayStatusListener.onBindpause();
                }
                break;
            case 8:
                if (null != mOnPlayStatusListener) {
                    mOnPlayStatusListener.onBindplay();
                }
                requestAudioFocus();
                mVideoView.resume();
                break;
            default:
                break;
        }
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        // Acts only in status 7, 702 or 8. It releases the player and nulls the field, after which
        // getDuration and getCurrentPosition return -1 and onClick returns early. Clearing the
        // handler also cancels the 250 ms ticker.
        switch (mStatus) {
            case 7:
            case 702:
            case 8:
                if (mVideoView != null) {
                    mVideoView.stop(false);
                    if (null != mOnPlayStatusListener) {
                        mOnPlayStatusListener.onStop();
                    }
                    /**
                     * 反初始化
                     */
                    mVideoView.unInitVideoView();
                    mVideoView.setOnPlayerStatusListener(null);
                    mVideoView = null;
                }
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 定位
     *
     * @param seek 目标位置
     */
    public void seek(int seek) {
        // Clamps the target: below 1 becomes 1, and at or past the duration becomes 99 percent, so
        // duration 200 and seek 250 give 198.
        switch (mStatus) {
            case 7:
            case 702:
            case 8:
                int seekTime = seek;
                if (seekTime < 1) {
                    seekTime = 1;
                } else if (mVideoView != null && seekTime >= mVideoView.getDuration()) {
                    seekTime = (int) (mVideoView.getDuration() * 0.99);
                }
                if (mVideoView != null) {
                    mVideoView.seek(seekTime);
                    if (mOnPlayStatusListener != null) {
                        mOnPlayStatusListener.onSeeking();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取时长
     */
    public long getDuration() {
        // Returns -1 once stop has released the player.
        return null != mVideoView ? mVideoView.getDuration() : -1;
    }

    /**
     * 获取播放时间
     */
    public long getCurrentPosition() {
        return null != mVideoView ? mVideoView.getRelTime() : -1;
    }

    /**
     * 音频是否暂停
     *
     * @return true-暂停 false-播放
     */
    public boolean isPaused() {
        // True for any status other than 7, including 0 and 702.
        return mStatus != 7 ? true : false;
    }

    /**
     * 获取当前缓冲时长
     */
    public long getCurrentBuffered() {
        // Duration 200 at 40 percent gives 80; after release, getDuration is -1, so the result is
        // not a length.
        return getDuration() * mBufferPercent / 100;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are ignored once the player has been released. Otherwise the pause ad is closed
        // before the play state is handled.
        if (mVideoView == null) {
            return;
        }
        closePauseAD();
        if (id == R.id.ic_play_or_pause) {
            SMPLog.e("pptv_sdk", "mStatus =" + mStatus);
            // Status 0, 5 or 10 starts fresh playback through play; 7 or 702 pauses; 8 resumes;
            // any other value is only logged.
            if (5 == mStatus || 10 == mStatus || 0 == mStatus) {
                play();
            } else if (7 == mStatus || 702 == mStatus) {
                abandonAudioFocus();
                mVideoView.pause(true);
                if (null != mOnPlayStatusListener) {
                    mOnPlayStatusListener.onBindpause();
                }
            } else if (8 == mStatus) {
                if (null != mOnPlayStatusListener) {
                    mOnPlayStatusListener.onBindplay();
                }
                requestAudioFocus();
                mVideoView.resume();
            } else {
                SMPLog.e("pptv_sdk", "unknown state: " + mStatus);
            }
        }
    }


    /**
     * Player callbacks hand work to mHandler. Removing queued messages of the same kind before
     * sending keeps at most one pending per kind; the freshly obtained message is not yet queued,
     * so it is not removed.
     */
    private BasePlayerStatusListener listener = new PPTVPlayerStatusListener() {

        @Override
        public void onBufferStart() {
            Message message = mHandler.obtainMessage(ON_BUFFER_START);
            mHandler.removeMessages(ON_BUFFER_START);
            mHandler.sendMessage(message);
        }

        @Override
        public void onBufferEnd() {
            Message message = mHandler.obtainMessage(ON_BUFFER_END);
            mHandler.removeMessages(ON_BUFFER_END);
            mHandler.sendMessage(message);
        }

        @Override
        public void onProgressUpdate(int pos, int duration) {
            SMPLog.e("pptv_sdk", "460 onProgressUpdate current =" + pos + ",duration =" + duration);

            // The media info and play cost objects are read only for logging.
            PPTVMediaInfo pPTVMediaInfo = mVideoView.getPPTVMediaInfo();
            SMPLog.e("audio_debug", "111 onProgressUpdate bid =" + pPTVMediaInfo.bid);
            SMPLog.e("audio_debug", "111 onProgressUpdate currentServerTime =" + pPTVMediaInfo.currentServerTime);

            // For live, the "current" label is the clock time of liveStartTime and the duration
            // string is the clock time now, both as HH:mm:ss.
            if (mType == PlayType.LIVE.getValue()) {
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTimeInMillis(liveStartTime);
                String current = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                calendar.setTimeInMillis(System.currentTimeMillis());
                String duration2 = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));


                mHandler.removeMessages(ON_PROGRESS);
                Message message = mHandler.obtainMessage(ON_PROGRESS);
                Bundle b = message.getData();
                b.putString("current", current);
                b.putString("duration", duration2);
                message.setData(b);
                mHandler.sendMessage(message);

                // After a live seek, each update moves livePlayertime on by 1000. At 3,601,000 ms
                // since start and livePlayertime start + 2,701,000, progress is 270,100,000 /
                // 3,601,000 = 75. With no seek yet the bar stays at 100.
                if (0 != livePlayertime) {
                    livePlayertime += 1000;
                    int progress = (int) ((livePlayertime - liveStartTime) * 100 / (System.currentTimeMillis() - liveStartTime));
                    if (progress != mSeekBar.getProgress()) {
                        mSeekBar.setProgress(progress);
                    }
                } else {
                    mSeekBar.setProgress(100);
                }
            } else if (mType == PlayType.VOD.getValue()) {
                mHandler.removeMessages(ON_PROGRESS);
                Message message = mHandler.obtainMessage(ON_PROGRESS);
                Bundle b = message.getData();
                b.putString("current", NumberFormatUtils.secToTime(pos));
                b.putString("duration", NumberFormatUtils.secToTime(duration));
                message.setData(b);
                mHandler.sendMessage(message);

                // Position 30 of 120 gives 25. With duration 0 the float division gives Infinity
                // or NaN; the int cast turns these into Integer.MAX_VALUE or 0, and the seek bar
                // limits the value to its range.
                int progress = (int) (pos * 100.00f / duration);
                if (progress != mSeekBar.getProgress()) {
                    mSeekBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            // The percent travels in arg1 and becomes the secondary progress when handled.
            Message message = mHandler.obtainMessage(ON_ONBUFFERING_UPDATE);
            message.arg1 = percent;
            mHandler.removeMessages(ON_ONBUFFERING_UPDATE);
            mHandler.sendMessage(message);
        }

        @Override
        public void onStarted() {
            // ON_START becomes onCanplay for the listener.
            Message message = mHandler.obtainMessage(ON_START);
            mHandler.removeMessages(ON_START);
            mHandler.sendMessage(message);

            PPTVPlayCost pptvPlayCost = mVideoView.getPPTVPlayCost();
            SMPLog.e("pptv_sdk", "onStarted: streamSdkCost=" + pptvPlayCost.streamSdkCost + ", requestAdCost=" + pptvPlayCost.requestAdCost
                    + ", videoPlayCost=" + pptvPlayCost.videoPlayCost + ", p2pFristKeyCost=" + pptvPlayCost.p2pFristKeyCost);
        }

        @Override
        public void onCompletion() {
            if (mLoop) {
                // When looping, ON_CONTINUE_PLAY is queued ahead of ON_PLAY_END, so play() runs
                // before onBindended; the ended handling leaves the icon and focus alone while
                // looping. hasMessages stops a second completion from queueing a second restart.
                if (!mHandler.hasMessages(ON_CONTINUE_PLAY)) {
                    Message message = mHandler.obtainMessage(ON_CONTINUE_PLAY);
                    mHandler.sendMessage(message);
                }
            }
            // ON_PLAY_END is sent on every completion, looping or not.
            Message message = mHandler.obtainMessage(ON_PLAY_END);
            mHandler.sendMessage(message);
        }

        @Override
        public void onSizeChanged(int width, int height) {
        }

        @Override
        public void onPrepared() {

            // Duration, definition and scale type are read only for logging here.
            long totaltime = mVideoView.getDuration();
            Integer definition = mVideoView.getCurrentFt();
            Integer scaletype = mVideoView.getCurrentScaleType();
            SMPLog.e("pptv_sdk", "onPrepared: totaltime=" + totaltime
                    + ", default_ft=" + definition + ", default_scale=" + scaletype);

            // Live restores the drag position: mSeekPos 450 gives 100 - 450*100/1800 = 75, and no
            // drag gives 100. ON_UPDATE_PROGRESS then seeks when the value is below 100.
            if (mType == PlayType.LIVE.getValue()) {
                int audioProgress = 100;
                if (mSeekPos > 0) {
                    audioProgress = (int) (100 - mSeekPos * 100 / LIVE_DURATION);
                }
                Message message = mHandler.obtainMessage(ON_UPDATE_PROGRESS);
                message.arg1 = audioProgress;
                mHandler.sendMessage(message);
            }


        }

        @Override
        public void onStoped() {
            SMPLog.e("pptv_sdk", "player onStoped");
        }

        @Override
        public void onLoading(boolean isLoading) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlayInfoErrorCode(String errerrorCodestr, String msgstr) {
            // The toast is posted to mHandler so that it is built on the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), errerrorCodestr + "---" + msgstr, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(int category, int extra, int position) {
            // Only the newest error stays queued; the toast is posted separately, so every error
            // shows a toast.
            Message message = mHandler.obtainMessage(ON_PLAY_ERROR);
            mHandler.removeMessages(ON_PLAY_ERROR);
            // extra is mapped to the code passed to onBinderror: 88212 gives 3, 88301 gives 4 and
            // everything else gives 2. The toast shows the raw extra.
            final int code = extra;
            int playCode = 2;
            if (code == 88212) {
                playCode = 3;
            } else if (code == 88301) {
                playCode = 4;
            }
            message.arg1 = playCode;
            mHandler.sendMessage(message);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "播放失败 错误码 ：" + code, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onAdError(int what, int extra) {
        }

        @Override
        public void onAdLoading() {
        }

        @Override
        public void onAdFinished() {
            SMPLog.e("pptv_sdk", "---onAdFinished--");
        }

        @Override
        public void onSeekComplete(int currentPosition, int serverTime) {
            // Becomes onSeeked for the listener; position and server time are not passed on.
            Message message = mHandler.obtainMessage(ON_SEEK_COMPLETE);
            mHandler.removeMessages(ON_SEEK_COMPLETE);
            mHandler.sendMessage(message);
        }

        @Override
        public void onPauseAdView() {
        }

        @Override
        public void onPauseAdFinished() {
        }

        @Override
        public void onAdSizeChanged(int width, int height) {
        }

        @Override
        public void onAdWebViewVisibleChanged(int visibility) {
        }

        @Override
        public void onResolutionChanged(int resolution) {
        }

        @Override
        public void onStatus(int status) {
            // Statuses 701 and 702 never reach mStatus through this method. Status 2000 while
            // mStatus is 12 queues a replay and keeps mStatus as it was; every other status is
            // stored, and ON_STATUS refreshes the icon.
            SMPLog.e("pptv_sdk", "onStatus: status=" + mStatus + ", new status=" + status);
            if (status == 701 || status == 702) {
                // 忽略 701 和 702 两种状态
                return;
            } else if (status == 2000 && mStatus == 12) {
                mHandler.sendEmptyMessage(ON_REPLAY);
                return;
            }

            mStatus = status;

            Message message = mHandler.obtainMessage(ON_STATUS);
            mHandler.removeMessages(ON_STATUS);
            mHandler.sendMessage(message);
        }

    };
    /**
     * Transient loss pauses only while status is 7, and a gain resumes only while status is 8.
     * Permanent loss stops playback if it is playing, tells the listener, and then gives up focus
     * in every case.
     */
    private AudioManager.OnAudioFocusChangeListener mAfChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (mVideoView != null) {
                    if (mStatus == 7) {
                        mVideoView.pause(true);
                    }
                }

            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (mVideoView != null) {
                    if (mStatus == 8) {
                        mVideoView.resume();
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (mVideoView != null) {
                    if (mStatus == 7) {
                        mVideoView.stop(true);
                        if (null != mOnPlayStatusListener) {
                            mOnPlayStatusListener.onStop();
                        }
                    }
                }

                abandonAudioFocus();
            }
        }
    };

    /**
     * 销毁音频焦点
     */
    private void abandonAudioFocus() {
        // Does nothing without an AudioManager; it passes the same listener that requestAudioFocus
        // registered.
        if (mAudioManager == null) {
            return;
        }
        mAudioManager.abandonAudioFocus(mAfChangeListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases focus and the player regardless of status, unlike stop. It keeps the mVideoView
        // reference and clears all handler work, including the 250 ms ticker.
        super.onDetachedFromWindow();
        abandonAudioFocus();
        if (mVideoView != null) {
            mVideoView.stop(false);
            if (null != mOnPlayStatusListener) {
                mOnPlayStatusListener.onStop();
            }
            /**
             * 反初始化
             */
            mVideoView.unInitVideoView();
            mVideoView.setOnPlayerStatusListener(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Dereferences mVideoView directly; onClick returns before calling this once the player is
     * released.
     */
    private void closePauseAD() {
        mVideoView.stopPauseAD();
    }

    /**
     * Last parameter string built by play in modes 1 and 2.
     */
    public String mParam;
}
