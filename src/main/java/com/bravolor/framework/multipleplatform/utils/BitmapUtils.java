package com.bravolor.framework.multipleplatform.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap files of the share platforms.
 */
public class BitmapUtils {

    /** Writes the bitmap as PNG to dir/fileName, replacing the file; null where it can't be written. */
    public static File saveFile(Bitmap bitmap, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
