/*
 * Background worker that streams an HTTP GET into a file in the activity's save directory,
 * reporting the byte count as it goes. It then either merges a downloaded patch with the installed
 * APK or uses the downloaded APK directly. Before installing, it compares the new APK's signature
 * with the installed package's and installs only when both are non-empty and equal. Each outcome
 * goes to the activity's handler as a message: 100 progress, 101 merging, 102 done with a text,
 * 819 on an IO or runtime failure. The finally block closes both streams and clears the
 * force_update_url config entry whatever the outcome.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.util.AppVersion;
import com.mivaro.mobile.microshop.apkpatch.ApkUtils;
import com.mivaro.mobile.microshop.apkpatch.PatchUtils;
import com.mivaro.mobile.microshop.apkpatch.SignUtils;
import com.mivaro.mobile.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
    final DownloadActivity activity;
    private final String url;
    private final String fileName;
    private final Context context;

    DownloadThread(DownloadActivity activity, String downloadUrl, String saveName, Context context) {
        super();
        this.activity = activity;
        this.url = downloadUrl;
        this.fileName = saveName;
        this.context = context;
    }

    @Override
    public void run() {
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            int totalRead = 0;
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            // Content-Length is cast to int; both the progress bar maximum and the handler's
            // percentage use this value.
            activity.totalSize = (int) httpEntity.getContentLength();
            activity.progressBar.setMax(activity.totalSize);
            InputStream inputStream = httpEntity.getContent();
            // With no content stream nothing is written, but the merge or signature step below
            // still runs on whatever file is on disk.
            if (inputStream != null) {
                File file = new File(activity.saveDir, fileName);
                fileOutputStream = new FileOutputStream(file);
                bufferedInputStream = new BufferedInputStream(inputStream);
                // The file is copied in chunks of up to 2 KB, and each chunk updates the bar and
                // posts the running total, so a 3 MB file posts at least 1536 progress messages.
                byte[] b = new byte[2048];
                int supposedly = 0;
                while (true) {
                    supposedly = bufferedInputStream.read(b);
                    // read returns -1 only at end of stream, and this is the loop's only exit.
                    if (supposedly == -1) {
                        inputStream.close();
                        fileOutputStream.flush();
                        break;
                    }
                    fileOutputStream.write(b, 0, supposedly);
                    totalRead += supposedly;
                    activity.progressBar.setProgress(totalRead);
                    activity.handler.sendMessage(activity.handler.obtainMessage(100, totalRead));
                }
            }
            if (activity.isDiff) {

                // Code 101 switches the tip text to the merging message before the patch work
                // starts.
                activity.handler.sendMessage(activity.handler.obtainMessage(101));
                //1.merge
                final String oldApkPath = ApkUtils.getSourceApkPath(context, "com.mivaro.mobile.microshop");
                if (!TextUtils.isEmpty(oldApkPath)) {
                    // Arguments are the old APK, the output path and the patch path; only a return
                    // value of 0 counts as success.
                    int ret = PatchUtils.patch(oldApkPath, activity.patchApkPath, activity.patchFilePath);
                    if (ret == 0) {
                        //校验签名是否一致
                        final String newApkSign = SignUtils.getApkSignature(activity.patchApkPath);
                        final String oldApkSign = SignUtils.getInstalledSignature(context, "com.mivaro.mobile.microshop");
                        // The APK is installed only when both signatures are found and identical;
                        // an empty or different value takes the failure branch.
                        if (!TextUtils.isEmpty(newApkSign) && !TextUtils.isEmpty(oldApkSign) && newApkSign.equals(oldApkSign)) {
                            activity.handler.sendMessage(activity.handler.obtainMessage(102, "老板，新apk合成成功：" + activity.patchApkPath));
                            // This is the same file as activity.patchApkPath, built from saveDir
                            // and the merged APK name.
                            AppVersion.installApk(activity.getApplicationContext(), activity.saveDir + File.separator + "microshop_patch.apk");
                        } else {
                            activity.handler.sendMessage(activity.handler.obtainMessage(102, "老板，新apk合成失败，签名不一致"));
                        }

                    } else {
                        activity.handler.sendMessage(activity.handler.obtainMessage(102, "老板，新apk合成失败"));
                    }
                }
            }else {
                // For a full download the saved file itself is the new APK.
                final String apkPath = activity.saveDir + File.separator + fileName;
                //校验签名是否一致
                final String newApkSign = SignUtils.getApkSignature(apkPath);
                final String oldApkSign = SignUtils.getInstalledSignature(context, "com.mivaro.mobile.microshop");
                if (!TextUtils.isEmpty(newApkSign) && !TextUtils.isEmpty(oldApkSign) && newApkSign.equals(oldApkSign)) {
                    AppVersion.installApk(activity.getApplicationContext(), apkPath);
                    // This is sent without text, so DownloadHandler's cast of obj gives null
                    // before it finishes the activity.
                    activity.handler.sendMessage(activity.handler.obtainMessage(102));
                } else {
                    activity.handler.sendMessage(activity.handler.obtainMessage(102, "老板，新apk签名不一致"));
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error(this, e);
            activity.handler.sendEmptyMessage(819);
        } catch (IOException e) {
            Logger.error(this, e);
            activity.handler.sendEmptyMessage(819);
        } catch (RuntimeException e) {
            Logger.error(this, e);
            activity.handler.sendEmptyMessage(819);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger.error(this, e);
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    Logger.error(this, e);
                }
            }
            //下载结束后置空强更标志
            ClientConfig.putString(16, "force_update_url", "");
        }

    }
}
