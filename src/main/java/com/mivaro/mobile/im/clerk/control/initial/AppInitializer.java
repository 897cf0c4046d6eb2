package com.mivaro.mobile.im.clerk.control.initial;

import android.app.Application;

import com.mivaro.mobile.im.clerk.config.AppConfig;

import java.io.File;

/**
 * Basic set-up of the clerk program when it starts: the folders its files go to.
 */
public class AppInitializer {

    public static void init(Application application) {
        if (AppConfig.isStorageAvailable()) {
            for (String dir : new String[] { AppConfig.imageDir, AppConfig.imageSaveDir,
                    AppConfig.photoDir, AppConfig.savePath }) {
                new File(dir).mkdirs();
            }
        }
    }
}
