/*
 * Keeps a local cache of ad video files. It fetches a list of material URLs, merges it with the
 * list saved on the previous run, downloads missing files and evicts older ones when the total
 * size passes a configured limit. startPreload drives this on ThreadPool: fetch, load the saved
 * list, sleep delayMillis, then mergePreloadAdList, which calls startDownload. The download
 * listener then updates preloadAdList, cacheSize and the saved file as each download ends.
 * preloadAdList is keyed by the cache file name built from each URL and is shared by the worker
 * thread and the download callbacks. The paused and mobile-network flags decide whether
 * downloading starts or goes on.
 */
package com.mivaro.oneplayer.ad.preload;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.oneplayer.ad.common.AdUtils;
import com.mivaro.oneplayer.ad.common.vast.model.PreloadAdInfo;
import com.mivaro.oneplayer.commonutils.download.DownloadParams;
import com.mivaro.oneplayer.commonutils.download.OPDownloadManager;
import com.mivaro.oneplayer.commonutils.download.OnDownloadListener;
import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.commonutils.setting.SettingConfig;
import com.mivaro.oneplayer.utils.encryptutils.ThreeDESUtil;
import com.mivaro.oneplayer.utils.executor.ThreadPool;
import com.mivaro.oneplayer.utils.http.HttpUtils;
import com.mivaro.oneplayer.utils.log.LogUtils;
import com.mivaro.oneplayer.utils.network.NetworkUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预缓存工具类
 */
public class AdPreloadManager {

    private static AdPreloadManager instance;
    /**
     * 预缓存广告数据
     */
    private LinkedHashMap<String, PreloadAdInfo> preloadAdList = null;
    /**
     * 最近一次预缓存广告数据
     */
    private LinkedHashMap<String, PreloadAdInfo> lastPreloadAdList = null;
    /**
     * 反序的key
     */
    private ArrayList<String> reversedKeys = null;
    /**
     * 下载管理类
     */
    private OPDownloadManager downloadManager = null;

    private Context appContext;
    /**
     * 缓存大小
     */
    private long cacheSize = 0;
    /**
     * 下载字节大小
     */
    private long downloadSize = 0;
    /**
     * 设置的最大缓存的值
     */
    private int maxCacheSize;
    /**
     * 设置的延时启动时间（单位：毫秒）
     */
    private int delayMillis;
    /**
     * 是否需要保存json到本地
     */
    private boolean shouldSave = true;
    /**
     * 是否暂停
     */
    private boolean paused = false;

    /**
     * When false, isDownloadSuspended holds downloads while the device is on a mobile network;
     * onPrepared sets it to true when it runs on a mobile network.
     */
    private boolean mobileDownloadAllowed = false;

    /**
     * Only the application context is kept. maxCacheSize converts the configured megabytes to
     * bytes; for example, a setting of 100 gives 100 × 1024 × 1024 = 104,857,600.
     */
    private AdPreloadManager(Context context) {
        appContext = context.getApplicationContext();
        maxCacheSize = SettingConfig.AdInfo.getPreloadMaxSize(context) * 1024 * 1024;
        delayMillis = SettingConfig.AdInfo.getPreloadDelay(context);
    }

