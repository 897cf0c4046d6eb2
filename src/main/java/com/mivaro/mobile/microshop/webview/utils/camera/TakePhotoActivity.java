/*
 * Full-screen portrait screen that reads a title, picture size and upload URL from its Intent,
 * shows the camera container, and captures on the shutter button. CameraContainer calls
 * onCaptureStarted to show a loading view, then calls onPictureSaved with the saved file path from
 * its worker thread. That path is uploaded, and a main-thread handler finishes the activity with a
 * picUrl extra, which is empty on failure.
 */
package com.mivaro.mobile.microshop.webview.utils.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.ucwv.utils.UploadUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 拍照<br>
 * 将上传之后的图片url回传给前台
 */
public class TakePhotoActivity extends SuningActivity implements View.OnClickListener,
        CameraContainer.TakePictureListener {

    // 拍照时显示的标题
    private String title;
    // 保存图片的尺寸
    private int pictureSize;
    // 图片上传url
    private String uploadUrl;
    // 自定义相机布局
    private CameraContainer cameraContainer;
    // 快门按钮
    private ImageButton shutterButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these lines come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_webviewjs_camera);
        TextView titleView = (TextView) findViewById(R.id.title);
        cameraContainer = (CameraContainer) findViewById(R.id.container);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        ImageView switchButton = (ImageView) findViewById(R.id.btn_switch_camera);
        shutterButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // Runs after the views are found, so setPictureSize and setText below get the intent
        // values.
        readIntentExtras();
        cameraContainer.setPictureSize(pictureSize);
        titleView.setText(title);
    }
    
    /**
     * 读取intent中的数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.hasExtra("title") ? intent.getStringExtra("title") : "";
        pictureSize = intent.getIntExtra("size", 350);
        // A missing size reads as 350 and a non-positive one is replaced by 350, matching
        // CameraContainer's own fallback.
        pictureSize = pictureSize > 0 ? pictureSize : 350;
        uploadUrl = intent.getStringExtra("uploadUrl");
        if (TextUtils.isEmpty(uploadUrl)) {
            SuningToast.showMessage(this, R.string.take_pic_uploadurl_is_null);
            // finish() does not return from onCreate; the activity closes after onCreate
            // completes.
            finish();
        }
    }
    

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击拍照按钮，拍照
        case R.id.btn_shutter_camera:
            // 防止连续快速点击多次拍照
            shutterButton.setClickable(false);
            // shutterButton stays unclickable until onPictureSaved re-enables it after starting
            // the upload.
            cameraContainer.takePicture(this);
            break;
        // 点击切换摄像头按钮，切换前后摄像头
        case R.id.btn_switch_camera:
            cameraContainer.switchCamera();
            break;
        // 左上角返回按钮
        case R.id.btn_back:
            finish();
            break;
        }
    }

    @Override
    public void onCaptureStarted() {
        showLoadingView();
    }

    @Override
    public void onPictureSaved(final String picturePath) {
        UploadUtils uploadUtils = new UploadUtils();
        Set<String> picPath = new HashSet<String>();
        picPath.add(picturePath);
        // A Handler on the main looper moves the upload result onto the UI thread, where views and
        // finish() may be used.
        uploadUtils.uploadImage(uploadUrl, picPath, pictureSize, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden for any message, including codes the switch ignores.
                hideLoadingView();
                switch (msg.what) {
                // 上传成功后，返回前台网页
                case 1102:
                    // msg.obj is taken as the uploaded URL; a null obj gives an empty string.
                    String picUrl = msg.obj != null ? (String) msg.obj : "";
                    Intent data = new Intent();
                    data.putExtra("picUrl", picUrl);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                // 上传失败后，返回空的图片地址
                case 1101:
                    Intent errorData = new Intent();
                    errorData.putExtra("picUrl", "");
                    // Failure is still reported as RESULT_OK, so the caller tells the cases apart
                    // only by an empty picUrl.
                    setResult(RESULT_OK, errorData);
                    finish();
                    break;
                default:
                    break;
                }
            }
        });
        shutterButton.setClickable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
    
}
