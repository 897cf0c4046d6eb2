/*
 * Runs interactive face liveness in two phases, alignment and then actions. onCreate reads voice,
 * difficulty and the action sequence from the intent into inherited fields, creates one UNDO
 * StepInfo per action, copies model and license files from assets into the cache directory,
 * initialises InteractiveLivenessApi and starts alignment with no sequence. The listener drives
 * the rest: onAligned restarts the API with the sequence, onMotionSet records the step and shows
 * or speaks its cue, and onStatusUpdate turns face state into tips. Success stores the first image
 * and calls SilentLiveManager's live callback, failure goes to handleFailure, and restartLiveness
 * resets motionActive and currentStep back to alignment.
 */
package com.sensetime.liveness.motion;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.sensetime.liveness.motion.audio.AudioPlayer;
import com.sensetime.liveness.motion.step.StepInfo;
import com.sensetime.liveness.motion.ui.camera.CameraConfigBuilder;
import com.sensetime.liveness.motion.ui.camera.SenseCameraPreview;
import com.sensetime.liveness.motion.view.AbstractOverlayView;
import com.sensetime.liveness.silent.util.SilentLiveManager;
import com.sensetime.sample.common.motion.R;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : 人脸检测Activity，基于SenseID 交互式活体 SDK进行人脸检测
 * </pre>
 */
public class STLiveMotionLivenessActivity extends BaseLivenessActivity {

    /**
     * False while aligning; onMotionSet sets it true and restartLiveness sets it back to false.
     * While true, tips refresh without throttling and status 0 shows the current step's text.
     */
    protected boolean motionActive;              // 当前是否处于做动作阶段，默认处于"人脸对准"阶段


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with SilentLiveManager.
        SilentLiveManager.getInstance().setActivity(this);
        setContentView(R.layout.common_activity_liveness_motion);

        // 从Intent中获取配置
        voiceEnabled = getIntent().getBooleanExtra("extra_voice", true);
        difficulty = getIntent().getIntExtra("extra_difficulty", 2);
        int[] ret = getIntent().getIntArrayExtra("extra_sequences");
        // A missing or empty sequences extra keeps the inherited default sequences.
        if (ret != null && ret.length > 0) {
            sequences = ret;
        }
        // 设置动作步骤标签
        for (int sequence : sequences) {
            // One label per action, in sequence order, and every step starts as STEP_UNDO.
            StepInfo step = new StepInfo(getStepLabel(sequence), StepInfo.StepState.STEP_UNDO);
            // 刚开始所有步骤都标记为 UNDO
            arguments.add(step);
        }

        overlayView = (AbstractOverlayView) findViewById(R.id.overlay_interactive);
        tipsText = (TextView) findViewById(R.id.tips);
        cameraPreview = (SenseCameraPreview) findViewById(R.id.camera_preview);

