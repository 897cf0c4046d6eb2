package com.sensetime.liveness.motion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sensetime.liveness.motion.step.StepInfo;
import com.sensetime.liveness.motion.ui.camera.CameraConfigBuilder;
import com.sensetime.liveness.motion.ui.camera.SenseCameraPreview;
import com.sensetime.liveness.motion.view.AbstractOverlayView;
import com.sensetime.liveness.silent.util.SilentLiveManager;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The state and the common steps of a motion liveness screen: the actions asked for (0 blink,
 * 1 open mouth, 2 shake head, 3 nod), their labels and texts, and what a failed check offers
 * (try again or give up).
 */
public abstract class BaseLivenessActivity extends Activity {

    private static final String[] STEP_LABELS = {"眨眼", "张嘴", "摇头", "点头"};
    private static final String[] STEP_TEXTS = {"请眨眨眼", "请张张嘴", "请左右摇头", "请上下点头"};

    protected boolean voiceEnabled = true;
    protected int difficulty = 2;
    protected int[] sequences = {0, 2, 3};
    protected final List<StepInfo> arguments = new ArrayList<StepInfo>();
    protected AbstractOverlayView overlayView;
    protected TextView tipsText;
    protected SenseCameraPreview cameraPreview;
    protected String modelDir;
    protected CameraConfigBuilder camera;
    protected boolean livenessRunning;
    /** The index in sequences of the action being done, -1 while the face is being aligned. */
    protected int currentStep = -1;

    /** Starts the check again from the face alignment. */
    public abstract void restartLiveness();

    /** Stops the check; the screen stays. */
    public void stopLiveness() {
        InteractiveLivenessApi.stop();
        livenessRunning = false;
    }

    protected String getStepLabel(int step) {
        return step >= 0 && step < STEP_LABELS.length ? STEP_LABELS[step] : "";
    }

    protected String getStepText(int step) {
        return step >= 0 && step < STEP_TEXTS.length ? STEP_TEXTS[step] : "";
    }

    /** A failed check: the user may try again or give up, which cancels the face check. */
    protected void handleFailure(ResultCode code, int errorCode) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("活体检测未通过(" + code + ", " + errorCode + ")")
                .setCancelable(false)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        SilentLiveManager.getInstance().notifyCancel();
                    }
                })
                .setPositiveButton("再试一次", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartLiveness();
                    }
                })
                .show();
    }
}
