package com.mivaro.mobile.im.clerk.config;

import android.os.Environment;

/**
 * Where the clerk program keeps its files on the shared storage.
 */
public class AppConfig {

    /** Root folder of the program's files. */
    public static final String storagePath =
            Environment.getExternalStorageDirectory().getPath() + "/clerk";

    /** Downloaded images (cache). */
    public static final String imageDir = storagePath + "/image";

    /** Images the clerk chose to save. */
    public static final String imageSaveDir = storagePath + "/save";

    /** Cropped photos (head picture, store pictures). */
    public static final String photoDir = storagePath + "/photo";

    /** Working copies of picked pictures. */
    public static final String savePath = storagePath + "/temp";

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
