/*
 * Launches the system camera to write a photo into a fixed image directory, and turns camera or
 * gallery results into a File for a PhotoSelectCallback. A lazily created singleton creates the
 * directory and keeps, in a static field, the name of the last photo the camera was asked to
 * write. handlePhotoSelect reads that name back when SELECT_FROM_CAMERA returns, so
 * selectFromCamera must come first. Gallery URIs are resolved to file paths through several
 * lookups, ending with a MediaStore query.
 */
package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

import java.io.File;

public class SystemPhotoSelector {

    private static final String TAG = "SystemPhotoSelector";
    /**
     * Request codes for startActivityForResult, which handlePhotoSelect branches on.
     */
    public static final int PHOTO_ZOOM = 3020;
    public static final int SELECTED_FROM_SD = 3021;
    public static final int SELECT_FROM_CAMERA = 3023;

    /**
     * Computed once at class load from FilesUtils.getSavePath() and ends in "img/", so file names
     * are appended directly.
     */
    public static final String directory = FilesUtils.getSavePath() + "img/";

    private static SystemPhotoSelector instance = null;
    private static String cameraTempFileName;

    /**
     * 单例模式获取本类实例对象
     */
    public static SystemPhotoSelector getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new SystemPhotoSelector();
        }
        return instance;
    }

    private SystemPhotoSelector() {
        // temp.jpg is the name until a camera launch succeeds.
        cameraTempFileName = "temp.jpg";
        File file = new File(directory);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#SystemPhotoSelector:" + e);
                SuningLog.e(TAG, e.getMessage());
            }

        }
    }

    /**
     * 从相机拍摄照片选取图片
     * @param photoName 照片PATH
     * @param mParentActivity 上下文Activity
     */
    public void selectFromCamera(String photoName, final Activity mParentActivity) {
        if (!FilesUtils.isSDCardMounted()) {
            Toast.makeText(mParentActivity, "SD卡不存在!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Opens and releases the last camera as a probe. If no camera can be opened, the index
            // is -1, or access is refused, the catch shows a toast and the intent is never
            // started.
            Camera camera = Camera.open(Camera.getNumberOfCameras() - 1);
            camera.release();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority;
                if ("SNLM".equals(YunXinConfig.getInstance().getAppCode())) {
                    authority = "com.mivaro.mobile.microshop.fileprovider";
                } else if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
                    authority = "com.mivaro.mobile.epa.fileprovider";
                } else if ("XSD".equals(YunXinConfig.getInstance().getAppCode())) {
                    authority = "com.mivaro.mobile.snsoda.fileprovider";
                } else {
                    authority = "com.mivaro.mobile.ebuy.fileprovider";
                }
                Uri contentUri = FileProvider.getUriForFile(mParentActivity, authority, new File(directory + photoName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(directory + photoName)));
            }
            mParentActivity.startActivityForResult(intent, SELECT_FROM_CAMERA);
            // The name is stored only after startActivityForResult returns without throwing, so a
            // failed launch keeps the earlier name.
            cameraTempFileName = photoName;
        } catch (Exception e) {
            Toast.makeText(mParentActivity, "启动照相机失败，请检查设备并开放权限", Toast.LENGTH_LONG).show();
            SuningLog.e(TAG, "_fun#selectFromCamera:" + e);
        }
    }


    public static boolean isSdcardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static String getTempJPGName(String fileName) {
        // If the name has no dot, a dot is added in front, then the current milliseconds are
        // prefixed. At 12345 ms, "jpg" becomes "12345.jpg" and "a.png" becomes "12345a.png".
        if (!fileName.contains(".")) {
            fileName = "." + fileName;
        }
        fileName = System.currentTimeMillis() + fileName;
        return fileName;
    }

    /**
     * 处理选图结果
     */
    public void handlePhotoSelect(Activity activity, int requestCode, int resultCode, Intent data, PhotoSelectCallback callback) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FROM_CAMERA) {//拍照返回
                // The camera branch hands over the file without checking that it exists.
                String filePath = directory + cameraTempFileName;
                File file = new File(filePath);
                callback.handleResult(file);
            } else if (requestCode == SELECTED_FROM_SD) {//系统相册返回
                // With null data or an unresolved path, the callback is never called.
                if (data == null) {
                    return;
                }
                File file;
                Uri currentImageUri = data.getData();
                String path = getRealPathNew(activity, currentImageUri);
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                    callback.handleResult(file);
                }
            } else if (requestCode == PHOTO_ZOOM) {
                // This branch only shows a toast when the file is missing and never calls the
                // callback.
                File file1 = new File(directory + cameraTempFileName);
                if (!file1.exists()) {
                    Toast.makeText(activity, "error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 根据 Uri 得到绝对路径
     */
    public String getRealPathNew(Activity context, Uri imageUri) {
        String imageFilePath;
        // Media-store URIs go through FilesUtils and all other URIs through PictureUtils. An empty
        // result from either falls back to a direct query.
        if (imageUri.toString().startsWith("content://media/")) {
            // 从系统表中查询指定Uri对应的照片
            imageFilePath = FilesUtils.getAbsolutePathFromNoStandardUri(imageUri);
        } else {
            imageFilePath = PictureUtils.getAbsoluteImagePathAPIabove19(imageUri, context);
        }
        if (TextUtils.isEmpty(imageFilePath)) {
            imageFilePath = getAbsoluteImagePath(imageUri, context);
        }
        return imageFilePath;
    }

    public static String getAbsoluteImagePath(Uri uri, Activity activity) {
        // Returns "" when the cursor is null or has no rows. getColumnIndexOrThrow throws if the
        // DATA column is absent, and managedQuery leaves the cursor under the activity's
        // management.
        String[] pro = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, pro, null, null, null);
        String imagePath = "";
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                imagePath = cursor.getString(column_index);
            }
        }
        return imagePath;
    }

    /**
     * Receives the resolved file from handlePhotoSelect on success.
     */
    public interface PhotoSelectCallback {
        void handleResult(File file);
    }


}
