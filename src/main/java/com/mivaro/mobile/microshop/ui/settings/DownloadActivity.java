/*
 * Full-screen update screen that reads a download URL and an isDiff flag from the launching
 * intent, makes sure the app's download directory exists, and starts a DownloadThread that saves
 * either a full APK or a patch file there. The thread writes back into this activity's fields
 * (totalSize, progressBar, the paths) and posts numbered messages to handler, a DownloadHandler
 * that updates the text views and finishes the activity. saveDir and both patch paths must be set
 * before the thread starts, and onCreate orders its steps to ensure that.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.im.clerk.ui.BaseActivity;
import com.mivaro.mobile.microshop.R;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadActivity extends BaseActivity {
    private String downloadUrl;//下载地址
    boolean isDiff;//是否是差异包
    /**
     * These codes match the literal cases 100, 101 and 102 in DownloadHandler, so a change here
     * must be made there too.
     */
    private final int MSG_PROGRESS = 100; //进度
    private final int MSG_MERGING = 101; //合并中
    private final int MSG_MERGE_DONE = 102; //合并结束
    private final String APK_NAME = "microshop.apk";
    private final String PATCH_NAME = "microshop.patch";
    private final String PATCH_APK_NAME = "microshop_patch.apk"; //合成的apk名字
    private final String PACKAGE_NAME = "com.mivaro.mobile.microshop"; //包名

    DecimalFormat sizeFormat = new DecimalFormat("0.0");//文件大小M
    DecimalFormat percentFormat = new DecimalFormat("0");
    ProgressBar progressBar;
    TextView percentTv;
    TextView updateTipTv;
    /**
     * DownloadThread sets this from the response's Content-Length and it is the denominator of the
     * progress text; it stays 0 until the response arrives.
     */
    int totalSize = 0;//apk总大小
    String saveDir; //本应用的下载目录(files/download), 在 onCreate 中取得
    String patchApkPath;
    String patchFilePath;
    Handler handler = new DownloadHandler(this);
    TextView progressTv;

    /**
     * 创建下载目录
     */
    private void attachLoadingView() {
        // mkdirs also creates any missing parent folders.
        File file = new File(saveDir); //apk下载和存放目录
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void startDownload(Context context, String saveName, String url) {
        new DownloadThread(this, url, saveName, context).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_download);
        Intent intent = getIntent();
        // getExtras() is used directly, so the activity must be started with an extras bundle;
        // missing keys fall back to an empty URL and a full, non-diff download.
        downloadUrl = intent.getExtras().getString("downloadUrl", "");
        isDiff = intent.getExtras().getBoolean("isDiff", false);
        updateTipTv = (TextView) findViewById(R.id.tv_update_tip);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        progressTv = (TextView) findViewById(R.id.tv_progress);
        percentTv = (TextView) findViewById(R.id.tv_percent);
        saveDir = DownloadInitializer.getDefaultDir(this);
        // patchFilePath has to match where a diff download is saved, which is saveDir plus
        // PATCH_NAME, the saveName passed below when isDiff is true; patchApkPath is where the
        // merged APK is written.
        patchApkPath = saveDir + File.separator + PATCH_APK_NAME;
        patchFilePath = saveDir + "/" + PATCH_NAME;
        attachLoadingView();
        // This runs last so that saveDir, the paths and the views the thread touches are all set.
        startDownload(this, isDiff ? PATCH_NAME : APK_NAME, downloadUrl);

    }

    /**
     * 下载过程中屏蔽返回键，其它按键不做处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for BACK consumes it, so the user cannot leave mid-download; every other
        // key is reported as unhandled.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
