package com.mivaro.mobile.yunxin.ui.utils;

import android.graphics.Bitmap;

/**
 * 拍照或相册选图的结果
 */
public interface IPictureResultContract {

    interface PictureResultListener {
        /**
         * @param bitmap 选中的图片（已按大小压缩）
         * @param path   图片文件路径
         */
        void showPicture(Bitmap bitmap, String path);

        void onPictureFail();
    }
}
