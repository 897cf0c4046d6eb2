package com.mivaro.mobile.mp.snmodule.record.accrecorder;

import com.mivaro.mobile.mp.util.SMPLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Joins the AAC (ADTS) segments of a paused recording into one file. ADTS frames carry their own
 * headers, so the segments are appended byte for byte in order.
 */
public class MediaUtils {

    public static void composeVoiceFile(List<String> filePaths, String outputPath) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            byte[] buffer = new byte[8192];
            for (String path : filePaths) {
                InputStream in = new FileInputStream(path);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            SMPLog.e("MediaUtils", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SMPLog.e("MediaUtils", e.toString());
                }
            }
        }
    }
}
