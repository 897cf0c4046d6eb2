/*
 * Tracks which downloaded videos are present, using an in-memory LruCache, a SQLite mirror reached
 * through sqlHelper, and the files in the cache directory. At startup, VideoLoadTask reconciles
 * the three and sets ready; runWhenReady defers work until then. addVideo updates memory at once
 * and writes to the database on the thread pool. Removals are reported through IOutListener, and
 * cid lookups drop expired entries.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.text.TextUtils;
import android.util.LruCache;

import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.PreloadOptions;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.mediastation.utils.MediastationUtils;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class VideoManager {

    private LruCache<String, Video> cache;
    SQLHelper sqlHelper;
    /**
     * Filled by runWhenReady before startup finishes, then run in order by VideoLoadTask. When
     * this is null, deferred tasks are dropped.
     */
    Queue<Runnable> pendingTasks;
    IOutListener listener;
    /**
     * Set only by VideoLoadTask, after reconciliation and before the pending tasks run.
     */
    boolean ready;

    public interface IOutListener {
        void onVideoRemoved(String name);
    }

    private PreloadOptions options;

    static void accessSyncWithLocalFiles(VideoManager manager, List<Video> videos) {
        manager.syncWithLocalFiles(videos);
    }

    /**
     * A positive configured limit wins; zero or a negative value falls back to the stored setting.
     */
    private int getCacheLimit() {
        return options.maxCacheSize > 0 ? options.maxCacheSize : (int) SettingConfig.Download.getMaxCacheSize(options.context);
    }

    /**
     * Example: the database holds a and b, and the files are a.x, a.y, c.x, c.y and d.x. The scan
     * reports d as removed and returns a and c. Only a enters the cache, b's rows are deleted, and
     * c is reported as removed.
     */
    private void syncWithLocalFiles(List<Video> videos) {
        final Map<String, Video> vedioCache = new HashMap<>(videos.size());
        for (Video video : videos) {
            if (video == null) {
                continue;
            }
            vedioCache.put(video.identify, video);
        }
        List<String> noPrefectFiles = scanLocalFiles();

        for (String filename : noPrefectFiles) {
            if (filename == null) continue;
            // A video enters the cache only if it has both a database row and a complete file
            // pair. The names come from a HashMap, so the starting LRU order does not follow
            // timestamps.
            if (vedioCache.get(filename) != null) {
                cache.put(filename, vedioCache.get(filename));
            }
        }

        // The snapshot is taken after the puts, so a row is deleted if its video never loaded or
        // was evicted while the puts ran.
        final Map<String, Video> cacheCache = cache.snapshot();

        for (Video video : videos) {
            if (video == null) {
                continue;
            }
            if (cacheCache.get(video.identify) == null) {
                sqlHelper.deleteByIdentify(video.identify);
            }
        }

        for (String filename : noPrefectFiles) {
            if (filename == null) continue;
            if (cacheCache.get(filename) == null && listener != null) {
                listener.onVideoRemoved(filename);
            }
        }

    }

    private List<String> scanLocalFiles() {
        List<String> noPrefectFiles = new ArrayList<>();
        Map<String, Integer> tmpFiles = new HashMap<>();
        String path = getCacheDirectory();
        if (TextUtils.isEmpty(path)) {
            LogUtils.error("mediastation getLocalVideos error: dir=" + path + "，路径为空");
            return noPrefectFiles;
        }
        try {
            File dir = new File(path);
            if (!dir.exists() || !dir.canRead()) {
                LogUtils.error("mediastation getLocalVideos error: dir=" + path + "，路径不存在或无读取权限");
                return noPrefectFiles;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                LogUtils.error("mediastation getLocalVideos error: dir=" + path + "，路径下无文件");
                return noPrefectFiles;
            }
            // Count files per base name (name without extension)
            for (File file : files) {
                if (file == null || file.isDirectory() || TextUtils.isEmpty(file.getName())) {
                    continue;
                }
                // Files whose names contain no dot are ignored; the base name is everything before
                // the last dot.
                int dotIndex = file.getName().lastIndexOf(".");
                if (dotIndex < 0) {
                    continue;
                }
                String filename = file.getName().substring(0, dotIndex);
                // The count stops at 2, so three files sharing a base name still count as a pair.
                if (tmpFiles.get(filename) == null) {
                    tmpFiles.put(filename, 1);
                } else {
                    tmpFiles.put(filename, 2);
                }
            }

            // A base name with a single file is reported as removed, one with two files is returned
            for (Map.Entry<String, Integer> entry : tmpFiles.entrySet()) {
                if (entry == null) continue;
                // A lone file counts as incomplete and is reported as removed here. On an
                // exception, the names collected so far are still returned.
                if (entry.getValue() == 1) {
                    if (listener != null) {
                        listener.onVideoRemoved(entry.getKey());
                    }
                } else if (entry.getValue() == 2) {
                    noPrefectFiles.add(entry.getKey());
                }
            }

        } catch (Exception e) {
            LogUtils.error("mediastation getLocalVideos error: " + e);
        }
        return noPrefectFiles;
    }

    public String getCacheDirectory() {
        // Example: "/data/x" and "/data/x/" both become "/data/x/MediaPlayerCache/". Without
        // options, the result is an empty string.
        return options != null ? (options.cachePath.endsWith(File.separator) ? options.cachePath + "MediaPlayerCache/" : options.cachePath + File.separator + "MediaPlayerCache/") : "";
    }

    public void addVideo(final Video video) {
        if (isCached(video.identify)) {
            LogUtils.debug("mediastation 视频已存在，无需再添加:" + video.url);
            return;
        }

        // A non-positive size is never stored; it is reported as removed instead.
        if (video.fileSize <= 0) {
            if (listener != null) {
                listener.onVideoRemoved(video.identify);
            }
            return;
        }
        LogUtils.debug("mediastation :" + video.identify + ",添加到内存中");

        if (cache != null) {
            // Exceeding the limit only logs and reports an error; the put still happens. Example:
            // with a limit of 100, a current total of 80 and a new size of 30, 110 exceeds the
            // limit but the video is added. cache.size() is the sum of entry sizes.
            if (cache.size() + video.fileSize > getCacheLimit()) {
                LogUtils.debug("ANDROID-101 文件大于最大指定内存：" + getCacheLimit() + "，当前存储的" + cache.snapshot().toString());
                MediastationUtils.sendError(MediastationUtils.createErrorInfo(options.cachePath), "ANDROID-101");
            }
            LogUtils.debug("ANDROID-10273 添加前:" + cache.snapshot().toString());
            cache.put(video.getKey(), video);
            LogUtils.debug("ANDROID-10273 添加后:" + cache.snapshot().toString());
        }

        // The row is written after the memory insert, so isCached can already be true before the
        // database has the video. The cid row follows the video row, and release is called once
        // both are written.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                if (sqlHelper != null) {
                    sqlHelper.addVideo(video);
                    if (video.cidInfo != null) {
                        LogUtils.debug("mediastation :有cid信息，存储媒资信息#" + video.cidInfo);
                        sqlHelper.addCidInfo(video.cidInfo);
                        video.cidInfo.release();
                    }
                }
            }
        });
    }

    public void touchVideo(String name) {
        // LruCache.get also marks the entry as most recently used. The new timestamp is set in
        // memory now and stored asynchronously.
        final Video video = cache.get(name);
        if (video == null) {
            return;
        }
        video.timestamp = System.currentTimeMillis();
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                sqlHelper.updateTimestamp(video);
            }
        });
    }

    public boolean isCached(String name) {
        // Because this uses get, checking a video also refreshes its LRU position.
        return cache != null && cache.get(name) != null;
    }

    /**
     * When ready, the task runs inline on the caller's thread; otherwise it is queued.
     */
    public void runWhenReady(Runnable runnable) {
        if (ready) {
            runnable.run();
        } else if (pendingTasks != null) {
            pendingTasks.offer(runnable);
        }

    }


    public void logContents() {
        LogUtils.debug("mediastation 内存中的数据\n");
        if (cache != null) {
            Map<String, Video> cacheContent = cache.snapshot();
            for (String key : cacheContent.keySet()) {
                if (cacheContent.get(key) != null) {
                    LogUtils.debug(cacheContent.get(key).toString() + "\n");
                }
            }
        }
        LogUtils.debug("mediastation 数据库中的数据\n");
        // Reads the database synchronously on the calling thread.
        List<Video> videos = sqlHelper.getVideos();
        for (Video video : videos) {
            LogUtils.debug("mediastation" + video.toString() + "\n");
        }
    }

    public CidInfo getCidInfo(String cid, int ft) {
        if (sqlHelper != null) {
            CidInfo cidInfo = sqlHelper.getCidInfo(cid, ft);
            if (isCidInfoValid(cidInfo)) {
                return cidInfo;
            } else if (listener != null && cidInfo != null && cidInfo.video != null) {
                LogUtils.debug("mediastation 删除过期数据");
                final String name = cidInfo.video.identify;
                sqlHelper.deleteByIdentify(name);
                listener.onVideoRemoved(name);
            }
        }
        return null;
    }

    private boolean isCidInfoValid(CidInfo cidInfo) {
        // Both values are in seconds. With expireTm 1000, a time of 999.5 s truncates to 999 and
        // is valid; 1000 is expired.
        boolean isValid = cidInfo != null && (System.currentTimeMillis() / 1000) < cidInfo.expireTm;
        if (!isValid) {
            if (cidInfo != null) {
                LogUtils.debug("mediastation 数据已过期# 有效时间：" + cidInfo.expireTm + "，当前时间：" + System.currentTimeMillis() / 1000);
            } else {
                LogUtils.debug("mediastation 数据已过期# cidInfo为空");
            }
        }
        return isValid;
    }

    /**
     * Returns null without a helper; otherwise returns a possibly empty list.
     */
    public List<String> getCids() {
        if (null != sqlHelper) {
            List<String> cids = sqlHelper.getCids();
            return cids;
        } else {
            return null;
        }
    }
}
