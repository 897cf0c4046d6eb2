/*
 * Lets the user take a photo or pick images from an album, and returns the chosen paths to the
 * caller. The camera button checks camera permission on Android 6.0 and later, requests it if
 * missing, and resumes in onRequestPermissionsResult. It then launches a capture intent that
 * writes to a new timestamped jpg under the app's external pictures directory. A non-empty album
 * result is forwarded unchanged with RESULT_OK. A camera result is wrapped as a one-item list
 * under ImagePreviewActivity.KEY_SELECTED_LIST. pathFromCamera is kept in the instance state, so
 * it survives the activity being recreated while the camera app runs.
 */
package com.mivaro.mobile.mp.snmodule.image;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.albumselect.ReadMediaUtil;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectActivity extends AppCompatActivity {

    /**
     * 用来标识请求访问系统相机获取照片权限的请求码
     */
    private static final int CAMERA_PERMISSION = 3;

    /**
     * 系统相册请求CODE
     */
    private static final int READ_PICTURE_REQUEST_CODE = 1001;

    /**
     * 相机请求码
     */
    private static final int REQUEST_CODE_CAMERA = 2;

    /**
     * Set in goToCamera just before the camera launches, and read back in onActivityResult to
     * build the result.
     */
    private String pathFromCamera;

    private static final String STATE_PATH_FROM_CAMERA = "pathFromCamera";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any other setup, so a camera result delivered to a recreated activity
        // still finds its path.
        if (savedInstanceState != null) {
            pathFromCamera = savedInstanceState.getString(STATE_PATH_FROM_CAMERA);
        }
        setContentView(R.layout.smp_activity_image_select);
        if (getIntent() == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_ais_top_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.layout_start_camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCamera();
            }
        });
        findViewById(R.id.layout_start_pick_picture).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPickAlbums();
            }
        });
    }

    /**
     * 获取系统图片
     */
    private void startPickAlbums() {
        Bundle params = new Bundle();
        params.putInt("albumSelectType", 3);
        ReadMediaUtil.startSNAlbumSelectActivity(this, READ_PICTURE_REQUEST_CODE, params);
    }

    /**
     * Returns true as soon as one permission is denied. An empty array returns false, so
     * startCamera opens the camera directly when no permission is reported as needed.
     */
    public boolean lacksPermissions(String... permissions) {
        boolean isPermission = false;
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                isPermission = true;
                break;
            }
        }
        return isPermission;
    }

    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED;
    }

    public void startCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] strings = CheckPermissionUtils.getNeededPermission(this, new String[]{Manifest.permission.CAMERA});
            if (!lacksPermissions(strings)) {
                goToCamera();
            } else {
                ActivityCompat.requestPermissions(this, strings, CAMERA_PERMISSION);
            }
        } else {
            goToCamera();
        }
    }

    private void goToCamera() {
        try {
            Intent intentFromCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            intentFromCamera.addCategory(Intent.CATEGORY_DEFAULT);
            // The file name is the current clock in milliseconds. For example, a clock value of
            // 123 gives ".../smp/image/123.jpg".
            pathFromCamera = ensureCacheDirExist() + File.separator + System.currentTimeMillis() + ".jpg";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(this
                        , SMPManager.getInstance().getAppPackageName() + ".smp.fileprovider"
                        , new File(pathFromCamera));
                intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                intentFromCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentFromCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intentFromCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pathFromCamera)));
            }
            startActivityForResult(intentFromCamera, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            SMPLog.e("ImageSelectActivity", e.getMessage());
        }
    }

    /**
     * 获取App缓存图片路径
     */
    private String ensureCacheDirExist() {
        // Builds the directory path under the app's external pictures directory, creating the
        // directories if needed, and returns the path without a trailing separator.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + SMPManager.getInstance().getAppPackageName() + File.separator + "smp" + File.separator + "image";
        File cacheDir = new File(path, "");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return path;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH_FROM_CAMERA, pathFromCamera);
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before the default back handling finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 系统相册
        if (requestCode == READ_PICTURE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> result = data.getStringArrayListExtra("resultUriListKey");
                if (result != null && !result.isEmpty()) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Toast.makeText(this, "没有选择获取到系统图片", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        // 相机拍摄
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            ArrayList<String> result = new ArrayList<>();
            result.add(pathFromCamera);
            Intent intent = new Intent();
            intent.putStringArrayListExtra(ImagePreviewActivity.KEY_SELECTED_LIST, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the camera only if every entry in grantResults is granted. A single denial shows
        // the no-permission toast instead.
        if (CAMERA_PERMISSION == requestCode) {
            boolean permissionRequired = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionRequired = true;
                }
            }
            if (permissionRequired) {
                Toast.makeText(this, R.string.sminip_no_camera_permission, Toast.LENGTH_SHORT).show();
            } else {
                goToCamera();
            }
        }
    }

}
