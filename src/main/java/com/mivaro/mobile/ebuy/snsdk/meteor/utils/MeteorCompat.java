/*
 * Saves a remote image into a directory as a PNG. It makes sure the directory exists, loads the
 * image as a Bitmap through Meteor.with(context), then compresses and writes it on an AsyncTask.
 * The outcome goes to SaveImageListener as a success flag, the original url, and the saved
 * absolute path, with an empty path on each failure path shown here. Without a listener, a loaded
 * image is never written to disk.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MeteorCompat {

    /**
     * Receives whether the save worked, the url as passed in, and the absolute path of the written
     * file, or "" on failure.
     */
    public interface SaveImageListener {
        void onSaveImageResult(boolean isSuccess, String url, String imagePath);
    }

    public static void saveImage(Context context, final String url, String saveFilePath, final SaveImageListener listener) {
        final File saveFileDir = new File(saveFilePath);
        // mkdirs is tried only when the directory is missing. If it fails, the listener gets false
        // and no load is started.
        if (!saveFileDir.exists() && !saveFileDir.mkdirs()) {
            if (listener != null) {
                listener.onSaveImageResult(false, url, "");
            }
            SuningLog.e("MeteorCompat:saveImage", "save image, make dirs fail : " + saveFilePath);
            return;
        }

        Meteor.with(context).loadImage(
                url,
                new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo ii) {
                        // A result without a Bitmap is reported as a failed save, and nothing is
                        // written.
                        if (ii.getBitmap() == null) {
                            if (listener != null) {
                                listener.onSaveImageResult(false, url, "");
                            }
                        } else {
                            // With no listener the result has nowhere to go, so compression and
                            // writing are skipped entirely.
                            if (listener == null) {
                                return;
                            }
                            // Compressing and writing run in doInBackground, off the main thread,
                            // and the result reaches the listener in onPostExecute on the main
                            // thread.
                            AsyncTask<Bitmap, Void, String> at = new AsyncTask<Bitmap, Void, String>() {
                                @Override
                                protected String doInBackground(Bitmap... params) {
                                    Bitmap bitmap = params[0];
                                    String imagePath;
                                    FileOutputStream fos = null;
                                    try {
                                        int idx = url.lastIndexOf("/");
                                        // The file name is the URL's last segment: "a/b/c.png"
                                        // saves as "c.png", and a URL with no "/" is used whole. A
                                        // URL ending in "/" gives an empty name, so the target is
                                        // the directory itself; opening it throws and is reported
                                        // as failure.
                                        String fileName = (idx == -1 ? url : url.substring(idx + 1));
                                        File saveFile = new File(saveFileDir, fileName);
                                        fos = new FileOutputStream(saveFile);
                                        // Always PNG, whatever the source format. PNG is lossless,
                                        // so the quality value of 100 has no effect.
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                        fos.flush();
                                        imagePath = saveFile.getAbsolutePath();
                                    } catch (Exception ex) {
                                        SuningLog.e("MeteorCompat:saveImage", ex);
                                        // An empty path is how failure reaches onPostExecute.
                                        imagePath = "";
                                    } finally {
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException ioe) {
                                                SuningLog.e("MeteorCompat:saveImage", ioe);
                                            }
                                        }
                                    }
                                    return imagePath;
                                }

                                @Override
                                protected void onPostExecute(String imagePath) {
                                    super.onPostExecute(imagePath);
                                    if (listener != null) {
                                        // Success is derived only from whether the path is
                                        // non-empty.
                                        listener.onSaveImageResult(!TextUtils.isEmpty(imagePath), url, imagePath);
                                    }
                                }
                            };
                            // The loaded bitmap becomes the task's single parameter, read back as
                            // params[0].
                            at.execute(ii.getBitmap());
                        }
                    }
                });

    }
}
