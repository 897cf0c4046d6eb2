/*
 * Holds the bundle keys and selection-type values shared with SNAlbumSelectActivity. It also
 * starts that activity for a result and deletes files by path, logging any exception instead of
 * passing it on.
 */
package com.mivaro.mobile.mp.albumselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.mp.util.SMPLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 调用系统相册
 *
 */
public class ReadMediaUtil {

    public static final String ALBUM_SELECT_TYPE_KEY = "albumSelectType";
    public static final String ALBUM_RESULT_URI_LIST_KEY = "resultUriListKey";
    public static final String ALBUM_SELECT_MAX_NUMBER = "maxNub";
    /**
     * Any type other than 1 or 2, including a missing key read as 0, is handled as a single pick
     * without crop.
     */
    public static final int ALBUM_SELECT_TYPE_ONE_PIC_CROP = 1; // 选择1张图片并裁剪
    public static final int ALBUM_SELECT_TYPE_MULTI_PICS = 2; // 可以多选图片
    public static final int ALBUM_SELECT_TYPE_ONE_PIC_NORMAL = 3; // 选择1张图片，不裁剪

    /**
     * 打开 SNAlbumSelectActivity 使用系统相册选择图片
     *
     * @param activity    来自哪个 activity
     * @param requestCode 用以在 onActivityForResult 进行判断
     * @param bundle      包含 type key 等参数, activity 通过 type key 中的值选择相应的相册模式
     */
    public static void startSNAlbumSelectActivity(Activity activity, int requestCode, Bundle bundle) {
        // A null activity makes this a no-op, so no result is delivered later.
        if (null != activity) {
            Intent intent = new Intent(activity, SNAlbumSelectActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void deleteFile(String path) {
        try {
            File file = new File(path);
            // Only existing regular files are deleted, and directories and missing paths are
            // skipped. The return value of delete is ignored.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            SMPLog.e("SNAlbumSelectActivity", "save file error:" + e.getMessage());
        }
    }

    public static void deleteFile(ArrayList<String> pathList) {
        // Null or empty lists do nothing. Each path is handled independently, so one failure does
        // not stop the rest.
        if (pathList != null && !pathList.isEmpty()) {
            for (String pathStr : pathList) {
                deleteFile(pathStr);
            }
        }
    }

}