        // 返回按钮
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 中途退出
                onBackPressed();
            }
        });
        // 从 Assets 拷贝模型到私有目录
        File dir = getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        modelDir = dir.getAbsolutePath();
        // Each file copied here is passed to init below by the same path, so a name has to match
        // in both places.
        FileUtil.copyAssetsToFile(this, "M_Detect_Hunter_SmallFace.model", modelDir + "M_Detect_Hunter_SmallFace.model");
        FileUtil.copyAssetsToFile(this, "M_Align_occlusion.model", modelDir + "M_Align_occlusion.model");
        FileUtil.copyAssetsToFile(this, "M_Face_Quality_Assessment.model", modelDir + "M_Face_Quality_Assessment.model");
        FileUtil.copyAssetsToFile(this, "M_Liveness_Cnn_half.model", modelDir + "M_Liveness_Cnn_half.model");
        FileUtil.copyAssetsToFile(this, "SenseID_Liveness_Interactive.lic", modelDir + "SenseID_Liveness_Interactive.lic");

        // sdk认证（authorize）
        InteractiveLivenessApi.release();
        // release runs first so any earlier SDK instance is freed before init; init registers
        // livenessListener, whose onInitialized marks the run as active.
        InteractiveLivenessApi.init(this,
                "YOUR_APP_ID", "YOUR_APP_SECRET",
                modelDir + "SenseID_Liveness_Interactive.lic",
                modelDir + "M_Detect_Hunter_SmallFace.model",
                modelDir + "M_Align_occlusion.model",
                modelDir + "M_Face_Quality_Assessment.model",
                modelDir + "M_Liveness_Cnn_half.model",
                livenessListener);
        InteractiveLivenessApi.setDetectTimeout(5);
        InteractiveLivenessApi.setFaceDistanceRate(0.45f, 0.8f);
        // A null sequence starts the alignment phase; the action sequence is passed only once
        // onAligned fires.
        InteractiveLivenessApi.start(null, difficulty);
        // 摄像头配置
        camera = new CameraConfigBuilder.Builder(this)
                .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setPreviewSize(640, 480).build();
        // Stays false until onInitialized sets it to true.
        livenessRunning = false;
    }

    private OnLivenessListener livenessListener = new OnLivenessListener() {

        // Time of the last tip refresh, used to throttle updates while aligning.
        private long lastStatusTime;

        @Override
        public void onInitialized() {
            livenessRunning = true;
            // 逆光过滤及模糊过滤配置
            InteractiveLivenessApi.setIlluminationFilterEnable(true, 1.899f, 4.997f);
            InteractiveLivenessApi.setBlurryFilterEnable(false, 0.40f);
        }

        @Override
        public void onStatusUpdate(int status, FaceOcclusion occlusion, int distance, int light) {
            // Tips refresh on every call once motionActive is true or when status is 0; otherwise
            // they refresh at most once per 300 ms of elapsedRealtime, so calls at 0, 100 and 350
            // ms update only at 0 and 350.
            LogUtils.e("faceState "+status);
            // 人脸对准阶段，状态非正常时限制提示刷新频率
            if (motionActive || SystemClock.elapsedRealtime() - lastStatusTime >= 300 || status == 0) {
                // 根据状态回调信息显示相应的提示信息
                if (distance == -1) {
                    // Checks run in priority order: distance, lost tracking (status 2), lighting,
                    // occlusion, then status 0; only the first match is shown.
                    tipsText.setText(R.string.common_face_too_close);
                } else if (distance == 1) {
                    tipsText.setText(R.string.common_face_too_far);
                } else if (status == 2) {
                    tipsText.setText(R.string.common_tracking_missed);
                } else if (light == -1) {
                    tipsText.setText(R.string.common_face_light_dark_align);
                } else if (light == 1) {
                    tipsText.setText(R.string.common_face_light_bright_align);
                } else if (occlusion != null && occlusion.isOcclusion()) {
                    // Only the first covered region with status 2 is named, checked in the order
                    // brow, eye, nose, mouth; if none has status 2, the covered message gets an
                    // empty string.
                    StringBuffer buffer = new StringBuffer();
                    if (occlusion.getBrowOcclusionStatus() == 2) {
                        buffer.append(getString(R.string.common_covered_brow));
                    } else if (occlusion.getEyeOcclusionStatus() == 2) {
                        buffer.append(getString(R.string.common_covered_eye));
                    } else if (occlusion.getNoseOcclusionStatus() == 2) {
                        buffer.append(getString(R.string.common_covered_nose));
                    } else if (occlusion.getMouthOcclusionStatus() == 2) {
                        buffer.append(getString(R.string.common_covered_mouth));
                    }
                    tipsText.setText(getString(R.string.common_face_covered, buffer.toString()));
                } else if (status == 0) {
                    // Status 0 shows the current step's cue during the action phase, or the
                    // generic detecting text while aligning.
                    tipsText.setText(motionActive ? getStepText(sequences[currentStep]) : getString(R.string.common_detecting));
                } else {
                    // Any other status is shown as lost tracking.
                    tipsText.setText(R.string.common_tracking_missed);
                }
                // Updated only when a tip was shown, so the 300 ms window counts from the last
                // refresh.
                lastStatusTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onFailure(ResultCode code, int requestCode, int errorCode, String message, byte[] imageData, List<byte[]> images) {
            livenessRunning = false;
            handleFailure(code, errorCode);
        }

        @Override
        public void onSuccess(int requestCode, int errorCode, String message, byte[] imageData, List<byte[]> images) {
            livenessRunning = false;
            // Only the first image in the returned list is kept in MotionLivenessResult.
            MotionLivenessResult.store(images.get(0));
            SilentLiveManager.getInstance().getLiveCallback().onSuccess();
        }

        @Override
        public void onOnlineCheckBegin() {
            // The online check marks the local run as finished and, when voice is on, releases the
            // audio player.
            livenessRunning = false;
            if (voiceEnabled) {
                AudioPlayer.getInstance().release();
            }
        }

        @Override
        public void onAligned() {
            // 进入动作检测阶段
            tipsText.setText(null);
            // A second start call, this time with the sequence, moves the SDK from alignment to
            // action detection.
            InteractiveLivenessApi.start(sequences, difficulty);
        }

        @Override
        public void onMotionSet(int index, int thresholdTime) {
            // index is a position in sequences and selects both the tip text and the audio cue.
            currentStep = index;
            tipsText.setText(getStepText(sequences[currentStep]));
            motionActive = true;
            if (voiceEnabled) {
                AudioPlayer.getInstance().playCue(STLiveMotionLivenessActivity.this, sequences[currentStep]);
            }
        }
    };


    @Override
    public void restartLiveness() {
        // Stops the current run, resets the step state to -1 in the alignment phase, clears tips
        // and audio, then starts alignment again with a null sequence as onCreate does.
        InteractiveLivenessApi.stop();

        motionActive = false;
        currentStep = -1;

        tipsText.setText(null);
        AudioPlayer.getInstance().release();

        cameraPreview.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);

        InteractiveLivenessApi.start(null, difficulty);
        livenessRunning = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancel is notified after the base back handling, for both the close button and the
        // system back key.
        SilentLiveManager.getInstance().notifyCancel();
    }
}
