/*
 * Turns DownloadThread's messages into UI changes on the owning DownloadActivity. It is built in
 * that activity's field initializer, so it binds to the main thread's looper and its handleMessage
 * runs there even though the messages come from the worker. Codes 101 and 100 update the text; 102
 * and 819 show a toast and close the screen.
 */
package com.mivaro.mobile.microshop.ui.settings;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
    final DownloadActivity activity;

    DownloadHandler(DownloadActivity downloadActivity) {
        super();
        activity = downloadActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101://合并中
                activity.updateTipTv.setText("合成新的安装包中...");
                break;
            case 100://进度
                int progress = (Integer) msg.obj;
                // Example: progress 1572864 with totalSize 3145728 gives "1.5M/3.0M" and "50%".
                String progressStr = activity.sizeFormat.format((float) progress / 1024 / 1024)
                        + "M" + "/" + activity.sizeFormat.format((float) activity.totalSize / 1024 / 1024) + "M";
                String percentStr = activity.percentFormat.format((float) progress / activity.totalSize * 100) + "%";
                activity.progressTv.setText(progressStr);
                activity.percentTv.setText(percentStr);
                break;
            case 102://合并结束
                // For 102 the obj is the message text; after a full-APK install the thread sends
                // 102 with no obj, so this cast gives null.
                activity.showToast((String) msg.obj);
                activity.finish();
                break;
            case 819://下载失败
                activity.showToast("老板，下载更新失败了，请稍后重试...");
                activity.finish();
                break;
        }
    }
}
