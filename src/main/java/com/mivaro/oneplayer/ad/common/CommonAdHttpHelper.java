/*
 * Fetches VAST ad lists on background threads and posts them to a Handler, then resolves each ad's
 * media file to a local cache path, downloading it when absent, and reports the outcome through
 * the same Handler. startVastRequest and startOfflineRequest each run a Runnable on a new Thread;
 * the Runnable reads either the offline XML cache or AdService and posts what 0 with the list in
 * obj and the request code in arg1, or what -1 after cancellation for one ad id. handleAdMaterial
 * posts what 2 after a cached file, a successful download or a download error, and what 3 when no
 * usable local file results, optionally preceded by a delayed what 3 fallback. Every message goes
 * to the handler given to the constructor or, when that is null, to one bound to the constructing
 * thread's Looper.
 */
package com.mivaro.oneplayer.ad.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.vast.model.VastAdInfo;
import com.mivaro.oneplayer.ad.offline.XmlInfoManager;
import com.mivaro.oneplayer.commonutils.adssasupport.AdSsaInfoManager;
import com.mivaro.oneplayer.commonutils.download.OPDownloadManager;
import com.mivaro.oneplayer.commonutils.download.OnDownloadListener;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 广告网络请求辅助类
 */
public class CommonAdHttpHelper {

    private final Context context;
    private final AdParam adParam;
    private VastAdRequestThread vastRequestThread;
    private OfflineAdRequestThread offlineRequestThread;
    /**
     * Not final because the constructor replaces a null argument; all request results and material
     * outcomes are delivered here.
     */
    private Handler handler;

    public CommonAdHttpHelper(Context context, AdParam adParam, Handler handler) {
        this.context = context;
        this.adParam = adParam;
        this.handler = handler;

        // The no-argument Handler binds to the calling thread's Looper, so passing null requires
        // constructing this helper on a Looper thread, such as the main thread.
        if (this.handler == null) {
            this.handler = new Handler();
        }
    }

    /**
     * Each call starts a fresh thread and overwrites vastRequestThread without cancelling the
     * earlier one, so cancelVastRequest reaches only the latest request.
     */
    public void startVastRequest(int requestcode) {
        vastRequestThread = new VastAdRequestThread();
        vastRequestThread.requestCode = requestcode;
        Thread thread = new Thread(vastRequestThread);
        thread.start();
    }

    private class VastAdRequestThread implements Runnable {

        /**
         * Volatile so that cancel(), called from the caller's thread, is seen by the worker thread
         * between its steps.
         */
        private volatile boolean cancelled = false;

