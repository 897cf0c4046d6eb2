package com.mivaro.mobile.yunxin.ui.utils.common;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 云信在外部存储上的目录：根目录 yunxin/，小视频与语音缓存 yunxin/video/，保存的图片 yunxin/pictures
 */
public class FilesUtils {

    private static final String ROOT_DIR = "yunxin";

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return 云信根目录，以分隔符结尾
     */
    public static String getSavePath() {
        return mkdirs(Environment.getExternalStorageDirectory().getPath() + File.separator + ROOT_DIR) + File.separator;
    }

    /**
     * @return 视频、语音缓存目录，以分隔符结尾
     */
    public static String cacheVideoDirectory() {
        return mkdirs(getSavePath() + "video") + File.separator;
    }

    /**
     * @return 保存图片的目录（不以分隔符结尾），无存储卡时为 ""
     */
    public static String savePicDirectory() {
        if (!isSDCardMounted()) {
            return "";
        }
        return mkdirs(getSavePath() + "pictures");
    }

    /**
     * file:// 形式的存储卡 Uri 转为绝对路径，其它 Uri 为 null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        String uriString = Uri.decode(uri.toString());
        String prefix = "file://";
        if (uriString.startsWith(prefix)) {
            return uriString.substring(prefix.length());
        }
        return null;
    }

    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
