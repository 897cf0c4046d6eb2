/*
 * Full-screen QR and barcode scanner that returns the decoded text to the activity that started
 * it. onStart starts the camera and recognition, onStop stops the camera, and onDestroy releases
 * the scanner view. On success it vibrates, sets RESULT_OK with "result" and "scanType" extras,
 * and closes through back handling. The photo button opens ImageSelectActivity for a single
 * picture, whose path the same view decodes, so gallery results arrive through the same success
 * callback.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.UiThreadUtil;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.qrcodecore.QRCodeView;
import com.mivaro.mobile.mp.qrcodecore.ScanResult;
import com.mivaro.mobile.mp.qrcodecore.zxing.ZXingView;
import com.mivaro.mobile.mp.snmodule.image.ImageSelectActivity;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;

/**
 * scan
 */
public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {

    /**
     * Request code that marks the gallery pick in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private ZXingView mZXingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_scan);
        //如果是只能扫码 隐藏调用相册按钮
        if (getIntent().hasExtra("onlyFromCamera") && getIntent().getBooleanExtra("onlyFromCamera", false)) {
            findViewById(R.id.photo).setVisibility(View.INVISIBLE);
        }

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        // 显示扫描框，并开始识别
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onScanQRCodeSuccess(ScanResult result) {
        try {
            vibrate();
            mZXingView.startSpot();
            Intent intent = new Intent();
            // A null result yields empty strings rather than missing extras.
            intent.putExtra("result", result == null ? "" : result.result);
            intent.putExtra("scanType", result == null ? "" : result.format);
            setResult(RESULT_OK, intent);
            // Default back handling finishes the activity, which delivers the result set just
            // above.
            onBackPressed();
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        SMPLog.e("onScanQRCodeSuccess", "打开相机出错");
    }

    /**
     * Dispatches by view id: the back view closes the scanner and the photo view opens the picture
     * picker.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.zx_back) {
            onBackPressed();

        } else if (i == R.id.photo) {
            final Intent intent = new Intent(this, ImageSelectActivity.class);
            intent.putExtra("count", 1); //只能选择一张
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                }
            });

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled, and the chosen paths arrive in the
        // "selected_list" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
            ArrayList<String> list = data.getStringArrayListExtra("selected_list");
            if (list != null && !list.isEmpty()) {
                // Every path is decoded in turn. The picker was asked for one, so normally there
                // is a single decode.
                for (String picturePath : list)
                    mZXingView.decodeQRCode(picturePath);
            }
        }
    }

}
