/*
 * Plays one local video file, either as a preview before sending (mode 1) or as a chat message's
 * video (mode 2). In mode 2, an incoming message with no usable local file is downloaded first,
 * and messageHandler shows progress and then loads or fails. preparePlayer builds a cover
 * thumbnail and probes a throwaway MediaPlayer for size and duration. The probe resizes the frame
 * and either auto-starts playback after a second (mode 2) or shows the send button (mode 1).
 * playState tracks playing (1), stopped (2) and paused (3), and the broadcasts set sent so
 * onDestroy keeps a mode-1 file.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ablumloader.DurationFormatter;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.common.ActivityStack;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.imageloader.LoadProgress;
import com.mivaro.mobile.im.clerk.util.MessageImageLoader;
import com.mivaro.mobile.im.clerk.util.MessageUtils;
import com.mivaro.mobile.im.clerk.view.VideoView;
import com.mivaro.mobile.im.clerk.view.message.ChatVideoView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.VideoBitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class VideoPlaybackActivity extends BaseVideoActivity implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener,View.OnClickListener, View.OnTouchListener{
	private static int sMode=0;
	private RelativeLayout titleBar2;
	private ImageView playButton;
	private ImageView coverImage;
	VideoView videoView;
	/**
	 * 0 until setPlaying runs; togglePlayback treats every value except 1 as "start playing".
	 */
	private int playState;
	/**
	 * Read from the "activitymode" extra, defaulting to 1; only 1 and 2 get distinct handling.
	 */
	int activityMode;
	private Uri videoUri;
	int videoWidth;
	int videoHeight;
	private Intent intent;
	private Bitmap thumbnail;
	String videoPath = null;
	private String cachePath = null;
	TextView timeText2;
	TextView sizeText;
	int duration = 0;
	long videoSize = 0;
	private RelativeLayout loadingLayout;
	private Messages message;
	private RelativeLayout titleLayout;
	private RelativeLayout bottomLayout;
	private RelativeLayout timeLayout;
	TextView startTimeText;
	private LinearLayout loadFailLayout;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	private FrameLayout videoFrame;
	/**
	 * Set just before a result broadcast so that onDestroy does not delete the mode-1 file that
	 * was handed on.
	 */
	private boolean sent;
	
	/**
	 * Receives downloadVideoFile's callbacks on the main thread, so the view updates below can
	 * touch widgets directly.
	 */
	private Handler messageHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Pair<Messages, Integer> result;
			switch (msg.what) {
			case 774:
				result = (Pair<Messages, Integer>) msg.obj;
				// Only a second value of exactly 200 proceeds to playback; every other code shows
				// the failure layout.
				if(result.second==200){
					loadLocalVideo();
				}else{
					showLoadFailure();
				}
				break;
			case 775:
				Pair<Messages, LoadProgress> progress = (Pair<Messages, LoadProgress>) msg.obj;
				updateLoadingProgress(progress.second);
				break;
			}
		}
	};
	
	public static void setMode(int mode){
		sMode = mode;
	}
	
	private void updateLoadingProgress(LoadProgress loadProgress){
		String loadingProgressText = "视频加载中(" + formatSize(loadProgress.loaded) + "/" + formatSize(loadProgress.total) + "KB)";
		loadingText.setText(loadingProgressText);
		// Ratio as a percentage, e.g. 512000 of 1024000 bytes gives 50; a full 100 is held at 99,
		// and the bar disappears only when loadLocalVideo hides the loading layout.
		int percent = (int)((float)loadProgress.loaded/loadProgress.total * 100);
		if(percent==100){
			percent = 99;
		}
		loadingProgress.setProgress(percent);
	}
	
	/**
	 * Bytes to kilobytes with one decimal, e.g. 1536 gives "1.5" and 512 gives "0.5" because the
	 * pattern forces one integer digit.
	 */
	private String formatSize(int size){
		DecimalFormat df = new DecimalFormat("##0.0");
		return df.format(((float)size/1024));
	}
	
	/**
	 * Runs after a successful download and takes the path from the message rather than the intent,
	 * then follows the same preparation as the direct-play branch.
	 */
	final void loadLocalVideo(){
		videoPath = message.getLocalPath();
		videoUri = Uri.fromFile(new File(videoPath));
		videoView.setVideoURI(videoUri);
		preparePlayer();
		playButton.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides every playback control and the send button and turns the background white, leaving
	 * only the title and failure message.
	 */
	final void showLoadFailure(){
		titleLayout.setVisibility(View.VISIBLE);
		loadFailLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		coverImage.setVisibility(View.GONE);
		playButton.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		setRightVisibility(View.GONE);
		RelativeLayout callbackView = (RelativeLayout) findViewById(R.id.activity_video_callback);
		callbackView.setBackgroundColor(getResources().getColor(R.color.white));
	}
	
	final void showUseVideoTitle(){
		showSendText("使用视频");
	}
	
	/**
	 * 视频文件，图片
	 */
	private void preparePlayer(){
		// A null thumbnail counts as an unreadable video, so the method stops before any player is
		// created.
		thumbnail = VideoBitmapUtils.createThumbnail(videoPath);
		if(thumbnail==null){
			showLoadFailure();
			return;
		}
		coverImage.setImageBitmap(thumbnail);
		MediaPlayer player = null;
		try {
			// This player only probes metadata; preparedListener releases it, and the VideoView
			// plays the file separately. If setup throws, it is released here instead.
			player = new MediaPlayer();
			player.setOnPreparedListener(preparedListener);
			// Reads videoUri, so the URI must be set first: from the intent in initViews, or by
			// loadLocalVideo after a download.
			player.setDataSource(new FileInputStream(new File(videoUri.getPath())).getFD());
			player.prepareAsync();
		} catch (Exception e) {
			Logger.e("WD", "异常", e);
			showLoadFailure();
			if (player != null) {
				player.release();
			}
		}
	}
	
	/**
	 * 预加载
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer p) {
			videoWidth = p.getVideoWidth();
			videoHeight = p.getVideoHeight();
			// Whole seconds rounded down with a floor of 1, e.g. 400 ms becomes 1 and 2999 ms
			// becomes 2; the same value is later broadcast as "video_time".
			duration = p.getDuration()/1000;
			if(duration<1){
				duration = 1;
			}
			p.release();
			resizeVideoView();
			String time = DurationFormatter.formatDuration(duration, 2);
			videoSize = DurationFormatter.getFileSize(videoPath);
			String size = ChatVideoView.formatSize((int)videoSize);
			timeText2.setText(time);
			sizeText.setText(size);
			// Mode 2 starts playing a second after preparation; mode 1 waits for the user and
			// offers the send action.
			if (activityMode == 2) {
				scheduleToggle();
			} else {
				showUseVideoTitle();
			}
		}
	};
	
	/**
	 * 调整播放画面的大小
	 */
	final void resizeVideoView(){
		// Scales the video to fit the screen while keeping its aspect ratio: a 640x480 video on
		// 1080x1920 uses min(1.6875, 4) and gets a 1080x810 frame.
		int heightPixels = IMPlusApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		int widthPixels = IMPlusApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		if(widthPixels<=0||heightPixels<=0) return;
		float rate1 = (float)widthPixels/videoWidth;
		float rate2 = (float)heightPixels/videoHeight;
		float rate = rate1<rate2?rate1:rate2;
		float viewWidth = videoWidth*rate;
		float viewHeight = videoHeight*rate;
		ViewGroup.LayoutParams lp = videoFrame.getLayoutParams();
		lp.width = (int)viewWidth;
		lp.height = (int)viewHeight;
		videoFrame.setLayoutParams(lp);
	}
	
	/**
	 * Main-thread handler shared by progressUpdater and toggleRunnable; onDestroy clears both at
	 * once.
	 */
	Handler handler5 = new Handler();
	
	/**
	 * Reposts itself every 500 ms to show elapsed whole seconds. initImageConfig2 and onDestroy
	 * remove it.
	 */
	Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			if (videoView != null) {
				// Shows whole seconds, refreshed twice a second so the shown value lags playback
				// by at most half a second.
				int progress = videoView.getCurrentPosition()/1000;
				String timeText= DurationFormatter.formatDuration(progress, 2);
				startTimeText.setText(timeText);
				handler5.postDelayed(progressUpdater, 500);
			}
		}
	};
	
	Runnable toggleRunnable = new Runnable() {
		@Override
		public void run() {
			togglePlayback();
		}
	};
	
	/**
	 * Delayed auto-start for mode 2; onClick removes this pending runnable so a manual press is
	 * not followed by a second toggle.
	 */
	final void scheduleToggle(){
		handler5.postDelayed(toggleRunnable, 1000);
	}
	
	/**
	 * 发送
	 */
	@Override
	protected void onRightClicked(){
		// Marked before finish so onDestroy keeps the file; the receiver gets the path, duration
		// in seconds and size in bytes.
		sent = true;
		Intent intent = new Intent("video_filter");
		intent.putExtra("video_path", videoPath);
		intent.putExtra("video_time", duration);
		intent.putExtra("video_size", videoSize);
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * 更新控制栏
	 */
	private void updateControlVisibility(){
		// Both bars hide only while playing; the bottom bar is left alone in mode 2 because
		// initViews hides it there.
		titleBar2.setVisibility(playState==1?View.GONE:View.VISIBLE);
		if(activityMode==1){
			bottomLayout.setVisibility(playState==1?View.GONE:View.VISIBLE);
		}
	}
	
	/**
	 * false means stopped (state 2); in mode 2 this also hides the elapsed time and resets it to
	 * 00:00.
	 */
	private void setPlaying(boolean isPlaying){
		videoView.setVisibility(isPlaying?View.VISIBLE:View.GONE);
		playButton.setVisibility(isPlaying?View.GONE:View.VISIBLE);
		coverImage.setVisibility(isPlaying?View.GONE:View.VISIBLE);
		playState = isPlaying?1:2;
		playButton.setBackgroundResource(isPlaying?R.drawable.message_player_pause:R.drawable.message_player_play);
		if(activityMode==2){
			if(playState==2){
				timeLayout.setVisibility(View.GONE);
				startTimeText.setText("00:00");
			}else{
				timeLayout.setVisibility(View.VISIBLE);
			}
		}
		updateControlVisibility();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video:
			Logger.d("VideoPlaybackActivity", "video click");
			break;
		case R.id.play_video_btn:
			handler5.removeCallbacks(toggleRunnable);
			togglePlayback();
			break; 
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Logger.d("VideoPlaybackActivity", "Completed playback. Go to beginning.");
		// Rewinds so the next play starts from the beginning, then shows the cover and the play
		// button again.
		videoView.seekTo(0);
		setPlaying(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_video_playback);
		setMiddleVisibility(View.GONE);
		ActivityStack.activities.add(this);
		initViews();
	}

	/**
	 * Packs the extras that initViews reads back; message may be null when activityMode is 1,
	 * since only mode 2 reads it.
	 */
	public static Intent newIntent(Context context, Messages message, String path, int activityMode) {
		Intent intent = new Intent(context, VideoPlaybackActivity.class);
		File f = new File(path);
		intent.setData(Uri.fromFile(f));
		intent.putExtra("VIDEO_PATH", f.getAbsolutePath());
		intent.putExtra("message", message);
		intent.putExtra("activitymode", activityMode);
		return intent;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending progress and toggle runnables before the view is stopped, so neither
		// runs against a destroyed activity.
		handler5.removeCallbacksAndMessages(null);
		// An unsent mode-1 file is deleted when the screen closes.
		if(activityMode==1&&!sent){
			File f = new File(videoPath);
			if(f!=null&&f.exists()){
				f.delete();
			}
		}
		videoView.stopPlayback();
		if (thumbnail != null) {
			if (!thumbnail.isRecycled()) {
				thumbnail.recycle();
				thumbnail = null;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops whenever the activity leaves the foreground; onResume sets the URI and
		// the prepared listener again.
		videoView.stopPlayback();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		Logger.d("VideoPlaybackActivity", "Prepared. Subscribing for completion callback.");
		videoView.setOnCompletionListener((MediaPlayer.OnCompletionListener) this);
		Logger.d("VideoPlaybackActivity", "Starting plackback");
		videoView.start();
		setPlaying(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoView.setVideoURI(videoUri);
		// Uses this activity's onPrepared, which registers completion handling, starts the view
		// and marks the state as playing.
		videoView.setOnPreparedListener((MediaPlayer.OnPreparedListener) this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent me) {
		switch (me.getAction()) {
		// Lifting a finger while playing pauses. Returning true consumes the whole gesture.
		case MotionEvent.ACTION_DOWN:
			Logger.d("VideoPlaybackActivity", "videoview touch down");
			break;
		case MotionEvent.ACTION_UP:
			// Only a lift while playing acts: it pauses (state 3) and brings the controls back.
			// Other touches are consumed without effect.
			if (this.playState == 1) {
				this.playButton.setVisibility(View.VISIBLE);
				this.videoView.pause();
				this.playButton.setBackgroundResource(R.drawable.message_player_play);
				this.playState = 3;
				updateControlVisibility();
			}
			break;
		}
		return true;
	}

	/**
	 * Entry point for starting playback from togglePlayback; in mode 2 the elapsed-time display
	 * begins updating a second later.
	 */
	public void initManagers() {
		videoView.setFocusable(true);
		videoView.setFocusableInTouchMode(true);
		videoView.requestFocus();
		if(activityMode==2){
			handler5.postDelayed(progressUpdater, 1000);
		}
		Logger.d("VideoPlaybackActivity", "Playing");
		videoView.start();
		setPlaying(true);
	}

	public void send(View view) 
	{
		Logger.d("VideoPlaybackActivity", "Going back");
		// A failure while stopping is only logged, so the broadcast and finish below still happen.
		try {
			initImageConfig2();
		} catch (Exception e) {
			Logger.e("WD", "异常", e);
		}
		sent = true;
		// Uses a different broadcast action and extra key from onRightClicked, and carries only
		// the path.
		Intent intent = new Intent("com.mivaro.record.sesssion.media.capture");
		intent.putExtra("videoPath", videoPath);
		sendBroadcast(intent);
		super.finish();
	}

	/**
	 * Stops and rewinds to the start (state 2); in mode 2 it also ends the elapsed-time updates.
	 */
	public void initImageConfig2() {
		if(activityMode==2){
			handler5.removeCallbacks(progressUpdater);
		}
		Logger.d("VideoPlaybackActivity", "Stopping");
		videoView.pause();
		videoView.seekTo(0);
		setPlaying(false);
	}
	
	/**
	 * From state 1 it pauses without rewinding (state 3); from any other state it starts through
	 * initManagers.
	 */
	public void togglePlayback() {
		Logger.d("VideoPlaybackActivity", "Pausing");
		if (playState == 1) {
			playButton.setVisibility(View.VISIBLE);
			videoView.pause();
			playButton.setBackgroundResource(R.drawable.message_player_play);
			playState = 3;
		} else {
			playButton.setVisibility(View.VISIBLE);
			initManagers();
			playButton.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		this.videoFrame = (FrameLayout)findViewById(R.id.video_frame);
		// Same view id as titleLayout below, so both fields refer to one bar that load states and
		// playback states both toggle.
		this.titleBar2 = ((RelativeLayout)findViewById(R.id.activity_chat_title_layout));
		this.playButton = ((ImageView)findViewById(R.id.play_video_btn));
		this.playButton.setOnClickListener(this);
		this.coverImage = ((ImageView)findViewById(R.id.video_image));
		this.videoView = ((VideoView)findViewById(R.id.video));
		this.videoView.setOnTouchListener(this);
		this.timeText2 = ((TextView)findViewById(R.id.video_time));
		this.sizeText = ((TextView)findViewById(R.id.video_size));
		this.loadingLayout = ((RelativeLayout)findViewById(R.id.loading_layout));
		this.loadingProgress = ((ProgressBar)findViewById(R.id.progressBar1));
		this.loadingText = ((TextView)findViewById(R.id.loading_text));
		this.titleLayout = ((RelativeLayout)findViewById(R.id.activity_chat_title_layout));
		this.bottomLayout = ((RelativeLayout)findViewById(R.id.bottom_layout));
		this.loadFailLayout = ((LinearLayout)findViewById(R.id.load_fail_layout));
		
		this.startTimeText = ((TextView)findViewById(R.id.start_time));
		this.timeLayout = ((RelativeLayout)findViewById(R.id.time_layout));
		
		this.intent = getIntent();
		this.activityMode = this.intent.getIntExtra("activitymode", 1);
		setSendVisibility(View.GONE);
		if (this.activityMode == 1) {
			this.videoUri = this.intent.getData();
			this.videoPath = this.intent.getStringExtra("VIDEO_PATH");
			setTitleText("拍摄视频");
		} else if (this.activityMode == 2) {
			setTitleText("播放视频");
			bottomLayout.setVisibility(View.GONE);
			message = (Messages) this.intent.getSerializableExtra("message");
			// Plays at once when the message is outgoing or a non-empty local file exists;
			// otherwise it shows the loading UI, starts the download and returns before
			// preparePlayer.
			if(MessageUtils.isOutgoing(message)||(!TextUtils.isEmpty(message.getLocalPath())&&new File(message.getLocalPath()).length()>0)){
				videoUri = intent.getData();
				videoPath = intent.getStringExtra("VIDEO_PATH");
			}else{
				titleLayout.setVisibility(View.GONE);
				playButton.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				MessageImageLoader.loadThumbnail(message, coverImage);
				MessagesController.getInstance().downloadVideoFile(message, messageHandler);
				return;
			}
		}
		// Reached in mode 1 and in mode 2 when the file is already present; the download branch
		// prepares later through loadLocalVideo.
		preparePlayer();
	}
}
