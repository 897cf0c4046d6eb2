/*
 * Full-screen video player that is started with a URL, a start position in seconds and a sound
 * flag, and drives a PlayerPresenter2 through ControlContract. The presenter reports progress,
 * loading and completion back through the view methods. Two seek bars, the full one and a bottom
 * one, share one change listener and are scaled in whole seconds. A handler hides the controls 3 s
 * after the last tap on the player. When the screen stops, it posts the current position in
 * seconds on the EventBus.
 */
package com.mivaro.mobile.microshop.popularize;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.IntWrapper;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.found.framework.PlayerPresenter2;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;

public class FullScreenPlayActivity extends SuningActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ControlContract.View, View.OnTouchListener {
    private ControlContract.Presenter presenter;
    private SeekBar seekBar;
    private SeekBar bottomSeekBar;
    private FrameLayout playerLayout;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private ImageView bgImage;
    private ImageView fullScreenButton;
    private ImageView playButton;
    private ImageView stopButton;
    private ImageView backButton;
    private ImageView soundButton;
    private LoadingDialog.LoadingController loadingDialog;
    private String playUrl;
    private String totalTime;
    /**
     * Decides whether showing the controls reveals the stop button or the play button.
     */
    private boolean isPlaying=false;
    /**
     * In seconds; initializeSeekBarData passes it to seekTo.
     */
    private int initialProgress;
    private boolean soundOn = true;
    /**
     * Message 0 is the auto-hide timer. Both onCreate and taps on the player queue it with a 3000
     * ms delay.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setControlsVisible(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_view_player);
        playUrl = getIntent().getStringExtra("playUrl");
        totalTime = getIntent().getStringExtra("time");
        initialProgress = getIntent().getIntExtra("progress", 0);
        // The flag defaults to false when the extra is absent. It is passed to setLowVolume as it
        // is.
        soundOn = getIntent().getBooleanExtra("soundIsOpen", false);
        soundButton=  findViewById(R.id.sound);
        backButton = findViewById(R.id.img_back);
        playerLayout = findViewById(R.id.player);
        seekBar = findViewById(R.id.player_seek_bar);
        totalTimeText = findViewById(R.id.tv_all_time);
        fullScreenButton = findViewById(R.id.img_full_screen);
        currentTimeText = findViewById(R.id.tv_start_time);
        bgImage = findViewById(R.id.iv_bg_video);
        playButton = findViewById(R.id.yzm_btn_play);
        stopButton = findViewById(R.id.yzm_btn_stop);
        bottomSeekBar = findViewById(R.id.player_down_seek_bar);
        totalTimeText.setText(totalTime);
        // The bottom bar asks its parent not to intercept its touches, so drags reach the SeekBar.
        bottomSeekBar.setOnTouchListener(this);
        bottomSeekBar.setOnSeekBarChangeListener(this);
        soundButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        playerLayout.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        presenter = new PlayerPresenter2();
        presenter.attachView(this);
        ((PlayerPresenter2) presenter).initializeCompact(this, playerLayout, null);
        loadingDialog = new LoadingDialog.LoadingController();
        loadingDialog.setCancelable(true);
        presenter.playUrl(playUrl);
        // The controls start hidden after 3 s, and if shown they offer stop, because playback is
        // assumed to be running.
        isPlaying = true;
        ((PlayerPresenter2) presenter).setLowVolume(soundOn);
        // The button appears selected while sound is off.
        soundButton.setSelected(!soundOn);
        hideHandler.sendEmptyMessageDelayed(0,3*1000);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.img_back || i == R.id.img_full_screen) {
            finish();
        } else if (i == R.id.yzm_btn_play) {
            presenter.playUrl(playUrl);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            isPlaying = true;
        } else if (i == R.id.yzm_btn_stop) {
            stopPlayback();
        } else if (i == R.id.player) {
            // Removing the pending message first restarts the 3 s countdown instead of letting an
            // older one hide the controls early.
            hideHandler.removeMessages(0);
            setControlsVisible(true);
            hideHandler.sendEmptyMessageDelayed(0,3*1000);
        } else if (i == R.id.sound) {
            // Flips the flag and passes the new value to setLowVolume, keeping the button state
            // the opposite of soundOn.
            if (soundOn) {
                ((PlayerPresenter2) presenter).setLowVolume(false);
                soundOn = false;
            } else {
                ((PlayerPresenter2) presenter).setLowVolume(true);
                soundOn = true;
            }
            soundButton.setSelected(!soundOn);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Reports the position in seconds of the main bar, which updateProgress keeps in step with
        // the bottom bar.
        EventBus.getDefault().post(new IntWrapper(seekBar.getProgress()));
        System.out.println(seekBar.getProgress()+"kkkkkkk2");

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is suspended, released and then detached, so no callbacks reach this
            // view after it is destroyed.
            presenter.suspend();
            presenter.release();
            presenter.detachView();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void initializeSeekBarData() {
        seekBar.setProgress(0);
        // Position in milliseconds divided by 1000; for example 95,400 ms gives a maximum of 95 on
        // both bars.
        int videoTotalDuration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(videoTotalDuration);
        currentTimeText.setText(((PlayerPresenter2) presenter).formatDuration(0));
        ((PlayerPresenter2) presenter).seekTo(initialProgress);
        bottomSeekBar.setProgress(0);
        bottomSeekBar.setMax(videoTotalDuration);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void updateProgress(int cur, String totalTime) {
        // The animated setProgress overload exists only from API 24, so older devices jump without
        // animation.
        if (Build.VERSION.SDK_INT >= 24) {
            seekBar.setProgress(cur,true);
            bottomSeekBar.setProgress(cur,true);
        }else {
            seekBar.setProgress(cur);
            bottomSeekBar.setProgress(cur);
        }

    }

    @Override
    public void showPlayView() {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showControlView(String hintText) {

    }

    @Override
    public void showVideoLoadingView() {
        // onDestroy clears the dialog, so it is rebuilt here on demand.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
        }
        loadingDialog.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void complete() {
        // With isPlaying false, the next time the controls are shown they offer play again.
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.GONE);
        isPlaying = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both bars feed this listener. Progress is in seconds and is multiplied by 1000 before
        // formatting.
        currentTimeText.setText(((PlayerPresenter2) presenter).formatDuration(progress * 1000));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touching a bar that is at 0 restarts the stream from playUrl and shows the loading
        // dialog.
        if (seekBar.getProgress() == 0) {
            replayVideo();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar's seconds to milliseconds; for example 30 gives 30000.
        int selectedProgress = seekBar.getProgress() * 1000;
        int offset = presenter.getCurrentPosition() - selectedProgress;
        // When the current position is less than 1000 ms past the chosen point, including any
        // earlier position, the target becomes the current position. For example, at 30400 the
        // target becomes 30400, while at 45000 it stays 30000.
        if (offset < 1000) {
            selectedProgress += offset;
        }
        presenter.seekTo(selectedProgress);
        ViewUtils2.setVisibility(playButton, View.GONE);
    }

    public void replayVideo() {
        // Needs both a URL and a presenter; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(playUrl) && presenter != null) {
            isPlaying = true;
            presenter.playUrl(playUrl);
            showVideoLoadingView();
        }
    }


    public void setControlsVisible(boolean visible) {
        // The full controls and the bottom bar take turns, so exactly one progress bar shows at a
        // time.
        if (visible) {
            if (isPlaying) {
                playButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
            }
            soundButton.setVisibility(View.VISIBLE);
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            currentTimeText.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            bottomSeekBar.setVisibility(View.INVISIBLE);
        } else {
            soundButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            fullScreenButton.setVisibility(View.INVISIBLE);
            currentTimeText.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            bottomSeekBar.setVisibility(View.VISIBLE);
        }
    }


    public void stopPlayback() {
        if (presenter != null) {
            // Hides both buttons and clears isPlaying, so showing the controls next offers play.
            presenter.suspend();
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            isPlaying = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the SeekBar handle the event itself after the parent is told not to
        // intercept.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }


}
