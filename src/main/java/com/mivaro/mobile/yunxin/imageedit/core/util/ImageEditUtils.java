package com.mivaro.mobile.yunxin.imageedit.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.imageedit.ImageEditActivity;

import java.io.File;

/**
 * 图片编辑：打开编辑页、解码时的采样率
 */
public class ImageEditUtils {

    public static final int REQUEST_CODE_IMAGE_EDIT = 0x1E01;

    /**
     * 打开编辑页编辑本地图片；编辑结果的路径由 onActivityResult 的 EXTRA_EDIT_IMAGE_PATH 带回
     */
    public static void editImage(String imagePath, Activity activity) {
        if (activity == null || TextUtils.isEmpty(imagePath)) {
            return;
        }
        Intent intent = new Intent(activity, ImageEditActivity.class);
        intent.putExtra(ImageEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(new File(imagePath)));
        activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }

    /**
     * 不大于 rawSampleSize 的最大的 2 的幂（至少为 1），BitmapFactory 只按 2 的幂采样
     */
    public static int inSampleSize(int rawSampleSize) {
        return rawSampleSize <= 1 ? 1 : Integer.highestOneBit(rawSampleSize);
    }
}