        public volatile int requestCode = 0;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {

            if (cancelled)
                return;

            ArrayList<VastAdInfo> adInfos;

            //如果启用离线缓存 则尝试请求缓存广告
            if (adParam.localPlay) {
                XmlInfoManager manager = new XmlInfoManager();
                // With localPlay set, only the cached list stored under offlineKey is used; an
                // empty or missing list deletes that key's XML file, and the empty result still
                // flows on to be posted below.
                adInfos = manager.getUsefulAdInfo(context, adParam.offlineKey, true);
                if (adInfos == null || adInfos.size() <= 0) {
                    //删除无用的缓存了
                    manager.deleteXmlFile(context, adParam.offlineKey, true);
                }
            } else {
                // 请求网络广告
                AdService service = AdService.create(context);
                // Network path: the ad id and the full AdParam are passed to AdService; a null
                // result is turned into an empty list below, so receivers never get a null obj.
                adInfos = service.requestVastAds(adParam.getAdId(), adParam, null);
            }
            // 如果为空，构造默认不展示
            if (adInfos == null)
                adInfos = new ArrayList<>();

            // Cancellation is checked again after the slow load. A live request posts what 0; a
            // cancelled one posts what -1 only when the ad id equals that literal, and for any
            // other id the result is dropped without a message.
            if(!cancelled) {
                // 分发处理广告
                Message msg = new Message();
                msg.what = 0;
                msg.obj = adInfos;
                msg.arg1 = requestCode;
                handler.sendMessage(msg);
            }else if("300001".equals(adParam.getAdId())){
                // 已取消时，只对该广告位分发
                Message msg = new Message();
                msg.what = -1;
                msg.obj = adInfos;
                msg.arg1 = requestCode;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancelling the previous offline runnable stops it from posting what 0 once it finishes; for
     * the one special ad id it may still post what -1.
     */
    public void startOfflineRequest(int requestCode) {
        if (offlineRequestThread != null){
            offlineRequestThread.cancel();
            offlineRequestThread = null;
        }
        offlineRequestThread = new OfflineAdRequestThread();
        offlineRequestThread.requestCode = requestCode;
        Thread thread = new Thread(offlineRequestThread);
        thread.start();
    }

    private class OfflineAdRequestThread implements Runnable {

        private volatile boolean cancelled = false;

        public volatile int requestCode = 0;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {

            if (cancelled)
                return;

            ArrayList<VastAdInfo> adInfos;

            // 请求网络广告
            AdService service = AdService.create(context);

            // Second check between creating the service and the network call, so a cancel that
            // arrives meanwhile skips the request entirely.
            if (cancelled)
                return;

            // Unlike the VAST runnable, this path always queries the network and ignores localPlay
            // and offlineKey.
            adInfos = service.requestVastAds(adParam.getAdId(), adParam, null);

            // 如果为空，构造默认不展示
            if (adInfos == null)
                adInfos = new ArrayList<>();

            if(!cancelled) {
                // 分发处理广告
                Message msg = new Message();
                msg.what = 0;
                msg.obj = adInfos;
                msg.arg1 = requestCode;
                handler.sendMessage(msg);
            }else if("300001".equals(adParam.getAdId())){
                // 已取消时，只对该广告位分发
                Message msg = new Message();
                msg.what = -1;
                msg.obj = adInfos;
                msg.arg1 = requestCode;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 检查当前网络是否是WIFI
     *
     * @return true if connected to WIFI
     */
    public boolean isWifiAvailable() {
        if (NetworkUtils.isWifiNetwork(context)) {
            return true;
        }
        return false;
    }

    /**
     * 在未下载素材的情况下，检测广告是否能播放
     */
    public boolean canAdPlayWithoutDownloadMaterial(final VastAdInfo vastAdInfo) {
        // True when the material is already cached locally; otherwise only an ad whose sequence is
        // PlayMode.second on a Wi-Fi connection passes, and every other case returns false.
        if (AdUtils.hasLocalMaterial(context, vastAdInfo)) {
            LogUtils.info("adlog: hadLocalAdMaterial -- canAdPlayWithoutDownloadMaterial");
            return true;
        } else if (vastAdInfo.sequence == VastAdInfo.PlayMode.second && isWifiAvailable()) {
            VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = vastAdInfo.mediaFile;
            LogUtils.info("adlog: VIDEO -- canAdPlayWithoutDownloadMaterial");
            return true;
        }
        return false;
    }

    /**
     * 处理素材文件
     */
    public void handleAdMaterial(final int requestCode, final VastAdInfo vastAdInfo, final boolean hasTimeout, final boolean cacheResult) {

        // When both flags are set, a what 3 fallback is queued 10,000 ms ahead, so the handler
        // gets an answer even if the download never reports back; every later branch removes it
        // before sending its own message.
        if (cacheResult && hasTimeout) {
            // 如果超时广告依然没有展示，RunNable 强行可展示,本地判断 加载反馈
            Message message = handler.obtainMessage(3, requestCode, 0, vastAdInfo);
            handler.sendMessageDelayed(message, 10000L);
        }

        VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = vastAdInfo.mediaFile;

        // Without a media URL nothing can be fetched: cancelled is cleared and, when cacheResult
        // is set, what 3 is sent at once.
        if (mediaFile == null || TextUtils.isEmpty(mediaFile.getUrl())) {
            // there is no any<MediaFiles> can be chose to play, directly
            // callback cache response
            vastAdInfo.cancelled = false;
            if (cacheResult) {
                // 已发送超时消息时，先把之前的消息移除，再重新发送
                if (hasTimeout) {
                    // removeMessages(3) drops every pending what 3 on this handler regardless of
                    // request code, including fallbacks queued for other ads.
                    handler.removeMessages(3);
                }
                Message message = handler.obtainMessage(3, requestCode, 0, vastAdInfo);
                handler.sendMessage(message);
            }
            return;
        }

        // Only the first and second play modes load material; all other modes fall to the final
        // branch and report what 3.
        if (vastAdInfo.sequence == VastAdInfo.PlayMode.first || vastAdInfo.sequence == VastAdInfo.PlayMode.second) {
            // The cache file name is derived from the URL and media type, so the same URL and type
            // always map to the same file under AdUtils.localPath.
            String fileName = AdUtils.buildCacheFileName(mediaFile.getUrl(), mediaFile.getMediaType());
            if (needsDownload(fileName)) {

                String url = mediaFile.getUrl();
                //文件名
                String interViewId = fileName;
                // interViewId is the cache file name and the file is saved under
                // DirectoryManager.vastAdDir; from here on the outcome is reported only through
                // the listener callbacks.
                OPDownloadManager.Builder builder = new OPDownloadManager.Builder(context, url, interViewId, DirectoryManager.vastAdDir);
                OnDownloadListener listener = new OnDownloadListener() {
                    @Override
                    public void onStart(String videoId, long size, String filePath) {
                        // If the path reported at start is valid or supported, the listener waits
                        // for onSuccess or onError; otherwise it reports what 3 immediately with
                        // cancelled cleared.
                        if (AdUtils.isValidMaterialPath(filePath) || AdUtils.isSupportedMaterialPath(filePath)) {
                            return;
                        }
                        vastAdInfo.cancelled = false;
                        if (cacheResult) {
                            // 已发送超时消息时先移除
                            if (hasTimeout) {
                                handler.removeMessages(3);
                            }
                            Message message = handler.obtainMessage(3, requestCode, 0, vastAdInfo);
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onUpdate(String videoId, long currentSize, int percent) {
                        LogUtils.info("adlog download onUpdate: currentSize: " + currentSize + " percent: " + percent);
                    }

                    @Override
                    public void onError(String videoId, String message, int errorCode) {
                        LogUtils.info("adlog download error: " + errorCode);
                        // The error code is reported to AdSsaInfoManager, and what 2 is then sent
                        // with cancelled false, so a what 2 receiver must check cancelled and
                        // cachePath rather than rely on what alone.
                        AdSsaInfoManager.getInstance().reportDownloadError(errorCode);
                        vastAdInfo.cancelled = false;
                        if (cacheResult) {
                            // 已发送超时消息时先移除
                            if (hasTimeout) {
                                handler.removeMessages(3);
                            }
                            Message msg = handler.obtainMessage(2, requestCode, 0, vastAdInfo);
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(String videoId, String filePath) {
                        LogUtils.error("adlog download success filePath: " + filePath);
                        // A success callback whose path is empty or missing on disk is treated
                        // like no material: cancelled false and what 3.
                        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                            vastAdInfo.cancelled = false;
                            if (cacheResult) {
                                // 已发送超时消息时先移除
                                if (hasTimeout) {
                                    handler.removeMessages(3);
                                }
                                Message message = handler.obtainMessage(3, requestCode, 0, vastAdInfo);
                                handler.sendMessage(message);
                            }
                        } else {
                            // A real file marks the ad with cancelled true and cachePath set to
                            // that file before what 2 is sent.
                            vastAdInfo.cancelled = true;
                            vastAdInfo.cachePath = filePath;
                            if (cacheResult) {
                                // 已发送超时消息时先移除
                                if (hasTimeout) {
                                    handler.removeMessages(3);
                                }
                                Message message = handler.obtainMessage(2, requestCode, 0, vastAdInfo);
                                handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onComplete(int successNum, int failNum) {
                        LogUtils.error("adlog download  successNum:" + successNum + ",failNum:" + failNum);
                    }
                };
                builder.setListener(listener);

                builder.build().start();
            } else {
                // Cache material to play
                vastAdInfo.cancelled = true;
                // Material already on disk: cancelled is set true and cachePath points at the
                // local copy, with no download started.
                vastAdInfo.cachePath = AdUtils.localPath(fileName);
                if (cacheResult) {
                    // 已发送超时消息时先移除
                    if (hasTimeout) {
                        handler.removeMessages(3);
                    }
                    Message message = handler.obtainMessage(2, requestCode, 0, vastAdInfo);
                    handler.sendMessage(message);
                }
            }
        } else {
            // 其他播放模式不加载素材
            vastAdInfo.cancelled = false;
            // For other play modes the ad is reported as having no loaded material via what 3.
            if (cacheResult) {
                // 已发送超时消息时先移除
                if (hasTimeout) {
                    handler.removeMessages(3);
                }
                Message message = handler.obtainMessage(3, requestCode, 0, vastAdInfo);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 处理图文等 等其他素材文件
     *
     * @param companion
     */
    public void downloadCompanionMaterial(final VastAdInfo.InLine.Creative.Companion companion) {

        // A companion without a media file is ignored; this method never sends handler messages,
        // whatever the outcome.
        if (companion == null || companion.mediaFile == null) {
            return;
        }

        final VastAdInfo.InLine.Creative.Linear.MediaFile mediaFile = companion.mediaFile;
        // Builds the full local path, which is used both as the download id and as the URL
        // substitute when a cached copy exists.
        final String fileNameTextType = AdUtils.localPath(AdUtils.buildCacheFileName(mediaFile.getUrl(), mediaFile.getMediaType()));
        if (needsDownload(fileNameTextType)) {
            String url = mediaFile.getUrl();
            //文件名
            String interViewId = fileNameTextType;

            OPDownloadManager.Builder builder = new OPDownloadManager.Builder(context, url, interViewId, DirectoryManager.vastAdDir);
            OnDownloadListener listener = new OnDownloadListener() {

                @Override
                public void onError(String videoId, String message, int errorCode) {
                    LogUtils.error("adlog download error: ");
                }

                @Override
                public void onStart(String videoId, long size, String filePath) {
                }

                @Override
                public void onUpdate(String videoId, long currentSize, int percent) {
                    LogUtils.info("adlog download onUpdate: currentSize: " + currentSize + " percent: " + percent);
                }

                @Override
                public void onSuccess(String videoId, String filePath) {
                    // finish callback
                    LogUtils.error("adlog download success filePath: " + filePath);
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        // On success the companion's media URL is rewritten to the local file
                        // path; after an error it keeps the remote URL.
                        mediaFile.url = filePath;
                    }
                }

                @Override
                public void onComplete(int successNum, int failNum) {
                    LogUtils.error("adlog download onComplete successNum: " + successNum);
                }
            };
            builder.setListener(listener);

            builder.build().start();
        } else {
            // Cache material to play
            mediaFile.url = fileNameTextType;
        }
    }

    /**
     * 查看filePath的文件 是否已经下载过 或者需要下载且没有下载完成
     *
     * @param fileName 文件路径
     * @return true 没有下载过 需要下载 false 下载过
     */
    private boolean needsDownload(String fileName) {
        // A file that exists but cannot be read counts as needing download, just like a missing
        // one.
        File file = new File(AdUtils.localPath(fileName));
        return !file.exists() || !file.canRead();
    }


    /**
     * Cancels only the VAST runnable; an offline runnable is cancelled only when
     * startOfflineRequest starts a new one.
     */
    public void cancelVastRequest() {
        if (null != vastRequestThread) {
            vastRequestThread.cancel();
        }
    }
}
