package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.Bimp;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.SystemPhotoSelector;

import java.io.File;

/**
 * 拍照、系统相册选图，结果经 PictureResultListener 返回
 */
public class OpenCameraUtils {

    private static final String TAG = "OpenCameraUtils";

    /**
     * 低版本系统相册的请求码
     */
    public static final int REQUEST_CODE_ALBUM_LOW_VERSION = 10014;

    private Activity mActivity;
    private IPictureResultContract.PictureResultListener mListener;

    public OpenCameraUtils(Context context) {
        mActivity = (Activity) context;
    }

    public void setPictureResultListener(IPictureResultContract.PictureResultListener listener) {
        mListener = listener;
    }

    public void doCamera() {
        SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), mActivity);
    }

    public void openSystemPhotoAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, SystemPhotoSelector.SELECTED_FROM_SD);
    }

    public void openSystemPhotoAlbumforLowVersion() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_CODE_ALBUM_LOW_VERSION);
    }

    public void onPictureResultForActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ALBUM_LOW_VERSION) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            showPicture(SystemPhotoSelector.getInstance().getRealPathNew(mActivity, data.getData()));
        } else {
            SystemPhotoSelector.getInstance().handlePhotoSelect(mActivity, requestCode, resultCode, data,
                    new SystemPhotoSelector.PhotoSelectCallback() {
                        @Override
                        public void handleResult(File file) {
                            showPicture(file.getAbsolutePath());
                        }
                    });
        }
    }

    private void showPicture(String path) {
        if (mListener == null) {
            return;
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                bitmap = Bimp.revitionImageSize(path);
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#showPicture: " + e);
            }
        }
        if (bitmap != null) {
            mListener.showPicture(bitmap, path);
        } else {
            mListener.onPictureFail();
        }
    }
}
