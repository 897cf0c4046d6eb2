/*
 * Downloads queued videos one at a time with a platform MediaStation, creating a new station for
 * each video. Station events arrive in onInfo() and are posted to a main-thread Handler, which
 * drives the queue. On completion the video goes to the out listener and the next one starts; on
 * error that video's cache is cleared and the queue moves on. start(), pause(), resume() and
 * stop() change the status field under one lock. downloadNext() takes the same lock, which works
 * from inside start() because the lock is reentrant.
 */
package com.mivaro.oneplayer.mediastation;

import android.mediastation.MediaStation;
import android.mediastation.MediaStationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.mediastation.model.DownloadQueue;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediastationExecute implements MediaStationListener {

    private Lock lock = new ReentrantLock();
    private Video video;
    private DownloadQueue queue;

    private PreloadOptions options;
    private IOutListener outListener;
    private MediaStation mediaStation;
    /**
     * Identify of the last video that finished; stop() keeps that video's cache instead of
     * clearing it.
     */
    private String lastIdentify;

    // 0：停止下载，1：正在下载，2：暂停下载
    private volatile int status;

    /**
     * Bound to the main looper, so every status message is handled on the main thread whichever
     * thread the station reports from.
     */
    private Handler handler = new MediastationHandler(this);

    private static class MediastationHandler extends Handler {

        /**
         * Weak so pending messages do not keep the executor alive; messages arriving after it is
         * collected are dropped.
         */
        private WeakReference<MediastationExecute> executeRef;

        MediastationHandler(MediastationExecute execute) {
            super(Looper.getMainLooper());
            executeRef = new WeakReference<>(execute);
        }

        @Override
        public void handleMessage(Message msg) {
            MediastationExecute execute = executeRef.get();
            if (null != execute && msg != null) {
                Video video = execute.video;
                // Messages that arrive while no video is current are ignored.
                if (null == video) {
                    return;
                }
                IOutListener outListener = execute.outListener;
                MediaStation station = execute.mediaStation;
                LogUtils.debug("mediastation  onInfo identify:" + video.identify + ", status:" + msg.what);
                // The code is stored on the video as its latest state before the switch, so codes
                // outside 1 to 7 are stored too.
                video.status = msg.what;
                switch (msg.what) {
                    case 1:
                        LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：开始准备下载");
                        break;
                    case 2:
                        LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：准备下载完成");
                        break;
                    case 3:
                        LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：开始下载");
                        break;
                    case 4:
                        LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：暂停下载");
                        break;
                    case 5:
                        LogUtils.debug("mediastation identify:" + video.identify + ", 下载状态：停止下载");
                        break;
                    case 6:
                        LogUtils.error("mediastation identify:" + video.identify + ", 下载状态：视频文件下载完成后存储完成和相关信息保存完成");
                        if (null != outListener) {
                            video.completeTime = System.currentTimeMillis();
                            if (null != station) {
                                // The cast applies before the division, so the station's size is
                                // narrowed to int first and then divided by 1024; 2048000 becomes
                                // 2000.
                                video.downloadSize = (int) station.getDownLoadSize() / 1024;
                                LogUtils.debug("mediastation identify:" + video.identify + ", mediaStation.getDownLoadSize()：" + station.getDownLoadSize());
                            }
                            execute.lastIdentify = video.identify;
                            outListener.onComplete(video);
                        }
                        execute.downloadNext();
                        break;
                    case 7:
                        LogUtils.error("mediastation identify:" + video.identify + ", 下载状态：下载错误");
                        execute.clearCache(video.identify);
                        execute.downloadNext();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void onInfo(int what, int extra) {
        if (handler != null) {
            // The extra value, not what, becomes the message code that the handler switches on.
            handler.sendEmptyMessage(extra);
        }
    }

    @Override
    public void onError(int what, int extra) {
    }

    /**
     * From paused (2) it resumes the current station; from stopped (0) it starts the next queued
     * video. Status is set to 1 unless no queued video remains.
     */
    void start() {
        lock.lock();
        try {
            LogUtils.error("mediastation 启动下载：");
            if (null != mediaStation && status == 2) {
                LogUtils.debug("mediastation 正在下载中 resume：");
                mediaStation.resume();
                status = 1;
            } else if (status == 0) {
                status = 1;
                // Status is set before downloadNext() so it reads 1 while the first station
                // prepares; downloadNext() sets it back to 0 if the queue is empty.
                downloadNext();
            }
        } finally {
            lock.unlock();
        }
    }

    private void downloadNext() {
        lock.lock();
        try {
            if (null == queue) {
                return;
            }
            // Overwritten even when the queue is empty, so after the last download video is null,
            // getIdentify() returns "" and the handler ignores later messages.
            video = queue.dequeue();
            if (video != null) {
                if (null != mediaStation) {
                    // The previous station is released only when a new video replaces it; after
                    // the queue runs out the last station is kept.
                    mediaStation.release();
                }
                LogUtils.debug("mediastation 下载资源：" + video.identify);
                MyMediaStationOptions msOptions = new MyMediaStationOptions(options, video);
                mediaStation = new MediaStation();
                mediaStation.initialize(msOptions);
                // The listener is set before prepareAsync() so the station's status events during
                // preparation reach onInfo().
                mediaStation.setListener(this);
                mediaStation.prepareAsync();
            } else {
                LogUtils.debug("mediastation 当前url都下载完了");
                status = 0;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Drops every queued video and returns to status 0. With isNeedClearCache the station is
     * stopped and the current video's partial cache is cleared. The cache is kept when nothing is
     * current or when the current video is the last one completed. Without the flag the station is
     * left as it is until the next downloadNext() releases it.
     */
    void stop(boolean isNeedClearCache) {
        lock.lock();
        try {
            if (null != mediaStation) {
                if (isNeedClearCache) {
                    mediaStation.stop();
                    if (!TextUtils.isEmpty(getIdentify()) && !TextUtils.equals(lastIdentify, getIdentify())) {
                        clearCache(getIdentify());
                    }
                }
            }
            if (null != queue) {
                queue.clear();
            }
            status = 0;
        } finally {
            lock.unlock();
        }
    }

    String getIdentify() {
        if (null != video) {
            return video.identify;
        }
        return "";
    }

    void enqueue(Video video) {
        queue.enqueue(video);
    }

    void clearCache(String identify) {
        // Needs both a station and options, so before the first download nothing is deleted.
        if (null != mediaStation && null != options) {
            mediaStation.clearIDCache(options.mediaFileDir, identify);
            LogUtils.error("mediastation 删除视频头：" + identify);
        }
    }

    /**
     * mediastation 继续下载
     */
    boolean resume() {
        lock.lock();
        try {
            // Returns true only when a paused download was resumed; callers log only in that case.
            if (null != mediaStation && status == 2) {
                mediaStation.resume();
                status = 1;
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * mediastation 暂停下载
     */
    boolean pause() {
        lock.lock();
        try {
            // Only a running download (status 1) can be paused; true tells the caller the state
            // changed.
            if (null != mediaStation && status == 1) {
                mediaStation.pause();
                status = 2;
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediastationStatus {
    }

    public interface IOutListener {
        void onComplete(Video video);
    }

    /**
     * Maps the shared preload options and one video onto the station's option fields, falling back
     * to stored settings for values left unset.
     */
    private static class MyMediaStationOptions extends MediaStation.MediaStationOptions {
        MyMediaStationOptions(PreloadOptions options, Video video) {
            url = video.url;
            identify = video.identify;
            identifyMediaFileDir = options.mediaFileDir;
            if (!TextUtils.isEmpty(options.logBackUpDir)) {
                logBackUpDir = options.logBackUpDir;
            }
            ensureDir(identifyMediaFileDir);

            httpProxy = options.httpProxy;
            LogUtils.error("mediastation 下载传入的路径：" + identifyMediaFileDir);
            LogUtils.error("mediastation 下载传入的url：" + url);
            // When the options carry no proxy, the proxy is read from DirectoryManager's stored
            // config.
            if (TextUtils.isEmpty(httpProxy)) {
                httpProxy = DirectoryManager.readHttpProxyConfig();
            }
            enableAsyncDNSResolver = options.enableAsyncDNSResolver;
            dnsServers = options.dnsServers;
            // Values of zero or less fall back to the settings; the size setting is in KB, so 512
            // from settings becomes 524288 here.
            cacheDurationMs = options.cacheDurationMs > 0 ? options.cacheDurationMs : (int) SettingConfig.Download.getCacheDurationMs(options.context);
            cacheDataSize = options.cacheDataSize > 0 ? options.cacheDataSize : (int) SettingConfig.Download.getCacheSizeKb(options.context) * 1024;
        }

        private void ensureDir(String path) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
