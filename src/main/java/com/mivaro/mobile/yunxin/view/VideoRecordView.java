/*
 * Records a short camera video while the record button is held, then loops it back with send and
 * cancel buttons. A touch-down calls record(), which creates an output file, attaches a
 * MediaRecorder to the unlocked camera and starts a Timer ticking every 10 ms. The Timer posts
 * progress to the handler. Releasing the button, or reaching the maximum tick count, runs
 * doRecordFinish. That method stops the recorder and then reports the take as too short, as
 * failed, or as finished. A finished take is played by posting a message that swaps the camera
 * preview for a MediaPlayer. mCamera, mMediaRecorder, mRecordFile and mTimeCount are shared by the
 * UI thread, the Timer thread and the thread started by stop().
 */
package com.mivaro.mobile.yunxin.view;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.CameraHelper;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * The MediaPlayer prepared callback, the MediaRecorder error callback and the surface-destroyed
 * callback do real work. The other player and surface callbacks only log.
 */
public class VideoRecordView extends LinearLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaRecorder.OnErrorListener,
        SurfaceHolder.Callback {
    private static final String TAG = "VideoRecordView";
    /**
     * These are the what codes read by the handler. A progress message carries the tick count as
     * an Integer in obj.
     */
    private static final int MSG_REFRESH_PROGRESS = 1;
    private static final int MSG_RELEASE_CAMERA_VIEW = 2;
    private static final int MSG_HIDE_CANCEL_VIEW = 3;
    private static final int MSG_FINISHI_RECORD = 4;
    private final Context mContext;
    /**
     * The screen size in pixels is read once in the constructor. onPrepared uses it to shrink the
     * playback surface.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private VideoProcessView mProgressBar;
    private Button mRecordView;
    private Button btnVideoSend;
    private Button btnVideoCancel;
    private LinearLayout circleAnimation;
    public FrameLayout timeShortLayout;
    private TextView mZoomTipView;
    private FrameLayout mSurfaceFrameLayout;

    private MediaRecorder mMediaRecorder;
    private Camera mCamera;
    private CameraPreviewView mCameraView;
    private SurfaceView mVideoSurfaceView;
    private MediaPlayer mPlayer;
    private SurfaceHolder mSufaceHolder;
    /**
     * This flag is true only after initCamera has obtained a non-null camera. A touch-down starts
     * recording only while it is true. The cancel button clears it before reopening the camera.
     */
    private boolean isInitCameraFinished;
    private Timer mTimer;
    /**
     * The tick count is incremented on the Timer thread. It is read on the UI thread by the touch
     * listener and by doRecordFinish.
     */
    private int mTimeCount;
    // 最小、最大的录制时间（计时器每 10 毫秒计数一次）
    private static final int mRecordMinTime = 100;
    /**
     * At one tick per 10 ms, 100 ticks is 1 s and 1500 ticks is 15 s. The 15 s matches
     * setMaxDuration(15 * 1000) in initRecord. It is also the progress bar maximum, so progress
     * equals the tick count.
     */
    private static final int mRecordMaxTime = 1500;
    /**
     * initVideoData fills this from mRecordFile, and playVideo reads it as the data source.
     */
    private String mPlayFilePath = "";
    /**
     * Set to true when a recording ends with an existing file. Until then, clicking send does
     * nothing.
     */
    private boolean isFinishRecord;
    /**
     * Passed into record() and invoked from the Timer thread when the tick count reaches
     * mRecordMaxTime.
     */
    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    /** 录制监听 */
    public interface OnRecordListener {
        /**
         * Fired after every start attempt, before it is known whether the recorder actually
         * started.
         */
        void onRecording();
        /**
         * Fired only from the send button, with the current mRecordFile.
         */
        void onRecordSuccess(File file);
        /**
         * Fired when startRecord fails, or when the finished take has no file on disk.
         */
        void onRecordFailed();
        /**
         * Fired when the button is released before mRecordMinTime ticks.
         */
        void onRecordTimeTooShort();
        /**
         * Fired from the cancel button, and only when mCamera is null.
         */
        void onBackRecord();
    }

    private OnRecordListener mOnRecordListener;

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Camera setup runs inside a try, so a failure is only logged. The view still inflates, but
     * touch-down will not record because isInitCameraFinished stays false.
     */
    public VideoRecordView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.video_recorder_view, this);
        mContext = context;
        mProgressBar = (VideoProcessView) findViewById(R.id.progressBar);
        mProgressBar.setMax(mRecordMaxTime);
        mRecordView = (Button) findViewById(R.id.record);
        btnVideoSend = (Button) findViewById(R.id.btn_video_send);
        btnVideoCancel = (Button) findViewById(R.id.btn_video_cancel);
        circleAnimation = (LinearLayout) findViewById(R.id.layout_circle_animation);
        timeShortLayout = (FrameLayout) findViewById(R.id.layout_time_short);
        mRecordView.setOnTouchListener(mRecordOnTouchListener);
        mSurfaceFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        mZoomTipView = (TextView) findViewById(R.id.zoomTip);
        try {
            mVideoSurfaceView = (SurfaceView) findViewById(R.id.video_surface);
            mSufaceHolder = mVideoSurfaceView.getHolder();
            mSufaceHolder.addCallback(this);
            // This surface type is only needed on early Android versions for media playback
            // surfaces; later versions ignore it.
            mSufaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            isInitCameraFinished = false;
            WindowManager mWindowManager;
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
            mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
            mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
            isFinishRecord = false;
            if (!initCamera()) {
                SuningLog.i(TAG, "_fun#VideoRecordView:init camera failed");
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#VideoRecordView:Exception=" + e.getMessage());
        }
        // Cancel acts only when mCamera is null, as after freeCameraResource has run; otherwise
        // the click is ignored. It reopens the camera before freeVideo, which stops playback,
        // hides the video surface and deletes the recorded file.
        btnVideoCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isInitCameraFinished = false;
                if (mCamera == null) {
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onBackRecord();;
                    }
                    btnVideoSend.setVisibility(View.GONE);
                    btnVideoCancel.setVisibility(View.GONE);
                    mRecordView.setVisibility(View.VISIBLE);
                    initCamera();
                    freeVideo();
                }
            }
        });

        btnVideoSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishRecord) {
                    sendVideoRecord();
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view. Messages
     * from the Timer thread and from stop() therefore touch views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MSG_REFRESH_PROGRESS == msg.what) {
                Integer temp = (Integer) msg.obj;
                mProgressBar.setProgress(temp);
            } else if (MSG_RELEASE_CAMERA_VIEW == msg.what) {
                // Sent by freeCameraResource, which may run on the background thread started by
                // stop().
                freeCameraView();
            } else if (MSG_FINISHI_RECORD == msg.what) {
                circleAnimation.setVisibility(View.INVISIBLE);
                btnVideoSend.setVisibility(View.VISIBLE);
                btnVideoCancel.setVisibility(View.VISIBLE);
                mVideoSurfaceView.setVisibility(View.VISIBLE);
                // The preview is removed before playback so the video surface is not covered.
                // initVideoData must run before playVideo because playVideo reads mPlayFilePath.
                freeCameraView();
                initVideoData();
                playVideo();
            }
        }
    };

    /**
     * 录制视频的 touch 回调 处理类
     */
    private OnTouchListener mRecordOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            mZoomTipView.setVisibility(View.GONE);
            if (action == MotionEvent.ACTION_DOWN) {
                mRecordView.setVisibility(View.GONE);
                btnVideoCancel.setVisibility(View.GONE);
                btnVideoSend.setVisibility(View.GONE);
                circleAnimation.setVisibility(View.VISIBLE);
                // If the camera is not ready, the down press only changes the buttons and no
                // recorder or Timer starts.
                if (isInitCameraFinished) {
                    record(new OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            doRecordFinish();
                        }
                    });
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // At exactly mRecordMaxTime the Timer has already called doRecordFinish. Skipping
                // the call here avoids stopping the recorder a second time.
                if (mTimeCount < mRecordMaxTime) {
                    doRecordFinish();
                }
            }
            return true;
        }
    };

    /**
     * freeVideo stops and releases the player, hides the video surface and deletes the take. It
     * nulls the holder so playVideo fetches it again. Any exception is logged and the remaining
     * steps are skipped.
     */
    private void freeVideo() {
        try {
            if (mSufaceHolder != null) {
                mSufaceHolder = null;
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
            mVideoSurfaceView.setVisibility(View.INVISIBLE);
            if (mRecordFile != null && mRecordFile.exists()) {
                mRecordFile.delete();
                mRecordFile = null;
            }
            SuningLog.i(TAG, "#fun=mRecordFile=" + mRecordFile);
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=initData Exception=" + e.getMessage());
        }

    }

    /**
     * The effect is to copy mRecordFile's absolute path into mPlayFilePath. If mRecordFile is
     * null, the exception is logged and the path stays null.
     */
    private void initVideoData() {
        try {

            if (mPlayFilePath != null) {
                mPlayFilePath = null;
            }
            mPlayFilePath = mRecordFile.getAbsolutePath();
            SuningLog.i(TAG, "#fun=initData:get pathString=" + mPlayFilePath);
            if (!TextUtils.isEmpty(mPlayFilePath)) {
                File mFile = new File(mPlayFilePath);
                if (mFile.exists()) {
                    return;
                }
            }

        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=initData:get path exception=" + e.getMessage());
        }
    }

    /**
     * Each call builds a new player. prepareAsync returns at once, and onPrepared, registered as
     * this, starts playback later. If any setup step throws, the player is released and mPlayer is
     * left null.
     */
    private void playVideo() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mPlayFilePath);
            SuningLog.i(TAG, "_fun#playVideo:pathString = " + mPlayFilePath);
            mPlayer.setOnPreparedListener(this);
            if (mSufaceHolder == null) {
                mSufaceHolder = mVideoSurfaceView.getHolder();
            }
            mPlayer.setDisplay(mSufaceHolder);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            SuningLog.i(TAG, "_fun#playVideo:Exception = " + e.getMessage());
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        }

        SuningLog.i(TAG, "_fun#playVideo:finish");
    }

    /**
     * 初始化摄像头
     */
    public boolean initCamera() {
        try {
            SuningLog.i(TAG, "_fun#initCamera");
            if (mCamera != null) {
                freeCameraResource();
            }
            mZoomTipView.setVisibility(View.VISIBLE);
            final AlphaAnimation tipAnimation =
                    (AlphaAnimation) AnimationUtils.loadAnimation(mContext,
                            R.anim.video_double_click);
            mZoomTipView.startAnimation(tipAnimation);
            tipAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation before hiding stops it from holding the
                    // tip's last frame.
                    mZoomTipView.clearAnimation();
                    mZoomTipView.setVisibility(View.GONE);
                }
            });

            int curCameraId = CameraHelper.getDefaultCameraID();

            mCamera = CameraHelper.getCameraInstance(curCameraId);
            mCameraView = new CameraPreviewView(getContext());
            // 1.333333333 is 4/3, a 4:3 aspect ratio for the preview.
            mCameraView.setViewWHRatio(1.333333333f);
            mCameraView.setOpCamera(true);
            mCameraView.setCamera(mCamera, curCameraId);
            CameraHelper.setCameraJpeg(mCamera, 100);
            mCameraView.addPreviewEventListener(new CameraPreviewView.PreviewEventListener() {

                @Override
                public void onPreviewStarted() {
                    SuningLog.e(TAG, "_fun#initCamera: = 预览成功后");
                }

                @Override
                public void onPrePreviewStart() {
                    SuningLog.e(TAG, "_fun#initCamera: = 预览前");
                }

                @Override
                public void onAutoFocusComplete(boolean success) {

                }

                @Override
                public void onPreviewFailed() {

                }

                // A destroyed preview surface triggers stop(), which stops any recording and frees
                // the camera on a background thread.
                @Override
                public void onPreviewDestoryed() {
                    stop();
                    SuningLog.e(TAG, "_fun#initCamera: = 预览失败");
                }

            });

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // Index 0 places the preview beneath the frame's other children, so they draw over it.
            mSurfaceFrameLayout.addView(mCameraView, 0, params);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#initCamera:exception = " + e);
            freeCameraResource();
            return false;
        }
        if (mCamera == null) {
            return false;
        }
        isInitCameraFinished = true;
        return true;
    }

    /**
     * 释放摄像头相应的资源
     */
    public void freeCameraResource() {
        SuningLog.i(TAG, "_fun#freeCameraResource");
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                handler.sendEmptyMessage(MSG_RELEASE_CAMERA_VIEW);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#freeCameraResource occurred exception = " + e);
        }
    }

    /**
     * 释放视频镜头的view
     */
    public void freeCameraView() {
        if (mCameraView != null) {
            mCameraView.setOpCamera(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSurfaceFrameLayout.removeView(mCameraView);
                    mCameraView = null;
                }
            }, 200);
        }
    }

    /**
     * 准备录制前，确保SD卡已挂载
     */
    private boolean prepareVideoRecorder() {
        // SD卡未挂载则返回 false
        if (!FilesUtils.isSDCardMounted()) {
            return false;
        }
        return true;
    }

    /**
     * 停止录像
     */
    private void stopRecorded() {
        SuningLog.i(TAG, "_fun#stopRecorded");
        setProgress(0);
        mProgressBar.setRemove(false);
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }

            if (mMediaRecorder != null) {
                // Removing the error listener keeps onError from resetting the recorder during
                // this teardown.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            }

        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#stopRecorded:exception = " + e);
        }
        releaseRecord();
    }

    /**
     * 释放资源
     */
    private void releaseRecord() {

        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.release();
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#releaseRecord:exception = " + e);
            }
        }
        mMediaRecorder = null;
    }

    /**
     * 开始录制
     */
    private boolean startRecord() {
        boolean isSuccess = false;
        try {
            if (prepareVideoRecorder()) {
                createRecordDir();
                initRecord();
                isSuccess = true;
            }
        } catch (Exception e) {
            isSuccess = false;
            SuningLog.e(TAG, "_fun#startRecord:exception = " + e);
        }
        return isSuccess;
    }

    /**
     * doRecordFinish has three outcomes. With no listener it only stops the recorder and leaves
     * the UI as is. Under the minimum, for example a release at 80 ticks (0.8 s, below 100), it
     * shows the hint for 2 s and deletes the file. Otherwise it checks that the file exists.
     */
    private void doRecordFinish() {
        try {
            stopRecorded();
            SuningLog.i(TAG, "_fun#onRecordFinish");
            if (mOnRecordListener == null) {
                SuningLog.w(TAG, "_fun#onRecordFinish:record listener is null!");
            } else if (mTimeCount < mRecordMinTime) {
                SuningLog.w(TAG, "_fun#onRecordFinish:record time too short!");
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordTimeTooShort();
                }
                btnVideoCancel.setVisibility(View.GONE);
                btnVideoSend.setVisibility(View.GONE);
                timeShortLayout.setVisibility(View.VISIBLE);
                circleAnimation.setVisibility(View.GONE);
                mRecordView.setVisibility(View.VISIBLE);
                timeShortLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        timeShortLayout.setVisibility(GONE);
                    }
                }, 2000);
                if (mRecordFile != null) {
                    mRecordFile.delete();
                }
            } else {
                if (mRecordFile == null || !mRecordFile.exists()) {
                    SuningLog.w(TAG, "_fun#onRecordFinish:record file is not exist");
                    if (mOnRecordListener != null) {
                        mOnRecordListener.onRecordFailed();
                    }
                } else {
                    isFinishRecord = true;
                    // When called from the Timer thread at 1500 ticks, only this branch runs (1500
                    // is not below 100). The view changes therefore stay on the handler thread.
                    Message message = new Message();
                    message.what = MSG_FINISHI_RECORD;
                    handler.sendMessage(message);;
                }

            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#doRecordFinish:exception = " + e);
        }
    }

    /**
     * Hands over the file; the UI stays in playback state.
     */
    private void sendVideoRecord() {
        SuningLog.w(TAG, "_fun#onRecordFinish:record success");
        if (mOnRecordListener != null) {
            mOnRecordListener.onRecordSuccess(mRecordFile);
        }
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        mOnRecordListener = onRecordListener;
    }

    /**
     * 初始化 MediaRecorder
     */
    private void initRecord() throws IOException {
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            int[] quality = {320, 240};
            if (mCamera != null) {
                quality = CameraHelper.getOptionsCameraSupportedVideoSizes(mCamera);
                mMediaRecorder.setCamera(mCamera);
                mCamera.unlock();
            }
            mMediaRecorder.setOnErrorListener(this);
            mMediaRecorder.setPreviewDisplay(mCameraView.getCameraPreviewHolder().getSurface());
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(quality[0], quality[1]);
            // 512 * 1024 = 524288 bits per second.
            mMediaRecorder.setVideoEncodingBitRate(512 * 1024);
            // 90 degrees is stored as rotation metadata, so players turn the frames upright.
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setMaxDuration(15 * 1000);
            // 设置录像保存位置
            mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#initRecord:exception = " + e);
            throw new IOException(e);
        }
    }

    /**
     * mRecordFile holds the current take. It is created per recording, deleted on a too-short take
     * or cancel, and handed to the listener on send.
     */
    private File mRecordFile = null;

    private void createRecordDir() {
        final File dir = new File(FilesUtils.cacheVideoDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the UUID's 32 hex digits with the dashes removed, plus ".mp4". It is
        // appended directly to the directory string, so that string supplies the separator.
        mRecordFile = new File(FilesUtils.cacheVideoDirectory() +
                UUID.randomUUID().toString()
                        .replaceAll("-", "") + ".mp4");
        SuningLog.d(TAG, "_fun#createRecordDir:" + mRecordFile.getAbsolutePath());
    }

    /**
     * 开始录制
     */
    public void record(final OnRecordFinishListener onRecordFinishListener) {
        SuningLog.i(TAG, "_fun#record:start record");
        mProgressBar.setRemove(true);
        setProgress(0);
        try {
            boolean startStatus = startRecord();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecording();
            }
            SuningLog.i(TAG, "_fun#record:start record result = " + startStatus);
            if (startStatus == false) {
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordFailed();
                }
                return;
            }

            // The count is reset before the Timer is scheduled, so the first tick reports 1.
            mTimeCount = 0;// 时间置零
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimeCount++;
                    SuningLog.i(TAG, "_fun#record:schedule time = " + mTimeCount);
                    Message message = new Message();
                    message.what = MSG_REFRESH_PROGRESS;
                    message.obj = mTimeCount;
                    handler.sendMessage(message);
                    // The equality check fires the finish callback once. doRecordFinish then
                    // cancels this Timer from inside its own task, which Timer allows.
                    if (mTimeCount == mRecordMaxTime && onRecordFinishListener != null) {
                        onRecordFinishListener.onRecordFinish();
                    }
                }
            }, 0, 10);

        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#record:exception = " + e);
        }
    }

    /**
     * 停止录制
     */
    public void stop() {
        SuningLog.i(TAG, "_fun#stop");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                stopRecorded();
                freeCameraResource();
            }
        });
        thread.start();
    }

    /**
     * Progress is in ticks, matching the bar maximum of mRecordMaxTime; 0 empties the bar.
     */
    private void setProgress(int progress) {
        SuningLog.i(TAG, "_fun#setProgress = " + progress);
        Message message = new Message();
        // Posting through the handler makes this callable from any thread.
        message.what = MSG_REFRESH_PROGRESS;
        message.obj = progress;
        handler.sendMessage(message);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        SuningLog.i(TAG, "_fun#onCompletion = " + mp);

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        SuningLog.i(TAG, "_fun#onInfo = " + mp);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayer = mp;
        SuningLog.i(TAG, "_fun#onPrepared = " + mPlayer);
        int vWidth = mPlayer.getVideoWidth();
        int vHeight = mPlayer.getVideoHeight();
        SuningLog.i(TAG, "_fun#onPrepared:onPrepared vWidth = " + vWidth + ",vHeight = " + vHeight);
        SuningLog.i(TAG, "_fun#onPrepared:onPreparedAfter vWidth = "
                + mScreenWidth + ",vHeight = " + mScreenHeight);
        try {
            if (vWidth > mScreenWidth || vHeight > mScreenHeight) {// 视频长宽大于屏幕宽度
                float wRatio = (float) vWidth / (float) mScreenWidth;
                float hRatio = (float) vHeight / (float) mScreenHeight;
                float ratio = Math.max(wRatio, hRatio);
                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(vWidth, vHeight);
                mVideoSurfaceView.setLayoutParams(layoutParams);
                SuningLog.i(TAG, "_fun#onPrepared:onPreparedAfter vWidth = " + vWidth + ",vHeight = " + vHeight);
            }
            mPlayer.start();
            mPlayer.setLooping(true);

        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#onPrepared:Exception=" + e.getMessage());
        }


    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        SuningLog.i(TAG, "_fun#onSeekComplete = " + mp);

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        SuningLog.i(TAG, "_fun#onVideoSizeChanged = " + mp);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SuningLog.i(TAG, "#fun=surfaceCreated:srefaceCreated called");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SuningLog.i(TAG, "_fun#surfaceChanged = " + holder);

    }

    /**
     * The player was drawing to this surface, so it is stopped and released here. playVideo builds
     * a new one for the next take.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            SuningLog.i(TAG, "#fun=surfaceDestroyed:surfaceDestroyed called");
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
                mPlayer = null;
            }
        } catch (Exception e) {
            SuningLog.i(TAG, "#fun=surfaceDestroyed Exception=" + e.getMessage());
        }

    }

    /**
     * onError is registered in initRecord. reset returns the failed recorder to its idle state,
     * and any exception from the reset is ignored.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
