/*
 * Lets script code check whether a package is installed and download and install an APK.
 * showInstallDialog asks for confirmation, then downloadApk shows a non-cancelable horizontal
 * progress dialog and passes control to downloadInBackground. That method streams the URL into the
 * DownloadInitializer default directory on a new thread and updates the dialog as bytes arrive.
 * The thread reports through a DownloadListener, whose success path calls installApk with the same
 * file name. installApk and the download resolve the file the same way, so the name passed to both
 * must match.
 */
package com.mivaro.mobile.weex.extend;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ApkUtils {

    /**
     * Scans every installed package in order and returns true on the first exact, case-sensitive
     * match. An empty list, no match or a null name gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean result = false;
        final PackageManager manager = context.getPackageManager();
        final List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        final int size = installedPackages.size();
        for (int i = 0; i < size; i++) {
            final PackageInfo packageInfo = installedPackages.get(i);
            if (packageInfo.applicationInfo.packageName.equals(packageName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Confirming starts a download only when external storage reports MEDIA_MOUNTED; otherwise a
     * toast is shown and nothing is downloaded. Cancel only closes the dialog. fileName is used
     * as-is both for the saved file and for the later install.
     */
    public static void showInstallDialog(final Context context, String message, final String url, final String fileName) {
        new AlertDialog.Builder(context)
                .setTitle("下载安装")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            downloadApk(context, url, fileName);
                        } else {
                            SuningToast.showMessage(context, "已经存在");
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    /**
     * Builds the path exactly as downloadInBackground writes it, so it finds the download only
     * when given the same fileName.
     */
    public static void installApk(Context context, String fileName) {
        UpdateUtils.installApk(context, new File(DownloadInitializer.getDefaultDir(context), fileName));
    }

    private static void downloadApk(Context context, String url, String fileName) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("loading");
        // Back presses cannot dismiss the dialog; the download thread dismisses it in its finally
        // block.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // This try only covers starting the thread. Download errors are caught inside the thread
        // and reported through onFailure instead.
        try {
            downloadInBackground(context, url, progressDialog, fileName,new DownloadListener(){

                @Override
                public void onSuccess() {
                    installApk(context, fileName);
                }

                @Override
                public void onFailure() {
                    SuningToast.showMessage(context, "下载失败，请重试！");
                }
            });
        } catch (Exception e) {

            SuningLog.e("ApkUtils", e.getMessage());
        }
    }

    /**
     * Returns as soon as the thread starts. The listener callbacks run on that worker thread, not
     * on the caller's thread.
     */
    private static void downloadInBackground(final Context context, final String url, final ProgressDialog progressDialog, final String fileName, final DownloadListener listener) throws Exception {
        new Thread() {
            public void run() {
                HttpURLConnection urlConnection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setConnectTimeout(10000);
                    // The dialog's max is the length the server declares, or -1 if the response
                    // has none. Progress counts the bytes actually read, so a declared 2048-byte
                    // body ends at 2048 of 2048.
                    int max = urlConnection.getContentLength();
                    progressDialog.setMax(max);
                    inputStream = urlConnection.getInputStream();
                    if (inputStream != null) {
                        File file = new File(DownloadInitializer.getDefaultDir(context), fileName);
                        fileOutputStream = new FileOutputStream(file);
                        bufferedInputStream = new BufferedInputStream(inputStream);
                        byte[] bytes = new byte[1024];
                        int len = 0,bufferLength;
                        // Copies in 1024-byte chunks and writes only bufferLength bytes each time,
                        // because a read can return fewer; len keeps the running total.
                        while ((bufferLength = bufferedInputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, bufferLength);
                            len += bufferLength;
                            progressDialog.setProgress(len);
                        }
                        inputStream.close();
                        fileOutputStream.flush();
                    }
                    // Reached only when nothing above threw. Any exception skips this call and
                    // goes to onFailure.
                    listener.onSuccess();
                } catch (Exception e) {
                    SuningLog.e("ApkUtils", e.getMessage());
                    listener.onFailure();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            SuningLog.e("ApkUtils", e.getMessage());
                        }
                    }
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException e) {
                            SuningLog.e("ApkUtils", e.getMessage());
                        }
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * Each download ends by calling onSuccess or, when an exception is caught, onFailure.
     */
    private interface DownloadListener {
        void onSuccess();

        void onFailure();
    }
}
