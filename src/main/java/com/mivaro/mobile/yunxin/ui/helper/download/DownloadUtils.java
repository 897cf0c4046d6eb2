/*
 * Schedules file downloads on one shared pool of three threads. download skips the network when
 * the target file already exists and otherwise queues a DownloadTask. The voice and video entry
 * points build save and temporary paths in the video cache directory from the url's MD5. Video
 * downloads are tracked by url in a concurrent map, so a url already in progress is not queued
 * twice, and each task's completion callback removes its entry.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * function     : 文件下载
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static ExecutorService executor;
    private static Map<String, VideoDownLoadTask> tasks;
    static {
        // At most three downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(3);
        tasks = new ConcurrentHashMap<>();
    }
    /**
     * 下载
     *
     * @param url
     * @param savePath
     * @param tmpPath
     * @param listener
     */
    public static void download(Context context,String url, String savePath, String tmpPath,
                                OnDownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#download: invalid params");
            return;
        }
        File file = new File(savePath);
        // An existing save file counts as done: the listener gets success at once on the caller's
        // thread, whereas queued downloads call it from a pool thread.
        if (file.exists()) {
            SuningLog.i(TAG, "_fun#download: the save file exist");
            if(listener!=null){
                listener.onDownloadSuccess(url,savePath);
            }
            return;
        }
        DownloadTask downloadTask = new DownloadTask(context,url, savePath, tmpPath, listener);
        executor.execute(downloadTask);
    }

    /**
     * 下载语音消息
     * @param url
     * @param listener
     */
    public static void downloadVoiceFile(Context context, String url, OnDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }
        // Voice files become "<md5>.amr", with "<md5>.tmp" as the temporary file, both in the
        // video cache directory.
        String savePath = new StringBuffer(FilesUtils.cacheVideoDirectory())
                .append(MD5Utils.md5(url))
                .append(".amr").toString();//保存地址
        String tmpPath = new StringBuffer(FilesUtils.cacheVideoDirectory())
                .append(MD5Utils.md5(url))
                .append(".tmp").toString();//缓存地址

        download(context,url, savePath, tmpPath, listener);
    }

    public static void downloadVideoFile(MsgEntity entity, String url, final OnDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            SuningLog.w(TAG, "_fun#downloadVideoFile: invalid params");
            return;
        }

        // A url already in progress returns silently, so the second caller's listener gets no
        // callback.
        if(isDownloading(url)){
            return;
        }
        String savePath = new StringBuffer(FilesUtils.cacheVideoDirectory())
                .append(MD5Utils.md5(url))
                .append(".mp4").toString();//保存地址
        String tmpPath = new StringBuffer(FilesUtils.cacheVideoDirectory())
                .append(MD5Utils.md5(url))
                .append(".tmp").toString();//缓存地址
        // The completion callback removes the url from tasks so that the same url can be
        // downloaded again later.
        VideoDownLoadTask downLoadTask=new VideoDownLoadTask(entity,url, savePath, tmpPath, listener,
                new VideoDownLoadTask.OnCompleteListener() {
            @Override
            public void downloadComplete(String url) {
                if(tasks!=null) {
                    tasks.remove(url);
                }
            }
        });
        // The entry is added before the task is queued, so a call arriving while the task runs
        // already sees it.
        tasks.put(url,downLoadTask);
        executor.execute(downLoadTask);
    }

    /**
     * True only while a video task for this url is in the map, that is from queuing until its
     * completion callback.
     */
    public static boolean isDownloading(String url){
        if(tasks!=null){
            VideoDownLoadTask videoDownLoadTask=tasks.get(url);
            return videoDownLoadTask!=null;
        }
        return false;
    }
}
