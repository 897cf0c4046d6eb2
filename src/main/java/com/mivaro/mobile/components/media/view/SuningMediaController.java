/*
 * Builds a video control overlay over a MediaController.MediaPlayerControl with three parts: a
 * title bar, a middle area with play, reload and loading views, and a bottom bar with pause, seek
 * bar, time labels, mute and full-screen controls. Taps go through a GestureDetector into onDown,
 * which starts playback, shows or hides the bottom bar, or pauses on a quick second tap. One
 * main-thread Handler drives the timing: it hides the bar after a timeout, refreshes the seek bar
 * and times about once per second while playing, and clears the double-tap flag. setAnchorView
 * binds the pause and seek listeners and sets the seek scale, and setMediaPlayer must supply the
 * player before any touch or progress code runs. The title bar follows the bottom bar's visibility
 * only when setTitleEnable(true) has stored a Boolean tag on it.
 */
package com.mivaro.mobile.components.media.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.components.R;
import com.mivaro.mobile.components.media.IMediaController;

import java.util.Formatter;
import java.util.Locale;

/**
 * Each method first passes its arguments to PatchProxy with changeQuickRedirect; when the returned
 * result reports isSupported, the method returns that result (or just returns) and its own body is
 * skipped.
 */
public class SuningMediaController extends FrameLayout implements GestureDetector.OnGestureListener, IMediaController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every playback query and command goes through this player; it stays null until
     * setMediaPlayer is called.
     */
    private MediaController.MediaPlayerControl mPlayer;
    /**
     * Shared buffer behind mFormatter, so stringForTime must clear it before each format call.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    private ViewGroup mMControlLayout;
    private ImageView mMPauseButton;
    private TextView mMReloadButton;
    private ProgressBar mMLoadingBar;

    private ViewGroup mBControlLayout;
    private ImageView mBPauseButton;
    private SeekBar mProgressBar;
    private TextView mTVCurrentTime;
    private TextView mTVTotalTime;
    private CheckBox mMuteButton;
    private View mFullScreenButton;
    private View.OnClickListener mFullScreenListener;


    //Title View
    private ViewGroup mTitleLayout;
    private TextView mTitleView;
    private View mBackButton;

    /**
     * Receives this view's touch events in onTouchEvent and reports them back through the
     * OnGestureListener methods below.
     */
    private GestureDetector mGestureDetector;
    /**
     * Handler message that clears isDoubleClick 300 ms after a first tap.
     */
    private static final int SINGLE_TAP = 3;

    /**
     * True during the 300 ms after a first tap; a second onDown inside that window pauses instead
     * of toggling the bar.
     */
    private boolean isDoubleClick = false;

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Milliseconds the bottom bar stays visible after show() before FADE_OUT hides it.
     */
    private static final int DEFAULT_TIME_OUT = 3000;

    /**
     * Set while the user drags the seek bar, so setProgress and the SHOW_PROGRESS loop do not move
     * the thumb under the finger.
     */
    private boolean mProgressDragging;
    private IMediaController.OnVisibleChangedListener mVisibleChangedListener = null;

    public SuningMediaController(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SuningMediaController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuningMediaController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this FrameLayout and caches each
     * child view that later methods use directly.
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2950, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        mGestureDetector = new GestureDetector(getContext(), this);

        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.ijk_extra_controller, this, true);

        //Title layout
        mTitleLayout = findViewById(R.id.rl_extra_title_sva);
        mTitleView = mTitleLayout.findViewById(R.id.tv_extra_title_sva);
        mBackButton = mTitleLayout.findViewById(R.id.iv_extra_back_sva);

        //Middle Layout
        mMControlLayout = findViewById(R.id.fl_extra_middle_control);
        mMPauseButton = mMControlLayout.findViewById(R.id.ib_extra_play);
        mMReloadButton = mMControlLayout.findViewById(R.id.tv_extra_reload);
        // The reload text and loading bar start hidden; setMiddleReloadVisibility and
        // setMiddleLoadingVisibility show them later.
        mMReloadButton.setVisibility(View.GONE);
        mMLoadingBar = mMControlLayout.findViewById(R.id.pb_extra_loading);
        mMLoadingBar.setVisibility(View.GONE);

        //Bottom Layout
        mBControlLayout = findViewById(R.id.fl_extra_bottom_control);
        mBPauseButton = mBControlLayout.findViewById(R.id.ib_pause);
        mProgressBar = mBControlLayout.findViewById(R.id.mediacontroller_progress);
        mTVCurrentTime = mBControlLayout.findViewById(R.id.time_current);
        mTVTotalTime = mBControlLayout.findViewById(R.id.time);
        mMuteButton = mBControlLayout.findViewById(R.id.cb_mute);
        mFullScreenButton = mBControlLayout.findViewById(R.id.ib_full_screen);
        // Binds whatever listener the field holds at this point; setOnFullScreenListener binds it
        // again on the button later.
        mFullScreenButton.setOnClickListener(mFullScreenListener);

        mFormatBuilder = new StringBuilder();
        // Formats with the device's default locale.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Lets child controls such as the pause button take focus before this container does.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }

    /**
     * Flips the player between playing and paused, then refreshes the bottom pause icon to match
     * the new state.
     */
    private void doPauseResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2951, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 2952, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // After a size change the bar is shown again with the default timeout, but only once a
        // player exists.
        if (mPlayer != null) {
            show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2953, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Disabled means touches are not handled here, so no gestures reach onDown.
        if (!isEnabled()) {
            return false;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Turns milliseconds into "m:ss"-style text, dropping sub-second parts; for example 65000
     * gives "01:05" and 3723000 gives "1:02:03", with the hours field added only when there is at
     * least one full hour.
     */
    private String stringForTime(int timeMs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{timeMs}, this, changeQuickRedirect, false, 2954, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Without this reset the Formatter would append to earlier output and return accumulated
        // text.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Hides only the bottom bar and stops the progress refresh loop; the middle controls keep
     * their visibility, and onVisibleChanged may hide the title.
     */
    @Override
    public void hide() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2955, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (isShowing(mBControlLayout)) {
            mHandler.removeMessages(SHOW_PROGRESS);
            mBControlLayout.setVisibility(View.INVISIBLE);
            this.onVisibleChanged(false);
        }
    }

    /**
     * Reports the bottom bar's visibility; the title and middle views are not checked.
     */
    @Override
    public boolean isShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2956, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return isShowing(mBControlLayout);
    }

    /**
     * The view argument is not read; the method wires the pause and seek listeners and must run
     * before the seek bar reacts to drags.
     */
    @Override
    public void setAnchorView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2957, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mMPauseButton.setOnClickListener(mPauseListener);
        mBPauseButton.requestFocus();
        mBPauseButton.setOnClickListener(mPauseListener);
        mProgressBar.setOnSeekBarChangeListener(mSeekListener);
        // setProgress and onProgressChanged both scale positions to 0..1000, which matches this
        // maximum.
        mProgressBar.setMax(1000);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 2958, new Class[]{MediaController.MediaPlayerControl.class}, Void.TYPE).isSupported) {
            return;
        }
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Shows the bottom bar if needed, restarts the progress loop, and when timeout is not 0
     * replaces any pending FADE_OUT with one after timeout milliseconds; a timeout of 0 keeps the
     * bar up until hide() is called.
     */
    @Override
    public void show(int timeout) {
        if (PatchProxy.proxy(new Object[]{timeout}, this, changeQuickRedirect, false, 2959, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // The progress is filled in before the bar appears, so it never shows stale values.
        if (!isShowing(mBControlLayout)) {
            setProgress();
            mBPauseButton.requestFocus();
            mBControlLayout.setVisibility(View.VISIBLE);
            this.onVisibleChanged(true);
        }
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            // Removing the old FADE_OUT first means each call restarts the countdown instead of
            // adding a second one.
            mHandler.removeMessages(FADE_OUT);
            Message msg = mHandler.obtainMessage(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Copies the player's position and buffer level into the seek bar and time labels and returns
     * the position in ms; returns 0 without touching the views when there is no player or a drag
     * is in progress.
     */
    private int setProgress() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2960, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (mPlayer == null || mProgressDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // Position 30000 with duration 120000 gives 1000 * 30000 / 120000 = 250 of 1000; a
        // duration of 0 or less leaves the primary progress unchanged.
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            mProgressBar.setProgress((int) pos);
        }
        int percent = mPlayer.getBufferPercentage();
        // Buffer percentage is scaled by 10 to the 0..1000 range, so 40% becomes 400.
        mProgressBar.setSecondaryProgress(percent * 10);

        mTVTotalTime.setText(stringForTime(duration));
        mTVCurrentTime.setText(stringForTime(position));
        return position;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2961, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        show(DEFAULT_TIME_OUT);
    }

    @Override
    public void updatePlayState() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2962, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        updatePausePlay();
    }

    @Override
    public void setOnVisibleChangedListener(IMediaController.OnVisibleChangedListener visibleChangedListener) {
        mVisibleChangedListener = visibleChangedListener;
    }

    /**
     * Stores the listener and binds it at once when the button exists, so it can be called before
     * or after init has run.
     */
    public void setOnFullScreenListener(View.OnClickListener onFullScreenListener) {
        if (PatchProxy.proxy(new Object[]{onFullScreenListener}, this, changeQuickRedirect, false, 2963, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mFullScreenListener = onFullScreenListener;
        if (mFullScreenButton != null) {
            mFullScreenButton.setOnClickListener(mFullScreenListener);
        }
    }

    /**
     * GONE, not INVISIBLE, so the button takes no space in the bottom bar layout.
     */
    public void setFullScreenEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2964, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mFullScreenButton.setVisibility(enable ? VISIBLE : View.GONE);
    }

    /**
     * Only the two pause buttons and the seek bar are disabled here; the mute and full-screen
     * controls keep their state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2965, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mMPauseButton.setEnabled(enabled);
        mBPauseButton.setEnabled(enabled);
        mProgressBar.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Shared by both pause buttons after setAnchorView: toggles playback and restarts the default
     * hide countdown.
     */
    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2983, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            doPauseResume();
            show(DEFAULT_TIME_OUT);
        }
    };

    /**
     * Updates only the bottom button's icon; the middle play button's image is not changed here.
     */
    private void updatePausePlay() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2966, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (mBPauseButton == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mBPauseButton.setImageResource(R.drawable.ijk_ic_media_pause);
        } else {
            mBPauseButton.setImageResource(R.drawable.ijk_ic_media_play);
        }
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
     */
    private boolean isShowing(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Mirrors the bottom bar's visibility onto the title bar when the title is enabled, then tells
     * any registered listener.
     */
    private void onVisibleChanged(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2968, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Object tag = mTitleLayout.getTag();
        boolean show = false;
        // The tag is a Boolean only after setTitleEnable has run; any other tag, or none, leaves
        // the title alone.
        if (tag != null && tag instanceof Boolean) {
            show = (boolean) tag;
        }
        // INVISIBLE keeps the title's space in the layout, unlike the GONE that
        // setTitleEnable(false) uses.
        if (show) {
            mTitleLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (mVisibleChangedListener != null) {
            mVisibleChangedListener.onVisibleChanged(isVisible);
        }
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            if (PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, 2984, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            // One hour keeps the bar up for the whole drag, since no FADE_OUT fires until
            // onStopTrackingTouch calls show again.
            show(3600000);
            mProgressDragging = true;
            // Runs after show(), which has just queued SHOW_PROGRESS, so that refresh is cancelled
            // and cannot move the thumb during the drag.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (PatchProxy.proxy(new Object[]{bar, progress, new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2985, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Maps the 0..1000 thumb value back to ms, for example progress 250 of a 120000 ms
            // duration gives 30000; the product is computed in long so a long duration times 1000
            // does not overflow int.
            long newposition = (((long) mPlayer.getDuration()) * progress) / 1000L;
            mPlayer.seekTo((int) newposition);
            mTVCurrentTime.setText(stringForTime((int) newposition));
        }

        // Ends the drag: clears the flag before setProgress so it writes values again, then
        // restarts the default hide countdown.
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, 2986, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                return;
            }
            mProgressDragging = false;
            setProgress();
            updatePausePlay();
            show(DEFAULT_TIME_OUT);

            // Ensure that progress is properly updated in the future.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * builds this view; every timed step in the class goes through it.
     */
    private final Handler mHandler = new Handler() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2987, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    pos = setProgress();
                    // Reschedules only while the bar is visible, playing and not being dragged;
                    // otherwise the loop stops until show() or a drag ends restarts it.
                    if (!mProgressDragging && isShowing(mBControlLayout) && mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Aims the next update at the next whole second of playback: position
                        // 12345 gives 1000 - 345 = 655 ms, so the label changes near 13000.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case SINGLE_TAP:
                    isDoubleClick = false;
                    break;
            }
        }
    };

    /**
     * Handles every touch-down: returning true lets the GestureDetector go on receiving the rest
     * of the gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2982, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // While not playing, any tap only starts playback and leaves the bar and the double-tap
        // state unchanged.
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
            return true;
        }
        // A second tap within 300 ms of the first pauses playback without toggling the bar, and
        // resets the flag.
        if (isDoubleClick) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            isDoubleClick = false;
        } else {
            // First tap: toggles the bottom bar, then opens a 300 ms window in which another tap
            // counts as a double tap.
            if (isShowing()) {
                hide();
            } else {
                show();
            }
            isDoubleClick = true;
            mHandler.sendEmptyMessageDelayed(SINGLE_TAP, 300);
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Stores enable as the title bar's tag, which onVisibleChanged reads, and shows or removes the
     * title at once.
     */
    public void setTitleEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2969, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mTitleLayout.setTag(enable);
        mTitleLayout.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 2970, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mTitleView.setText(title);
    }

    /**
     * Sets the listener straight on the back button; it does not pass through any other method of
     * this class.
     */
    public void setOnBackClickListener(View.OnClickListener backClickListener) {
        if (PatchProxy.proxy(new Object[]{backClickListener}, this, changeQuickRedirect, false, 2971, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mBackButton.setOnClickListener(backClickListener);
    }

    public void setOnMuteChangedListener(CompoundButton.OnCheckedChangeListener onMuteChangedListener) {
        if (PatchProxy.proxy(new Object[]{onMuteChangedListener}, this, changeQuickRedirect, false, 2972, new Class[]{CompoundButton.OnCheckedChangeListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mMuteButton.setOnCheckedChangeListener(onMuteChangedListener);
    }

    /**
     * Checking the box through setChecked also calls the listener from setOnMuteChangedListener
     * when the checked state actually changes.
     */
    public void setMute(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2973, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        mMuteButton.setChecked(mute);
    }

    public boolean isMute() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2974, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mMuteButton.isChecked();
    }

    /**
     * Replaces the mPauseListener that setAnchorView puts on the middle button, so whichever of
     * the two runs last decides what a tap there does.
     */
    public void setMiddlePlayClickListener(View.OnClickListener playClickListener) {
        if (PatchProxy.proxy(new Object[]{playClickListener}, this, changeQuickRedirect, false, 2975, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mMPauseButton.setOnClickListener(playClickListener);
    }

    /**
     * Sets the text of the reload view, which starts hidden; setMiddleReloadVisibility must show
     * it.
     */
    public void setErrorInfo(CharSequence errorInfo) {
        if (PatchProxy.proxy(new Object[]{errorInfo}, this, changeQuickRedirect, false, 2976, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mMReloadButton.setText(errorInfo);
    }

    public void setMiddleReloadClickListener(View.OnClickListener reloadClickListener) {
        if (PatchProxy.proxy(new Object[]{reloadClickListener}, this, changeQuickRedirect, false, 2977, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mMReloadButton.setOnClickListener(reloadClickListener);
    }

    /**
     * True only when the loading bar is VISIBLE; INVISIBLE and GONE both count as not loading.
     */
    public boolean isLoadingVisible() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2978, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return mMLoadingBar.getVisibility() == VISIBLE;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the loading bar
     * only.
     */
    public void setMiddleLoadingVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 2979, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mMLoadingBar.setVisibility(visibility);
    }

    public void setMiddleReloadVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 2980, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mMReloadButton.setVisibility(visibility);
    }

    public void setMiddlePlayVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 2981, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        mMPauseButton.setVisibility(visibility);
    }
}
