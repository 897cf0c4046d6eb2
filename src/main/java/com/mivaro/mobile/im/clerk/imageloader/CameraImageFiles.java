package com.mivaro.mobile.im.clerk.imageloader;

import com.mivaro.mobile.im.clerk.config.AppConfig;

import java.io.File;

/**
 * Files of the photos the clerk takes in a chat: a new file in the photo folder for each.
 */
public class CameraImageFiles {

    private static final String photoDir = AppConfig.photoDir;

    /** Path of a new photo file (the folder is made when missing). */
    public static String newImagePath() {
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return photoDir + "/IMG_" + System.currentTimeMillis() + ".jpg";
    }
}
