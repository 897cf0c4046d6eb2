/*
 * Records a video clip of up to 30 seconds with the device camera and hands the file to
 * VideoPlaybackActivity. onResume opens a camera on a background thread and attaches a
 * CameraPreview to the frame. The start button calls startRecording2, which unlocks the camera,
 * configures a MediaRecorder from a CamcorderProfile and starts a one-second timer. Recording can
 * end from the stop button, from the timer after a too-early stop, or from the recorder's
 * max-duration callback, and each of these goes through stopRecording. onPause releases the
 * recorder and camera and discards any clip that was not passed to playback.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.config.AppConfig;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.microshop.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureVideoActivity extends BaseVideoActivity

implements View.OnClickListener, MediaRecorder.OnInfoListener {

    private CameraPreview previewView;
    private Camera camera;
    private FrameLayout videoFrame;
    private MediaRecorder recorder;
    private ImageView startButton;
    ImageView stopButton;
    /**
     * Set by openCamera to the CameraInfo facing constant of the open camera; startRecording2
     * chooses the orientation hint from it.
     */
    private int cameraFacing;
    private File videoFile;
    /**
     * Set to true just before VideoPlaybackActivity is launched; onPause checks it so that the
     * clip given to playback is not deleted.
     */
    private boolean playbackStarted;
    public static CaptureVideoActivity instance = null;

    TextView timerText;

    /**
     * Selects the camera that onResume and onRightClicked open: 0 opens the back camera and 1 the
     * front one, as openCamera decides.
     */
    int cameraId = 0;
    private TextView firstUseTip;
    /**
     * True only on the run that found no stored isFirstIn flag; firstUseTip is looked up only in
     * that case.
     */
    private boolean firstUse;

    /**
     * Read from the sessionid extra and passed to ChatMediaPaths.prepareSessionDirs before each
     * output file is named.
     */
    private String sessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture_video);
        setTitleText("30秒短视频");
        setupCameraSwitch();
        setMiddleVisibility(View.GONE);

        videoFrame = (FrameLayout) findViewById(R.id.video_frame);

        startButton = (ImageView) findViewById(R.id.start);
        stopButton = (ImageView) findViewById(R.id.stop);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        updateButtonState(false);
        timerText = getTimeText();
        instance = this;

        Intent intent = getIntent();

        sessionId = intent.getStringExtra("sessionid");



        checkFirstUse();
    }

    private void checkFirstUse() {
        SharedPreferences sharedPreferences = getSharedPreferences("CaptureVideoActivity", MODE_PRIVATE);
        // The default of true means a fresh install shows the tip. The flag is cleared before the
        // tip is shown, so the tip appears on one launch only, even if no recording is ever
        // started.
        firstUse = sharedPreferences.getBoolean("isFirstIn", true);
        if (firstUse) {
            markFirstUseDone();

            firstUseTip = (TextView) findViewById(R.id.first_use_tip);
            firstUseTip.setVisibility(View.VISIBLE);
        }
    }

    private void markFirstUseDone() {
        SharedPreferences.Editor editor2 = getSharedPreferences("CaptureVideoActivity", MODE_PRIVATE).edit();
        editor2.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the false flag is stored before onCreate returns.
        editor2.commit();
    }

    private void setupCameraSwitch() {
        setRightBackground(R.drawable.title_icon_switch_lens);
        // With a single camera the control toggled by setSendVisibility is hidden; onResume shows
        // it again whenever the count is not 1.
        if (Camera.getNumberOfCameras() == 1) {
            setSendVisibility(View.GONE);
        }
    }

    private File createVideoFile() {
        // When storage is unavailable, no new file is made and the previous videoFile is returned,
        // which is null before the first recording.
        if (AppConfig.isStorageAvailable()) {
            ChatMediaPaths.prepareSessionDirs(sessionId);
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
            // The name is the local time as HHmmss, so 14:05:09 gives 140509.mp4. Two recordings
            // made in the same second share one name.
            videoFile = new File(ChatMediaPaths.videoDir + File.separator + sdf.format(new Date()) + ".mp4");
            Logger.d("CaptureVideoActivity", "record video path:" + videoFile.getPath());
        }
        return videoFile;
    }

    @Override
    protected void onRightClicked() {
        // The recorder is released before the camera because initManagers calls lock to take the
        // camera back from MediaRecorder. The id flips between 0 and 1 only when at least two
        // cameras exist.
        synchronized (this) {
            releaseResources();
            updateButtonState(false);
            if (Camera.getNumberOfCameras() >= 2) {
                if (cameraId == 1) {
                    openCamera(0);
                    cameraId = 0;
                } else {
                    openCamera(1);
                    cameraId = 1;
                }
            }
        }
        setCameraPreview(camera);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                handleStartClick();
                break;
            case R.id.stop:
                handleStopClick();
                break;
        }
    }

    boolean timeTooShort;

    private void handleStopClick() {
        // Zero means the timer has not ticked yet, so stop was pressed within the first second.
        // Both buttons are disabled and timeTooShort is set, and the next timerTask tick then
        // calls stopRecording, so each clip runs for at least about one second.
        if (elapsedSeconds == 0) {
            startButton.setEnabled(false);
            startButton.setVisibility(View.VISIBLE);
            stopButton.setEnabled(false);
            stopButton.setVisibility(View.GONE);
            timeTooShort = true;
            Logger.d("CaptureVideoActivity", "Time is too short");
        } else {
            stopRecording(previewView);
        }
    }

    private void handleStartClick() {
        if (firstUse) {
            // Because firstUse is true, checkFirstUse has already looked up firstUseTip, so it is
            // not null here.
            firstUseTip.setVisibility(View.GONE);
        }
        startRecording2(previewView, 1);
    }

    void setCameraPreview(Camera camera) {
        this.camera = camera;

        previewView = new CameraPreview(this, this.camera, videoFrame.getWidth(), videoFrame.getHeight());
        // Index 0 places the preview under the frame's other children, so they draw on top of it.
        videoFrame.addView(previewView, 0);
        startButton.setEnabled(true);
    }

    void initManagers() {
        if (camera != null) {
            // lock takes the camera back after startRecording2's unlock. The preview view is
            // removed so that the next setCameraPreview does not stack a second one.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
            videoFrame.removeView(previewView);
        }
    }

    void releaseResources() {
        initImageConfig2();
        initManagers();
    }

    private void updateButtonState(boolean isRecording) {
        startButton.setEnabled(!isRecording);
        startButton.setVisibility(isRecording ? View.GONE : View.VISIBLE);
        stopButton.setEnabled(isRecording);
        stopButton.setVisibility(isRecording ? View.VISIBLE : View.GONE);
    }

    /**
     * Quality 1 tries 480P, then CIF, then LOW; 2 tries CIF, then LOW; 3 keeps the QUALITY_LOW
     * profile. A failed start() retries one level lower, and level 3 is the last.
     */
    public void startRecording2(View view, int quality) {
        updateButtonState(true);
        Logger.d("CaptureVideoActivity", "startRecording()");
        try {
            setSendVisibility(View.GONE);
            setBackVisibility(View.GONE);
            // The preview is stopped, and the camera is unlocked for MediaRecorder on the first
            // attempt only; retries at levels 2 and 3 reuse the camera that level 1 already
            // unlocked.
            camera.stopPreview();
            if (quality == 1) {
                camera.unlock();
            }
            recorder = new MediaRecorder();
            recorder.reset();
            recorder.setOnInfoListener(this);
            recorder.setCamera(camera);
            // The audio source and all audio settings are applied only on API 10 and later; below
            // that, no audio source is set.
            boolean useSystemAudioSource = Build.VERSION.SDK_INT >= 10;
            if (useSystemAudioSource) {
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);

            // Fall back to lower profiles when the preferred one is unavailable
            if (quality == 1) {
                try {
                    profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
                } catch (Exception e) {
                    Logger.logException("WD", "异常", e);
                    try {
                        profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
                    } catch (Exception e1) {
                        profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                        Logger.logException("WD", "异常", e1);
                    }
                }

            } else if (quality == 2) {
                try {
                    profile = CamcorderProfile.get(CamcorderProfile.QUALITY_CIF);
                } catch (Exception e) {
                    profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
                    Logger.logException("WD", "异常", e);
                }
            }
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            // The hint is 270 for the front camera and 90 otherwise, and
            // VideoPlaybackActivity.setMode receives the same value.
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                recorder.setOrientationHint(90);
                VideoPlaybackActivity.setMode(90);
            } else if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                recorder.setOrientationHint(270);
                VideoPlaybackActivity.setMode(270);
            } else {
                recorder.setOrientationHint(90);
                VideoPlaybackActivity.setMode(90);

            }

            // Frame size, frame rate and audio settings come from the chosen profile, but the
            // video bit rate is fixed at 1048576 bits per second for every profile.
            recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);

            recorder.setVideoFrameRate(profile.videoFrameRate);
            // H264 is used when the profile names it; any other codec in the profile is replaced
            // by MPEG_4_SP.
            if (MediaRecorder.VideoEncoder.H264 == profile.videoCodec) {
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            } else {
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            }
            recorder.setVideoEncodingBitRate(1048576);
            if (useSystemAudioSource) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setAudioSamplingRate(profile.audioSampleRate);
                recorder.setAudioEncodingBitRate(profile.audioBitRate);
                recorder.setAudioChannels(profile.audioChannels);
            }

            // 30 * 1000 = 30000 ms. When this limit is reached, the recorder calls onInfo, which
            // finishes the recording.
            recorder.setMaxDuration(30 * 1000);
            // A null result from createVideoFile makes getAbsolutePath throw, and the outermost
            // catch only logs it.
            File videoRecordedFile = createVideoFile();
            recorder.setOutputFile(videoRecordedFile.getAbsolutePath());

            // The recorder uses the CameraPreview's surface, so the view keeps showing the camera
            // while recording.
            recorder.setPreviewDisplay(previewView.getHolder().getSurface());


            try {
                recorder.prepare();

                try {
                    recorder.start();
                } catch (Exception e) {
                    Logger.e("CaptureVideoActivity", "Failed to start MediaRecorder" + e);
                    // Retry with the next lower quality
                    if (quality == 1) {
                        startRecording2(view, 2);
                        return;
                    } else if (quality == 2) {
                        startRecording2(view, 3);
                        return;
                    }
                }
                // The first tick comes after one second; timerTask then posts itself again every
                // second until stopRecording or onPause removes it.
                handler4.postDelayed(timerTask, 1000);
                startReadIconAnimation();
                setMiddleVisibility(View.VISIBLE);
            } catch (Exception e) {
                // A prepare failure returns the buttons to idle and releases only the recorder;
                // the camera stays open for another attempt.
                updateButtonState(false);
                Logger.e("CaptureVideoActivity", "Failed to prepare MediaRecorder" + e);
                Toast.makeText(this, "无法录像", Toast.LENGTH_SHORT).show();
                initImageConfig2();
            }

            Camera.Parameters params = camera.getParameters();

            Camera.Size prevSize = params.getPreviewSize();
            Logger.d("CaptureVideoActivity", "PreviewSize:" + prevSize.width + "X" + prevSize.height);
            // Runs after a successful start and after a handled prepare failure, and passes the
            // camera's current preview size to the preview view.
            previewView.setPreviewSize(prevSize);
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } catch (Exception e) {
            Logger.logException("WD", "异常", e);
        }
    }

    int elapsedSeconds = 0;

    /**
     * Created while the activity is constructed on the main thread, so timerTask runs on that
     * thread and can update timerText directly.
     */
    Handler handler4 = new Handler();

    private Runnable timerTask = new Runnable() {
        public void run() {
            // The task posts itself again first so that ticks continue every second;
            // removeCallbacks in stopRecording and onPause ends the chain.
            handler4.postDelayed(this, 1000);
            elapsedSeconds++;
            if (elapsedSeconds > 30)
                elapsedSeconds = 30;
            // Formats the count as MM:SS with zero padding: 7 seconds gives minute 0 and second 7,
            // shown as 00:07, and the cap makes 30 show as 00:30.
            long minute = elapsedSeconds / 60;
            long second = elapsedSeconds - minute * 60;

            StringBuilder sb = new StringBuilder();

            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute).append(":");

            if (second < 10) {
                sb.append("0");
            }

            sb.append(second);
            timerText.setText(sb.toString());
            // Completes the stop that handleStopClick deferred because no second had passed yet.
            if (timeTooShort) {
                stopRecording(stopButton);
            }
        }
    };

    /**
     * Nulls the field after release, so later calls and onPause's recorder check find no active
     * recording.
     */
    void initImageConfig2() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording(View view) {
        updateButtonState(false);
        Logger.d("CaptureVideoActivity", "stopRecording()");

        try {
            assert recorder != null;
            try {
                // The timer is removed before stop so that no later tick can call stopRecording
                // again.
                handler4.removeCallbacks(timerTask);
                recorder.stop();
            } catch (RuntimeException e) {
                Logger.d("CaptureVideoActivity", "Failed to record" + e);
                playbackStarted = true;
                startActivity(VideoPlaybackActivity.newIntent(CaptureVideoActivity.this, null, videoFile.getPath(), 1));
                CaptureVideoActivity.this.finish();
                return;
            } finally {
                initImageConfig2();
            }

            // After a normal stop, playback opens only if the file exists; otherwise the activity
            // stays open with the buttons idle.
            if (videoFile != null && videoFile.exists()) {
                Logger.d("CaptureVideoActivity", "Going to display the video: " + videoFile.getAbsolutePath());
                playbackStarted = true;
                startActivity(VideoPlaybackActivity.newIntent(CaptureVideoActivity.this, null, videoFile.getPath(), 1));
                CaptureVideoActivity.this.finish();
            } else {
                Logger.e("CaptureVideoActivity", "File does not exist after stop.");
            }

        } catch (Exception e) {
            Logger.d("CaptureVideoActivity", "Failed to prepare MediaRecorder" + e);
            playbackStarted = true;
            startActivity(VideoPlaybackActivity.newIntent(CaptureVideoActivity.this, null, videoFile.getPath(), 1));
            CaptureVideoActivity.this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Camera.getNumberOfCameras() != 1) {
            setSendVisibility(View.VISIBLE);
        }
        // doInBackground opens the camera off the main thread; onPostExecute runs on the main
        // thread, where the preview view can be added.
        new AsyncTask<Void, Void, Camera>() {
            protected void onProgressUpdate(Void... progress) {
            }

            @Override
            protected Camera doInBackground(final Void... params) {
                Camera cam = null;
                try {
                    // A RuntimeException from Camera.open leaves cam null, and onPostExecute then
                    // shows a toast instead of building a preview.
                    cam = openCamera(cameraId);
                } catch (RuntimeException ex) {
                    Logger.e("CaptureVideoActivity", "Failed to get camera" + ex);
                }
                return cam;
            }

            @Override
            protected void onPostExecute(final Camera cam) {
                if (cam == null) {
                    Toast.makeText(CaptureVideoActivity.this, "无法录像", Toast.LENGTH_SHORT).show();
                } else {
                    setCameraPreview(cam);
                }
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A non-null recorder means recording is in progress. It is stopped here, and if stop
        // fails, the partial file is deleted.
        if (recorder != null) {
            try {
                timerText.setText("0:00");
                handler4.removeCallbacks(timerTask);
                recorder.stop();
                updateButtonState(false);
            } catch (Exception e) {
                Logger.logException("WD", "异常", e);
                if (videoFile != null && videoFile.exists()) {
                    if (videoFile.delete()) {
                        Logger.d("CaptureVideoActivity", "Deleted " + videoFile.getAbsolutePath());
                    }
                }
            }

        }
        // Releases the recorder and camera every time the activity pauses.
        releaseResources();
        // Unless playback was launched, leaving the screen deletes the clip and finishes the
        // activity.
        if (!playbackStarted) {
            if (videoFile != null && videoFile.exists()) {
                videoFile.delete();
            }
            finish();
        }
    }

    /**
     * The argument is compared with CAMERA_FACING_FRONT, so 1 opens the front camera and any other
     * value opens the back one. A camera that is already open is stopped and released first,
     * because Camera.open fails on a camera that is still held.
     */
    final Camera openCamera(int facingId) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (facingId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            camera.setDisplayOrientation(90);
        } else {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            // Both branches rotate the preview display by 90 degrees; the file's rotation is set
            // separately in startRecording2.
            camera.setDisplayOrientation(90);
        }
        return camera;
    }

    public void onInfo(MediaRecorder recorder, int what, int extra) {
        Logger.d("CaptureVideoActivity", "what:" + what + "extra" + extra);
        // 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which the 30000 ms limit
        // triggers. The text is set to 00:30 because the last timer tick may not have run yet.
        if (what == 800) {
            timerText.setText("00:30");
            stopRecording(stopButton);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1, copies the path, the duration and the size into this activity's
        // result, with 0 as the default for duration and size, and then finishes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("video_path", data.getStringExtra("video_path"));
                    intent.putExtra("video_time", data.getIntExtra("video_time", 0));
                    intent.putExtra("video_size", data.getLongExtra("video_size", 0));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
