/*
 * Puts a product consent dialog and the camera runtime permission in front of the motion liveness
 * screen, then hands off to that screen. onCreate reads the step count and goods type from the
 * intent, picks a permission key and shows the consent dialog. Confirming requests the camera
 * permission through a lazily created PermissionService; its callback either opens the liveness
 * activity or cancels. Each cancel path finishes this activity and calls
 * SilentLiveManager.notifyCancel, and onRequestPermissionsResult passes the system result back to
 * the same cached service.
 */
package com.sensetime.liveness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sensetime.liveness.motion.STLiveMotionLivenessActivity;
import com.sensetime.liveness.motion.audio.StepGenerator;
import com.sensetime.liveness.silent.util.SilentLiveManager;
import com.sensetime.sample.common.motion.R;
import com.mivaro.mobile.epa.kits.utils.ProductPermissionUtil;
import com.mivaro.mobile.epa.permission.PermissionCallBack;
import com.mivaro.mobile.epa.permission.PermissionManager;
import com.mivaro.mobile.epa.permission.PermissionRequest2;
import com.mivaro.mobile.epa.permission.PermissionResult;
import com.mivaro.mobile.epa.permission.PermissionService;
import com.mivaro.mobile.epa.permission.policy.ServiceRejectPolicy;
import com.mivaro.mobile.epa.permission.ui.PermissionDialogConfig;

public class STLivePreCheckActivity extends Activity {

    private PermissionService permissionService;
    /**
     * Number of liveness actions to generate; stays 1 when the intent carries no STEP_NUM extra.
     */
    private int stepNum = 1;
    /**
     * Permission key handed to the consent dialog: "ST_FACE_REMOVE" when the goods type is "05",
     * otherwise "ST_FACE".
     */
    private String permissionType = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stepNum = getIntent().getIntExtra("STEP_NUM", 1);
        String goodType = getIntent().getStringExtra("GOODS_TYPE");
        // TextUtils.isEmpty also covers null, so equals never runs on a missing extra; for
        // example, GOODS_TYPE "05" gives ST_FACE_REMOVE, while "01" or no extra gives ST_FACE.
        if (!TextUtils.isEmpty(goodType) && goodType.equals("05")) {
            permissionType = "ST_FACE_REMOVE";
        } else {
            permissionType = "ST_FACE";
        }
        ProductPermissionUtil.showProductPermissionDialog(this, getFragmentManager(), Manifest.permission.CAMERA, permissionType,
                R.string.st_interactive_permission_collect_information_content, new ProductPermissionUtil.ProductPermissionListener() {
                    @Override
                    public void onConfirm() {
                        requestCameraPermission();
                        // Only the ST_FACE_REMOVE key clears the saved camera confirmation, and it
                        // does so right after the camera request has been issued.
                        if (permissionType.equals("ST_FACE_REMOVE")) {
                            ProductPermissionUtil.removeConfirmSaveInfo(getApplicationContext(), Manifest.permission.CAMERA, permissionType);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Declining consent cancels the whole flow without ever asking for the
                        // camera permission.
                        finish();
                        SilentLiveManager.getInstance().notifyCancel();
                    }
                });

    }

    /**
     * 判断是否有camera权限
     */
    private void requestCameraPermission() {
        // Builds a camera request with code 10011 and a non-cancelable explanation dialog; the
        // outcome arrives either in the PermissionCallBack or, if the dialog is dismissed, in the
        // cancel listener below.
        getPermissionService().checkPermission(new PermissionRequest2(this)
                .setPermission(Manifest.permission.CAMERA)
                .setRequestCode(10011)
                .setRejectPolicy(new ServiceRejectPolicy())
                .setDialog(new PermissionDialogConfig()
                        .setCancelable(false)
                        .setTipText(R.string.st_permission_camera_tip)
                        .setAllowContent(R.string.st_permission_camera_explain)
                        .setSettingsContent(R.string.st_permission_camera_explain_rejection))
                .setCallback(new PermissionCallBack() {
                    @Override
                    public void onPermissionResult(PermissionResult result) {

                        if (result.code != PermissionResult.CODE_GRANTED) {
                            // Any result code other than CODE_GRANTED, including a denial, ends the
                            // flow as a cancel.
                            finish();
                            SilentLiveManager.getInstance().notifyCancel();
                        } else {
                            openLivenessActivity();
                        }

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the permission dialog ends the flow the same way a denial
                        // does.
                        finish();
                        SilentLiveManager.getInstance().notifyCancel();
                    }
                }));
    }

    /**
     * Starts STLiveMotionLivenessActivity with difficulty 2, voice cues on and a sequence of
     * stepNum actions from StepGenerator, then finishes this activity so it does not stay on the
     * back stack.
     */
    private void openLivenessActivity() {

        Intent intent = new Intent();
        intent.setClass(this, STLiveMotionLivenessActivity.class);

        int diff = 2;         // 动作序列难度
        intent.putExtra("extra_difficulty", diff);

        boolean voiceEnabled = true;   // 是否开启动作语音提示
        intent.putExtra("extra_voice", voiceEnabled);

        int[] sequences = StepGenerator.generateSequence(stepNum);  // 活体检测动作序列
        intent.putExtra("extra_sequences", sequences);
        startActivity(intent);
        finish();
    }

    /**
     * Creates one PermissionManager on first use and reuses it, so the request and the later
     * system result reach the same instance.
     */
    public PermissionService getPermissionService() {

        if (permissionService == null) {
            permissionService = new PermissionManager();
        }

        return permissionService;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Hands the system result to the cached service, which is the one that issued request
        // 10011.
        getPermissionService().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

}
