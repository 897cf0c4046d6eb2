/*
 * Copies a local video file into the public DCIM directory under a new name on a background
 * thread, then sends a media-scan broadcast for it. saveFile checks the activity and the file,
 * saveViedo starts the thread, and copyFile does the I/O. postSuccess and postFailure hand the
 * outcome to the callback through activity.runOnUiThread. The callback may be null throughout.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoSaveUtils {
    /**
     * 保存视频到相册
     *
     * @param activity
     * @param url
     * @param callback
     */

    public static void saveFile(final Activity activity, final String url, final SaveFileCallback callback) {
        // A missing or finishing activity fails at once, because the later result can only be
        // delivered through activity.runOnUiThread.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // url is read as a local file path. A path that does not exist fails synchronously on the
        // calling thread.
        final File file = new File(url);
        if (file.exists()) {
            saveViedo(activity, file, callback);
        } else if (callback != null) {
            callback.onFailure();
        }
    }

    private static void saveViedo(final Activity activity, final File file, final SaveFileCallback callback) {
        // The copy runs off the calling thread, and an IOException from it is reported as
        // onFailure on the UI thread.
        new Thread(new Runnable()
                   {
                       @Override
                       public void run() {
                           try {
                               final int result = copyFile(activity, file.getName(), file.getAbsolutePath());
                               postSuccess(result, activity, callback);
                           } catch (IOException e) {
                               e.printStackTrace();
                               postFailure(activity, callback);
                           }
                       }
                   }

        ).

                start();
    }

    /**
     * Delivers copyFile's return value, which the shown code always sets to 1.
     */
    private static void postSuccess(final int result, final Activity activity, final SaveFileCallback callback) {
        activity.runOnUiThread(new Runnable()
                               {
                                   @Override
                                   public void run() {
                                       if (callback != null) {
                                           callback.onSuccess(result);
                                       }
                                   }
                               }

        );
    }

    private static void postFailure(final Activity activity, final SaveFileCallback callback) {
        activity.runOnUiThread(new Runnable()
                               {
                                   @Override
                                   public void run() {
                                       if (callback != null) {
                                           callback.onFailure();
                                       }
                                   }
                               }

        );
    }

    public interface SaveFileCallback {
        void onSuccess(int result);

        void onFailure();
    }

    private static int copyFile(Context activity, String fileName, String path) throws IOException {
        // The destination name is the MD5 of the current time in milliseconds plus ".mp4", so the
        // source file's name is not kept.
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String fileName2 = MD5Utils.md5(System.currentTimeMillis() + "") + ".mp4";
        File destinationFile = new File(dirFile, fileName2);
        String destinaionPath = destinationFile.getAbsolutePath();
        InputStream input = new FileInputStream(path);
        OutputStream out = new FileOutputStream(destinaionPath);
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        byte[] buf = new byte[1024];
        int len;
        while ((len = input.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        input.close();
        out.close();
        // Asks the media scanner to index the new file so that gallery apps can list it.
        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intentBc.setData(Uri.fromFile(destinationFile));
        activity.sendBroadcast(intentBc);

        return 1;
    }
}
