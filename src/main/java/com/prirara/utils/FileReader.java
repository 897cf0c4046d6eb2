package com.prirara.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the engine.
 */
public class FileReader {

    /** Whether path names an existing file. */
    public static boolean fileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