    /**
     * Double-checked creation under the class lock. The context passed on the first call fixes the
     * settings, and contexts passed later are ignored.
     */
    public static AdPreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPreloadManager.class) {
                if (instance == null) {
                    instance = new AdPreloadManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 开启预缓存
     *
     * @param pos      位置参数
     * @param platform 平台参数
     */
    public void startPreload(final String pos, final String platform) {
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failed request leaves preloadAdList null, while an empty response leaves
                    // it an empty map.
                    preloadAdList = getNewPreloadAdList(pos, platform);

                    LogUtils.info(" adlog preload newPreloadAdList size:" + (null == preloadAdList ? 0 : preloadAdList.size()));

                    lastPreloadAdList = getLastPreloadAdList();

                    LogUtils.info(" adlog preload lastPreloadAdList size:" + (null == lastPreloadAdList ? 0 : lastPreloadAdList.size()));

                    //延缓预缓存开始时间
                    Thread.sleep(delayMillis);

                    // Reached only after the delay on the pool thread; an InterruptedException
                    // from the sleep skips the merge and the download.
                    mergePreloadAdList();

                } catch (Exception e) {
                    LogUtils.error(" adlog preload init exception:" + e.getMessage());
                }
            }
        });

    }

    /**
     * 获取上次预缓存用的数据
     */
    public LinkedHashMap<String, PreloadAdInfo> getLastPreloadAdList() {
        // Reverses savePreloadAdList: reads the text, URL-decodes it, runs ThreeDESUtil.Decode
        // with 5 and parses the JSON. Returns null if the file is missing or unreadable, if any
        // stage yields empty text, or if an exception is thrown.
        try {
            String filePathString = getPreloadFilePath();
            LogUtils.info("adlog preload getLastPreloadAdList filePathString " + filePathString);

            if (TextUtils.isEmpty(filePathString)) {
                return null;
            }

            File readFile = new File(filePathString);
            if (readFile.exists() && readFile.canRead()) {
                String decodeContent = AdUtils.readFileText(readFile);
                if (TextUtils.isEmpty(decodeContent)) {
                    return null;
                }
                decodeContent = URLDecoder.decode(decodeContent, "utf-8");

                if (TextUtils.isEmpty(decodeContent)) {
                    return null;
                }

                String jsonString = ThreeDESUtil.Decode(decodeContent, 5);
                LogUtils.info("adlog preload getLastPreloadAdList jsonString: " + jsonString);

                if (TextUtils.isEmpty(jsonString)) {
                    return null;
                }

                return parsePreloadAdList(jsonString);
            } else {
                LogUtils.error("adlog preload getLastPreloadAdList readFile.exists(): " + readFile.exists() + " readFile.canRead(): " + readFile.canRead());
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: getLastPreloadAdList " + e);
        }
        return null;
    }


    /**
     * 拼接请求接口，获取最新预缓存视频地址
     */
    public LinkedHashMap<String, PreloadAdInfo> getNewPreloadAdList(String pos, String platform) {
        // Sends pos, platform and an empty callback value as GET parameters. An empty body parses
        // to an empty map, so only an exception yields null.
        try {
            Bundle params = new Bundle();
            params.putString("pos", pos);
            params.putString("platform", platform);
            params.putString("callback", "");

            return parsePreloadAdList(HttpUtils.httpGets("http://preload.example/ikandelivery/preload/getMaterialUrl?", params).getData());
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: getNewPreloadAdList " + e);
        }
        return null;
    }

    /**
     * 解析预缓存数据
     */
    private LinkedHashMap<String, PreloadAdInfo> parsePreloadAdList(String data) {
        // Always returns a map, never null. A body starting with "callback" loses its first 9
        // characters, "callback(", and its last character, so "callback({...})" becomes "{...}".
        LinkedHashMap<String, PreloadAdInfo> preloadAdList = new LinkedHashMap<String, PreloadAdInfo>();
        try {
            if (TextUtils.isEmpty(data)) {
                return preloadAdList;
            }

            String jsonString = data;
            if (data.startsWith("callback")) {
                jsonString = data.substring(9, data.length() - 1);
            }

            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // At most the first 50 array entries are read. A missing "data" array throws, and the
            // catch then returns an empty map.
            int count = jsonArray.length() < 50 ? jsonArray.length() : 50;
            for (int i = 0; i < count; i++) {
                JSONObject data_ = jsonArray.optJSONObject(i);
                if (data_ != null) {
                    PreloadAdInfo preloadAdInfo = new PreloadAdInfo();
                    preloadAdInfo.setMaterialUrl(data_.optString("materialUrl"));
                    // Integer.valueOf throws on a missing or non-numeric priority. The catch then
                    // ends parsing and keeps only the entries added before it.
                    preloadAdInfo.setPriority(Integer.valueOf(data_.optString("priority")).intValue());
                    String fileName = AdUtils.buildCacheFileName(preloadAdInfo.getMaterialUrl(), getMimeType(preloadAdInfo.getMaterialUrl()));
                    String materialFileName = data_.optString("fileName");
                    preloadAdInfo.setFileName(isPlainFileName(materialFileName) ? materialFileName : fileName);
                    preloadAdInfo.setFileSize(data_.optLong("fileSize"));
                    preloadAdInfo.setDate(data_.optLong("date") == 0 ? System.currentTimeMillis() : data_.optLong("date"));
                    preloadAdInfo.setDownloadState(data_.optInt("downloadState"));

                    // The key is always the name built from the URL and its mime type, even when
                    // the stored file uses the fileName from the data, because the download
                    // callbacks rebuild the key from the URL alone.
                    preloadAdList.put(fileName, preloadAdInfo);
                }
            }

        } catch (Exception e) {
            LogUtils.error("adlog preload ad: preloadAdList parse: " + e.getMessage());
        }

        return preloadAdList;
    }

    /**
     * 文件名不能包含目录部分，保证素材保存在素材目录内
     */
    private static boolean isPlainFileName(String name) {
        // "ad.mp4" passes. "..", "../ad.mp4", "dir/ad.mp4" and "dir\ad.mp4" fail, and parsing then
        // falls back to the URL-derived name.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return false;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && name.equals(new File(name).getName());
    }

    /**
     * 合并预缓存列表
     */
    private void mergePreloadAdList() {
        // For each saved entry whose key is also in the new list, the saved size and download
        // state are copied onto the new entry. A saved entry that is not in the new list is
        // appended while the new list holds fewer than 50. Entries taken over are removed from
        // lastPreloadAdList. Appended entries sit at the end of the insertion order, so
        // reversePreloadAdList puts them first in line for eviction. If the new list is null or
        // empty, the loop stops at once and nothing is merged.
        if (null != lastPreloadAdList && !lastPreloadAdList.isEmpty()) {
            Iterator<String> it = lastPreloadAdList.keySet().iterator();
            while (it != null && it.hasNext()) {
                String key = it.next();

                PreloadAdInfo info = lastPreloadAdList.get(key);
                if (info == null){
                    continue;
                }

                if (preloadAdList != null && ! preloadAdList.isEmpty()) {
                    if (preloadAdList.containsKey(key)) {
                        PreloadAdInfo newInfo = preloadAdList.get(key);
                        newInfo.setFileSize(info.getFileSize());
                        newInfo.setDownloadState(info.getDownloadState());

                        //将此条key移除
                        it.remove();
                    } else {
                        //如果大小小于最大数值，将此条key移除
                        if (preloadAdList.size() < 50) {
                            preloadAdList.put(key, info);

                            it.remove();
                        }
                    }
                } else {
                    //直接取上次的数值
                    break;
                }
            }
        }

        startDownload();
    }

    /**
     * Does nothing while downloads are suspended. reversedKeys is rebuilt before the download list
     * so that the eviction order matches the current map.
     */
    private void startDownload() {
        if (isDownloadSuspended()) {
            return;
        }
        //对需要检测的list进行反序
        reversePreloadAdList();

        ArrayList<DownloadParams> list = filterPreloadAdList(preloadAdList);
        if (null == list || list.isEmpty()) {
            return;
        }

        LogUtils.info(" adlog preload download preloadAdList size:" + list.size());

        OPDownloadManager.Builder builder = new OPDownloadManager.Builder(appContext, list);
        builder.setMaxTasks(200);
        //设置下载回调接口
        builder.setListener(new OnDownloadListener() {

            @Override
            public void onPrepared(String originUrl, long downloadSize, String suggestName) {
                LogUtils.info("adlog preload download prepared: fileSize: " + downloadSize);

                String key = AdUtils.buildCacheFileName(originUrl, getMimeType(originUrl));
                if (TextUtils.isEmpty(key)){
                    return;
                }

                if (preloadAdList != null && preloadAdList.get(key) != null) {
                    preloadAdList.get(key).setFileSize(downloadSize);
                    preloadAdList.get(key).setDownloadState(1);
                }

                if (NetworkUtils.isMobileNetwork(appContext)){
                    mobileDownloadAllowed = true;
                    resumeDownload();
                }
            }

            @Override
            public void onUpdate(String s, long downloadSize, int percent) {
                LogUtils.info("adlog download onUpdate: downloadSize: " + downloadSize + " percent: " + percent);
                // The parameter shadows the field, hence the qualified name. The field keeps the
                // latest reported byte count for onError to use.
                AdPreloadManager.this.downloadSize = downloadSize;
            }

            @Override
            public void onError(String originUrl, String filePath, int errCode) {
                LogUtils.error("adlog preload download error: " );

                String key = AdUtils.buildCacheFileName(originUrl, getMimeType(originUrl));
                if (TextUtils.isEmpty(key)){
                    return;
                }

                if (preloadAdList != null && preloadAdList.get(key) != null) {
                    preloadAdList.get(key).setDownloadState(3);

                    // downloadSize here is the field last set by onUpdate, since onError has no
                    // parameter of that name.
                    cacheSize += downloadSize;
                }
            }

            @Override
            public void onSuccess(String originUrl, String filePath) {
                LogUtils.info("adlog preload download success filePath: " + filePath);
                if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                    return;
                }

                shouldSave = true;

                String key = AdUtils.buildCacheFileName(originUrl, getMimeType(originUrl));

                // On success the entry moves to state 2 and the size recorded in onPrepared is
                // added to cacheSize, before checkCacheSize may evict other files.
                if (preloadAdList != null && preloadAdList.get(key) != null) {
                    preloadAdList.get(key).setDownloadState(2);

                    cacheSize += preloadAdList.get(key).getFileSize();
                }

                checkCacheSize(key);
            }

            @Override
            public void onComplete(int completeSize, int unCompleteSize) {
                LogUtils.error("adlog preload download onComplete successNum: " + completeSize + " failNum: " + unCompleteSize);
                // Marks the list for saving and writes it once the manager reports the whole batch
                // finished.
                shouldSave = true;
                savePreloadAdList();
            }

        });

        downloadManager = builder.build();
        //开始下载
        downloadManager.start();

    }

    /**
     * 过滤掉已下载的素材，获取视频地址列表
     */
    private ArrayList<DownloadParams> filterPreloadAdList(LinkedHashMap<String, PreloadAdInfo> preloadAdList) {
        // Returns null for null or empty input and on exception. Files already present and
        // readable are not queued, and their recorded size counts toward cacheSize, so the total
        // includes material already on disk. Queued downloads go to DirectoryManager.vastAdDir
        // under each entry's fileName.
        if (null == preloadAdList || preloadAdList.isEmpty()) {
            return null;
        }
        try {
            ArrayList<DownloadParams> list = new ArrayList<DownloadParams>();

            Iterator<String> it = preloadAdList.keySet().iterator();
            while (it != null && it.hasNext()) {
                String key = it.next();
                PreloadAdInfo info = preloadAdList.get(key);

                if (needsDownload(info.getFileName())) {
                    list.add(new DownloadParams(info.getMaterialUrl(), DirectoryManager.vastAdDir, info.getFileName()));
                } else {
                    //已经下好的且不重复的素材，大小包含在缓存里
                    cacheSize += info.getFileSize();
                }
            }
            return list;
        } catch (Exception e) {
            LogUtils.error("adlog preload filterPreloadAdList " + e);
        }

        return null;

    }

    /**
     * 预缓存素材大小是否超过指定阈值
     */
    public void checkCacheSize(String key) {
        // Acts only once cacheSize reaches maxCacheSize. It walks reversedKeys from the
        // last-inserted key toward the key just downloaded, deleting the files of entries with a
        // non-zero size and resetting them to size 0 and state 0, until the total drops below the
        // limit. Reaching the downloaded key calls resumeDownload and stops. For example, with a
        // 100 MB limit, a 120 MB total, reversedKeys [C, B, A] and A just finished, deleting C at
        // 30 MB leaves 90 MB and ends the walk.
        try {
            if (cacheSize >= maxCacheSize) {
                Iterator<String> it = reversedKeys.iterator();
                while (it != null && it.hasNext()) {
                    String oldKey = it.next();
                    if (TextUtils.isEmpty(key)) {
                        break;
                    }
                    if (key.equals(oldKey)) {
                        resumeDownload();
                        break;
                    } else {

                        if (preloadAdList == null || preloadAdList.isEmpty()) {
                            break;
                        }
                        PreloadAdInfo info = preloadAdList.get(oldKey);
                        if (info == null || info.getFileSize() == 0) {
                            continue;
                        } else {
                            File file = new File(AdUtils.localPath(info.getFileName()));
                            if (file.exists()) {
                                file.delete();
                            }
                            cacheSize -= info.getFileSize();
                            info.setDownloadState(0);
                            info.setFileSize(0);

                            if (cacheSize < maxCacheSize) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: checkSize " + e);
        }
    }

    /**
     * 反转preloadAdList
     */
    private void reversePreloadAdList() {
        // Each key is inserted at index 0, so keys A, B, C become [C, B, A]. A null or empty map
        // leaves an empty list rather than null.
        try {
            reversedKeys = new ArrayList<String>();
            if (preloadAdList == null || preloadAdList.isEmpty()) {
                return;
            }
            Iterator<String> it = preloadAdList.keySet().iterator();
            while (it != null && it.hasNext()) {
                String key = it.next();
                reversedKeys.add(0, key);
            }
        } catch (Exception e) {
            LogUtils.error("adlog preload ad: reversePreloadAdList " + e);
        }
    }

    /**
     * 保存json到本地
     */
    public void savePreloadAdList() {
        // Runs on ThreadPool and writes only while shouldSave is set. The old file is deleted
        // before a new one is created, then the JSON is encrypted and URI-encoded in the order
        // that getLastPreloadAdList undoes. shouldSave is cleared after a completed write or an
        // exception, but the early returns inside the try skip that and leave it set.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!shouldSave) {
                        return;
                    }

                    String jsonString = buildPreloadAdJson();
                    String filePathString = getPreloadFilePath();
                    if (TextUtils.isEmpty(filePathString)) {
                        return;
                    }

                    File writenFile = new File(filePathString);
                    if (writenFile.exists()) {
                        writenFile.delete();
                    }

                    writenFile.createNewFile();
                    if (writenFile.exists() && writenFile.canWrite()) {

                        LogUtils.info("adlog preload savePreloadAdList jsonString: " + jsonString);

                        String encodeContent = ThreeDESUtil.Encode(jsonString, 5);
                        if (TextUtils.isEmpty(encodeContent)) {
                            return;
                        }
                        encodeContent = Uri.encode(encodeContent, "utf-8");
                        if (TextUtils.isEmpty(encodeContent)) {
                            return;
                        }
                        AdUtils.writeTextToFile(encodeContent, writenFile, false);
                    } else {
                        LogUtils.error("adlog preload savePreloadAdList writenFile.exists(): " + writenFile.exists() + " writenFile.canWrite(): " + writenFile.canWrite());
                    }

                } catch (Exception e) {
                    LogUtils.error("adlog preload ad: savePreloadAdList " + e);
                }

                shouldSave = false;
            }
        });
    }

    /**
     * 拼接json
     */
    private String buildPreloadAdJson() {
        // Produces {"data":[e1,e2,...]} from each entry's toString, with commas only between
        // entries. parsePreloadAdList reads this back, so those strings must be JSON objects
        // carrying the keys it reads. A null or empty map gives "".
        if (preloadAdList == null || preloadAdList.isEmpty()) {
            return "";
        }
        String ret = "{\"data\":[";
        int count = 0;
        Iterator<String> it = preloadAdList.keySet().iterator();
        while (it != null && it.hasNext()) {
            if (count != 0) {
                ret = ret + ",";
            }
            count++;

            String key = it.next();
            PreloadAdInfo info = preloadAdList.get(key);
            ret = ret + info.toString();
        }

        ret = ret + "]}";

        return ret;
    }

    public void setPaused(boolean paused) {
        // true leads to downloadManager.pause() through resumeDownload. false leads to
        // downloadManager.resume() through pauseDownload, which does nothing while the mobile rule
        // still suspends downloads.
        this.paused = paused;
        if (this.paused) {
            resumeDownload();
        } else {
            pauseDownload();
        }
    }

    public void setMobileDownloadAllowed(boolean mobileAllowed) {
        this.mobileDownloadAllowed = mobileAllowed;
        // pauseDownload resumes the manager and resumeDownload pauses it. Forbidding mobile
        // download pauses only a download that runs on a mobile network.
        if (this.mobileDownloadAllowed){
            pauseDownload();
        } else if (NetworkUtils.isMobileNetwork(appContext)) {
            resumeDownload();
        }
    }

    /**
     * Besides calling pause(), this forces a save so that the download states reached so far are
     * written to disk.
     */
    private void resumeDownload(){
        if (downloadManager != null){
            downloadManager.pause();
        }
        shouldSave = true;
        savePreloadAdList();
    }

    /**
     * Returns early while suspended, so the manager is resumed only when not paused and either
     * mobile download is allowed or the network is not mobile. It also clears shouldSave.
     */
    private void pauseDownload(){
        if (isDownloadSuspended()){
            return;
        }

        if (downloadManager != null){
            downloadManager.resume();
        }
        shouldSave = false;
    }

    /**
     * Uses the text after the last dot as the extension: "a.mp4" gives "video/mp4" and "a.flv"
     * gives "video/x-flv". A URL without a dot uses the whole URL as the extension. Parsing and
     * every download callback call this, so keys built from the same URL match.
     */
    private String getMimeType(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            String ext = videoUrl.substring(videoUrl.lastIndexOf(".") + 1);
            return "video/" + ("flv".equals(ext) ? "x-" + ext : ext);
        } else {
            return "";
        }
    }


    /**
     * 获取保存路径
     */
    private String getPreloadFilePath() {
        // savePreloadAdList and getLastPreloadAdList share this fixed path. It is never an empty
        // string, so their empty-path checks do not trigger.
        return DirectoryManager.getPreloadDir() + "/2020519444";
    }

    /**
     * 判断是否需要下载或者重复下载
     * 1、没有素材，需要重新下载
     * 2、素材存在，但读取不了，需要重新下载
     */
    private boolean needsDownload(String key) {
        // A missing or unreadable file at AdUtils.localPath of the stored name means the material
        // is downloaded again.
        File file = new File(AdUtils.localPath(key));
        return !file.exists() || !file.canRead();
    }

    /**
     * True when paused, or when on a mobile network with mobile download not allowed;
     * startDownload and pauseDownload both return early on it.
     */
    private boolean isDownloadSuspended() {
        return paused || (!mobileDownloadAllowed && NetworkUtils.isMobileNetwork(appContext));
    }
}
