/*
 * Builds the path of a picture cache folder inside the app's external pictures directory.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureCacheUtils {
    public static List<File> cacheFiles = new ArrayList<File>();
    /**
     * 获取文件缓存路径
     *
     * @param context
     * @return
     */
    public static String getPictureCachePath(Context context) {
        // If getExternalFilesDir returns null, string concatenation produces the text null/cache/.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/cache/";
    }

}
