/*
 * Connects player buffer events, preload requests and the download executor. When the buffer is
 * ready, preloading starts by requesting play info for pending cids, or by starting queued url
 * downloads when no cid is pending. Low and sufficient buffer pause and resume the executor. A new
 * video is queued only when videoManager has no cache for its identify. A finished video is added
 * to videoManager and its cid marked as preloaded. PlayRequestTask replaces requestHelper.
 */
package com.mivaro.oneplayer.mediastation;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.mediastation.PreloadBridgeWrapper;
import com.mivaro.oneplayer.commonutils.mediastation.PreloadPlayerCallback;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.mediastation.model.VideoManager;
import com.mivaro.oneplayer.mediastation.utils.PlayReuqetsHelper;
import com.mivaro.oneplayer.utils.encryptutils.MD5;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 预加载功能与外界交互类
 */
public class PreloadBridge extends PreloadBridgeWrapper
        implements PreloadPlayerCallback.IOutCallback, MediastationExecute.IOutListener,
        VideoManager.IOutListener {

    VideoManager videoManager;
    MediastationExecute executor;

    private PreloadPlayerCallback playerCallback;

    PlayReuqetsHelper requestHelper;

    void addUrl(String url) {
        Video video = new Video();
        video.url = url;
        // The identify is the MD5 of the url, so the same url always maps to the same cache entry
        // and isDifferentFromCurrent() can compare against it.
        video.identify = MD5.md5(url);
        addVideoTask(video);
    }

    private void addVideoTask(Video video) {
        String info = "mediastation 添加下载任务：" + video.identify;
        // 根据识别字段判断视频头是否已存在
        if (!videoManager.isCached(video.identify)) {
            executor.enqueue(video);
        } else {
            info += "(已存在，更新操作时间)";
            // A cached video is not queued again; only its time is refreshed.
            videoManager.touchVideo(video.identify);
        }
        LogUtils.error(info);
    }

    /**
     * 判断url是否与当前下载的视频不同
     */
    final boolean isDifferentFromCurrent(String url) {
        // Also true when nothing is downloading, because the current identify is then "".
        return !TextUtils.equals(MD5.md5(url), executor.getIdentify());
    }

    @Override
    public IPlayerCallBack getPlayerCallback() {
        return playerCallback;
    }

    @Override
    public void pausePreload() {
        LogUtils.error("mediastation pause");
        if (null != executor && executor.pause()) {
            LogUtils.debug("mediastation 暂停下载：" + executor.getIdentify());
        }
    }

    @Override
    public CidInfo getCidInfo(String cid, int profile) {
        return videoManager == null ? null : videoManager.getCidInfo(cid, profile);
    }

    @Override
    public void startPreload() {
        // Cid requests take priority: url downloads start only when the helper has no pending cid.
        if (null != requestHelper && requestHelper.hasPendingCid()) {
            LogUtils.error("mediastation cid预加载请求play接口");
            requestHelper.preloadPlay(new PlayReuqetsHelper.Callback() {
                @Override
                public void onCidInfoList(List<CidInfo> cidInfoList) {
                    preloadCids(cidInfoList);
                }
            });
        } else if (null != executor) {
            LogUtils.error("mediastation url预加载下载开始");
            executor.start();
        }
    }

    private void preloadCids(final List<CidInfo> cidInfoList) {
        if (videoManager == null) {
            return;
        }
        videoManager.runWhenReady(new Runnable() {
            @Override
            public void run() {
                if (executor == null) {
                    return;
                }
                // A null or empty result list leaves the executor untouched.
                if (null != cidInfoList && !cidInfoList.isEmpty()) {
                    // The current download's cache is cleared only when the first new video
                    // differs from it, so a video requested again keeps its partial data.
                    executor.stop(isDifferentFromCurrent(cidInfoList.get(0).video.url));
                    for (CidInfo info : cidInfoList) {
                        addVideoTask(info.video);
                    }
                    executor.start();
                }
            }
        });
    }

    @Override
    public void onBufferReady() {
        startPreload();
    }

    @Override
    public void onBufferLow() {
        // pause() returns false when nothing is running, and then nothing is logged.
        if (null != executor && executor.pause()) {
            LogUtils.debug("mediastation 暂停播放" + executor.getIdentify());
        }
    }

    @Override
    public void onBufferSufficient() {
        if (null != executor && executor.resume()) {
            LogUtils.debug("mediastation 继续播放" + executor.getIdentify());
        }
    }

    @Override
    public void onComplete(Video video) {
        if (null != videoManager) {
            videoManager.addVideo(video);
        }
        if (null != requestHelper && video != null && video.cidInfo != null) {
            // The finished cid is marked preloaded, so the request helper does not ask for it again.
            requestHelper.addPreloadedCid(video.cidInfo.cid);
        }
    }

    @Override
    public void onVideoRemoved(final String identify) {
        // Deletion runs on the thread pool, off the caller's thread.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Identifies of exactly 32 digits or lowercase letters are treated as station
                // cache ids; any other identify is taken as the name of an .mp4 file in the cache
                // directory.
                if (Pattern.matches("[0-9a-z]{32}", identify)) {
                    if (executor != null) {
                        executor.clearCache(identify);
                    }
                } else {
                    if (videoManager != null && !TextUtils.isEmpty(videoManager.getCacheDirectory())) {
                        // The identifier is appended directly, so getCacheDirectory() must end with a
                        // separator.
                        new File(videoManager.getCacheDirectory() + identify + ".mp4").delete();
                    }
                }
            }
        });
    }
}
