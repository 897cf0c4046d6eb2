package com.mivaro.mobile.paysdk.kernel.utils.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.mivaro.mobile.epa.NetworkKits.net.VolleyRequestController;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * 网络请求入口
 *
 */
public class VolleyRequestManager {
    /**
     * Lazily created singleton. getInstance is synchronized, but the queue getters are not.
     */
    private static VolleyRequestManager instance;

    private RequestQueue uploadQueue;

    private RequestQueue downloadQueue;

    private RequestQueue cacheQueue;

    private RequestQueue secureQueue;

    private RequestQueue defaultQueue;

    /**
     * 获取VolleyRequestManager实例
     */
    public synchronized static VolleyRequestManager getInstance() {
        if (null == instance) {
            instance = new VolleyRequestManager();
            // Volley logging follows test mode, read once when the instance is first created.
            VolleyLog.DEBUG = KernelConfig.isTestMode();
        }
        return instance;
    }

    /**
     * 获取默认的RequestQueue
     *
     */
    public RequestQueue getDefaultQueue() {
        if (null == this.defaultQueue) {
            // Each getter keeps whatever VolleyRequestController returns on its first call and
            // reuses it afterwards.
            this.defaultQueue = VolleyRequestController.getInstance().getRequestQueue();
        }
        return this.defaultQueue;
    }

    /**
     * 获取缓存的RequestQueue
     *
     */
    public RequestQueue getCacheQueue() {
        if (null == this.cacheQueue) {
            this.cacheQueue = VolleyRequestController.getInstance().getRequestQueue();
        }
        return this.cacheQueue;
    }

    /**
     * 获取安全的RequestQueue
     *
     */
    public RequestQueue getSecureQueue() {
        if (null == this.secureQueue) {
            this.secureQueue = VolleyRequestController.getInstance().getRequestQueue();
        }
        return this.secureQueue;
    }

    /**
     * 获取下载的RequestQueue
     *
     */
    public RequestQueue getDownloadQueue() {
        if (null == this.downloadQueue) {
            this.downloadQueue = VolleyRequestController.getInstance().getRequestQueue();
        }
        return this.downloadQueue;
    }

    /**
     * 获取上传的RequestQueue
     *
     */
    public RequestQueue getUploadQueue() {
        if (null == this.uploadQueue) {
            this.uploadQueue = VolleyRequestController.getInstance().getRequestQueue();
        }
        return this.uploadQueue;
    }

    /**
     * 添加Request到默认的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addRequest(final Request<T> request, final Object tag, final boolean secure) {
        // The tag is what cancelRequests matches on. The secure flag goes straight to
        // setShouldCache, so true turns response caching on.
        request.setTag(tag);
        request.setShouldCache(secure);
        getDefaultQueue().add(request);
    }

    /**
     * 添加Request到安全的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addSecureRequest(final Request<T> request, final Object tag, final boolean secure) {
        request.setTag(tag);
        request.setShouldCache(secure);
        getSecureQueue().add(request);
    }

    /**
     * 添加Request到下载的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addDownloadRequest(final Request<T> request, final Object tag, final boolean secure) {
        request.setTag(tag);
        request.setShouldCache(secure);
        getDownloadQueue().add(request);
    }

    /**
     * 添加Request到上传的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addUploadRequest(final Request<T> request, final Object tag, final boolean secure) {
        request.setTag(tag);
        request.setShouldCache(secure);
        getUploadQueue().add(request);
    }

    /**
     * 添加Request到缓存的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addCacheRequest(final Request<T> request, final Object tag, final boolean secure) {
        request.setTag(tag);
        request.setShouldCache(secure);
        getCacheQueue().add(request);
    }

    /**
     * 添加Request到默认的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addRequest(final Request<T> request, final Object tag) {
        // The two-argument overloads always pass false, so those requests are never cached.
        addRequest(request, tag, false);
    }

    /**
     * 添加Request到安全的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addSecureRequest(final Request<T> request, final Object tag) {
        addSecureRequest(request, tag, false);
    }

    /**
     * 添加Request到下载的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addDownloadRequest(final Request<T> request, final Object tag) {
        addDownloadRequest(request, tag, false);
    }

    /**
     * 添加Request到上传的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addUploadRequest(final Request<T> request, final Object tag) {
        addUploadRequest(request, tag, false);
    }

    /**
     * 添加Request到缓存的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     * @param tag     请求Tag
     */
    public <T> void addCacheRequest(final Request<T> request, final Object tag) {
        addCacheRequest(request, tag, false);
    }

    /**
     * 添加Request到默认的RequestQueue
     *
     * @param request Network request
     * @param <T>     网络请求类
     */
    public <T> void addRequest(final Request<T> request) {
        // Untagged requests share the fixed tag "VolleyRequestController", so cancelling that tag
        // drops all of them from the default queue.
        addRequest(request, "VolleyRequestController", false);
    }

    /**
     * 取消Tag的所有未完成请求
     */
    public void cancelRequests(final Object tag) {
        // Cancels only through defaultQueue, and does nothing if no request has created it yet.
        if (null != this.defaultQueue) {
            this.defaultQueue.cancelAll(tag);
        }
    }

}
