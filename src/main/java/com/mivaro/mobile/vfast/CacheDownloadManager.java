/*
 * Keeps a local cache of unzipped resource packages in step with a remote list. A resource-list
 * result under task id 2001 is filtered, local entries no longer listed are deleted, and each new
 * or outdated resource gets a StaticResourceTask under id 2002. That task's result is compared
 * with the stored version and, when newer, a package download is queued. Given a finished
 * DownloadInfo, onFileDownloaded checks the file's MD5, unzips it under the cache path and records
 * the new version, then onResourceDownloaded drops the id from the pending set and fires the
 * listener once the set is empty.
 */
package com.mivaro.mobile.vfast;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.download.DownloadManager2;
import com.mivaro.mobile.download.request.DownloadRequest2;
import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.dao.NativeResourceDao;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.mivaro.mobile.vfast.util.FileUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheDownloadManager implements SuningNetTask.OnResultListener {
    private Context context;
    private NativeResourceDao resourceDao;
    private OnDownloadOverListener downloadListener;
    // 待更新的资源ID,所有待更新的资源下载完成后回调监听
    private Set<Integer> pendingSourceIds = new HashSet<Integer>();
    private static String cachePath = "";// 非预览下路径
    private static String previewCachePath = "";// 预览下资源路径

    /**
     * The single shared instance is created on the first getInstance call; later calls ignore
     * their context argument and return that first instance.
     */
    private static CacheDownloadManager instance;

    private CacheDownloadManager(Context context) {
        this.context = context;
    }

    public static CacheDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDownloadManager(context);
        }
        return instance;
    }

    public interface OnDownloadOverListener {
        public void onDownloadOver(boolean isSuccess);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Only successful results are acted on; failed results of either task id are dropped
        // without notice.
        int taskId = task.getId();
        // 单个资源地址请求结果
        if (taskId == 2002) {
            if (result.isSuccess()) {
                SuningLog.e("****", "cache address success");
                onResourceResult(result);
            }
        } else if (taskId == 2001) {
            if (result.isSuccess()) {
                processResourceList(result);
            }
        }
    }

    /**
     * 1、处理云端资源列表 2、删除云端已不存在的本地资源 3、本地不存在或版本较低的资源，请求下载
     */
    @SuppressWarnings("unchecked")
    private void processResourceList(SuningNetResult result) {
        // The list result's data is expected to be a JSONArray; a null array leaves local
        // resources and the pending set untouched.
        JSONArray array = (JSONArray) result.getData();
        if (array == null) {
            return;
        }
        // 过滤enableRce 为0 的资源
        Map<Integer, JSONObject> remoteMap = new HashMap<Integer, JSONObject>();
        JSONObject object;
        int num = array.length();
        for (int i = 0; i < num; ++i) {
            object = array.optJSONObject(i);
            // A missing enableRce counts as enabled, so only an explicit value other than "1"
            // excludes an entry; with duplicate sourceIds the later entry replaces the earlier one
            // in the map.
            if (object != null && "1".equals(object.optString("enableRce", "1"))) {
                remoteMap.put(object.optInt("sourceId"), object);
            }
        }

        // 删除已经不存在的资源
        List<NativeResource> localList = getResourceDao().getAll();
        // Any local resource whose id is absent from the filtered map is removed, including ones
        // the server lists but marks disabled.
        if (localList != null && localList.size() > 0) {
            Set<Integer> remoteSet = remoteMap.keySet();
            int size = localList.size();
            int sourceId;
            for (int i = 0; i < size; ++i) {
                NativeResource localRes = localList.get(i);
                sourceId = localRes.getSourceId();
                if (!remoteSet.contains(sourceId)) {
                    deleteResource(sourceId);
                }
            }
        }

        // 资源更新的版本判断
        pendingSourceIds.clear();
        for (Integer sourceId : remoteMap.keySet()) {
            object = remoteMap.get(sourceId);
            sourceId = object.optInt("sourceId");
            int maxVersion = object.optInt("version", 0);
            NativeResource localRes = getResourceDao().findBySourceId(sourceId);
            if (localRes != null) {
                int version = localRes.getVersion();
                // Example: local version 3 and remote version 5 requests details for version 3 and
                // marks the id pending; an equal or lower remote version requests nothing.
                if (version < maxVersion) {
                    requestResource(sourceId, version, 0);
                    pendingSourceIds.add(localRes.getSourceId());
                }
            } else {// 本地不存在
                requestResource(sourceId, 0, 0);
                pendingSourceIds.add(sourceId);
            }
        }
    }

    /**
     * 删除指定资源包
     */
    private void deleteResource(int sourceId) {
        // The cache path is joined to the id with no separator, so it relies on the path ending in
        // a separator.
        String path = getCachePath() + sourceId;
        FileUtils2.deleteRecursive(new File(path));
        getResourceDao().deleteBySourceId(sourceId);
        SuningLog.d("---nat res---", sourceId + " has been deleted");
    }

    public void requestResource(int sourceId, int version, int previewType) {
        // Preview type 1 first resets the stored version to 0, so any positive remote version
        // counts as newer in onResourceResult.
        if (previewType == 1) {
            NativeResource local = getResourceDao().findBySourceId(sourceId);
            if (local != null) {
                local.setVersion(0);
                getResourceDao().save(local);
            }
        }
        StaticResourceTask task = new StaticResourceTask(sourceId, version, previewType);
        task.setLoadingType(0);
        task.setId(2002);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * 判断是否需要更新本地缓存
     */
    private void onResourceResult(SuningNetResult result) {
        NativeResource local;
        NativeResource resource = (NativeResource) result.getData();
        if (resource != null) {
            local = getResourceDao().findBySourceId(resource.getSourceId());
            if (local != null) {
                int version = local.getVersion();
                // 资源版本比较
                if (version < resource.getVersion()) {
                    startDownload(resource);
                    // The new metadata is stored with the old local version, so the record only
                    // reaches the remote version after onFileDownloaded verifies and unzips the
                    // package; until then a later comparison still sees it as outdated.
                    resource.setVersion(version);
                    getResourceDao().update(resource);
                }
            } else {
                startDownload(resource);
                // A new record is saved with version 0, so it stays below the remote version until
                // onFileDownloaded records the downloaded one.
                resource.setVersion(0);
                getResourceDao().save(resource);
            }
        }
    }

    private void startDownload(NativeResource res) {
        String forceFlag = res.getPackageType();
        // Package type "0" clears the existing unpacked directory before the new package is
        // fetched.
        if (!TextUtils.isEmpty(forceFlag) && "0".equals(forceFlag)) {
            String path = getCachePath() + res.getSourceId();
            FileUtils2.deleteRecursive(new File(path));
        }
        DownloadRequest2 request = new DownloadRequest2();
        request.setMd5(res.getMd5());
        // The download URL is taken from channelName, which StaticResourceTask fills from
        // resourceAddress.
        request.setUrl(res.getChannelName());
        // The source id is packed into a private file id with the same second argument that
        // onFileDownloaded passes to toSourceId, so the two values must stay equal.
        request.setPrivateFileId(DownloadInitializer.toPrivateFileId(res.getSourceId(),
                2000));
        request.setVersion("" + res.getVersion());
        request.setDownLimit(res.getDownLimit());

        if (res.getTypePreview() == 1) {
            DownloadManager2.download(context, request, "com.mivaro.mobile.ebuy.nativeres.preview");
        } else { // 预览使用不同的下载线程
            DownloadManager2.download(context, request, "com.mivaro.mobile.ebuy.nativeres.download");
        }
        SuningLog.i("---nat res---", "start download,resId=" + res.getSourceId() + "url= " + res.getChannelName());
    }

    /**
     * 资源包下载完成后处理
     */
    public void onFileDownloaded(final DownloadInfo downloadInfo, Context context, final Handler callback) {
        // A separate DAO is built from the given context instead of using the instance's
        // getResourceDao one, and all work below runs on a new thread.
        final NativeResourceDao dao = new NativeResourceDao(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sourceId = DownloadInitializer.toSourceId(downloadInfo.getPrivateFileId(),
                        2000);
                String version = downloadInfo.getVerison();
                String fileName = downloadInfo.getFileName();
                String filePath = downloadInfo.getFiledir();
                NativeResource resource;
                boolean isResult;
                SuningLog.d("---nat res---", "file download finished,resId:" + sourceId);

                // Without a file name, directory or version there is nothing to verify or record,
                // so the thread ends without calling back.
                if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(version)) {
                    SuningLog.d("---nat res---", "file download finish,but filename or path is null");
                    return;
                }

                File downFile = new File(filePath, fileName);
                // 判断MD5
                boolean md5Result = false;
                String ffmMd5 = FileUtils2.getFileMd5(downFile);
                resource = dao.findBySourceId(sourceId);
                if (resource != null) {
                    String resMd5 = resource.getMd5();
                    SuningLog.i("---nat res---", "MD5,local file:" + ffmMd5 + " resMd5:" + resMd5);
                    // A match needs both hashes non-empty and equal; a mismatch, like a missing
                    // local record, ends with no unzip and no callback.
                    if (!TextUtils.isEmpty(resMd5)
                            && !TextUtils.isEmpty(ffmMd5)
                            && resMd5.equals(ffmMd5)) {
                        md5Result = true;
                    }
                } else {
                    SuningLog.i("---nat res---", "local resource is null,sourceId=" + sourceId);
                    return;
                }

                if (md5Result) {
                    // 解压文件
                    isResult = FileUtils2.unzip(filePath + fileName, getCachePath() + sourceId);
                    SuningLog.i("---nat res---", "unzip result:" + isResult);
                    if (isResult && resource != null) {
                        try {
                            // The version string is the one set on the request in startDownload; a
                            // non-numeric value throws, is logged, and leaves the record and
                            // pending set unchanged.
                            resource.setVersion(Integer
                                    .parseInt(version));
                            resource.setForceFlag("0");
                            dao.update(resource);
                            onResourceDownloaded(resource);
                        } catch (Exception e) {
                            SuningLog.e(this, e);
                        }
                    }
                    // Message 100 is sent whenever the MD5 matched, whether or not the unzip or
                    // the update succeeded.
                    if (callback != null) {
                        callback.sendEmptyMessage(100);
                    }
                }
            }
        }).start();
    }

    /**
     * It is called from the worker thread in onFileDownloaded, so it is synchronized on the
     * instance. The listener fires with true each time the pending set is empty after this call,
     * including calls for ids that were never pending.
     */
    public synchronized void onResourceDownloaded(NativeResource resource) {
        if (pendingSourceIds.contains(resource.getSourceId())) {
            pendingSourceIds.remove(resource.getSourceId());
        }
        if (pendingSourceIds.size() == 0 && downloadListener != null) {
            downloadListener.onDownloadOver(true);
        }
    }

    private NativeResourceDao getResourceDao() {
        if (resourceDao == null) {
            resourceDao = new NativeResourceDao(context);
        }
        return resourceDao;
    }

    public static String getCachePath() {
        // A null or blank value falls back to a fixed default directory ending in a separator; for
        // sourceId 12 the package directory is that default followed by 12.
        if (cachePath == null || TextUtils.isEmpty(cachePath.trim())) {
            return "/data/data/com.mivaro.mobile.ebuy/nativeWebCache/";
        } else {
            return cachePath;
        }
    }

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static String getPreviewCachePath() {
        // The same fallback rule as getCachePath applies, with its own default in a subdirectory
        // of the normal cache directory.
        if (previewCachePath == null || TextUtils.isEmpty(previewCachePath.trim())) {
            return "/data/data/com.mivaro.mobile.ebuy/nativeWebCache/1/";
        } else {
            return previewCachePath;
        }
    }

    public static void setPreviewCachePath(String path) {
        previewCachePath = path;
    }

}
