/*
 * Base for loaders whose target is an Android View, keeping per-view state in three tags: the last
 * requested URL, the task currently bound to the view, and the time of the last load check.
 * checkListener swaps the URL tag and asks shouldReload whether to load at all; submitTask then
 * drops the view's previous queued task and binds the new one. showResult implementations use
 * isDifferentUrl against the same URL tag to ignore stale results.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskLruCache;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.ImageState;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class ViewLoader<Resource, Callback> extends BaseLoader<View, Resource, Callback> {

    public ViewLoader(MemoryCache memoryCache, DiskLruCache diskLruCache,
                      NetConnector netConnector, ThreadPoolExecutor executor, Handler resultHandler) {
        super(memoryCache, diskLruCache, netConnector, executor, resultHandler);
    }

    /**
     * 检测是否需要Load图片.
     * 检测条件：1、新来的URL是否等于旧的URL；2、过滤快速滑动时无效加载；
     */
    public boolean checkListener(String url, View view, Callback listener) {
        // A missing view or empty URL stops the load before any tag is written.
        if (view == null || TextUtils.isEmpty(url)) { //载体不能为空
            return false;
        }
        // 设置当前URL
        lastUrl = swapUrlTag(view, url);
        // 是否重新刷新url
        return shouldReload(view, lastUrl, url);
    }

    /**
     * 提交任务到线程池
     */
    protected final void submitTask(View view, Runnable task) {
        // After shutdown the task is dropped silently, with no callback.
        if (executor.isShutdown()) {
            return;
        }
        //cancel last task
        Runnable canceled = newLoadTask(view);
        // remove only succeeds while the old task is still waiting in the queue; a task already
        // running is left to finish, and its result is filtered later by the URL check.
        if (canceled != null && executor.remove(canceled)) {
            SuningLog.w("ImageViewLoader", SystemClock.elapsedRealtime()
                    + " | cancel last load task .");
        }
        //submit new task
        //当前View Tag中添加任务
        view.setTag(com.mivaro.mobile.ebuy.R.id.CACHE_TASK_KEY, task);
        // The view must be non-null by this point, because its task tag is written just before
        // execution.
        executor.execute(task);
    }

    /**
     * 从view中获取当前正在执行的任务
     */
    @Override
    protected Runnable newLoadTask(View view) {
        if (view == null) {
            return null;
        }
        Object task = view.getTag(com.mivaro.mobile.ebuy.R.id.CACHE_TASK_KEY);
        // Only a Runnable stored under the task key is returned; any other tag value counts as no
        // task.
        if (task != null && task instanceof Runnable) {
            return (Runnable) task;
        }
        return null;
    }

    /**
     * 把当前URL记录到view上，返回上一次记录的URL，没有则返回""
     */
    protected String swapUrlTag(View view, String url) {
        final String lastUrl;
        // On a fresh view the first call with "a.jpg" returns "" and stores "a.jpg"; a following
        // call with "b.jpg" returns "a.jpg".
        Object tag = view.getTag(com.mivaro.mobile.ebuy.R.id.CACHE_URL_KEY);
        if (tag != null && (tag instanceof String)) {
            //tag中存在上一次的URL地址
            lastUrl = (String) tag;
        } else {
            //tag中不存在，返回""
            lastUrl = "";
        }
        view.setTag(com.mivaro.mobile.ebuy.R.id.CACHE_URL_KEY, url);
        return lastUrl;
    }

    //判断是否需要重新加载：距上次加载不足500ms时视为快速滑动，不重新加载
    protected boolean shouldReload(View view, String lastUrl, String curUrl) {
        Object tag = view.getTag(com.mivaro.mobile.ebuy.R.id.CACHE_SHORT_DELAY_KEY);
        long now = System.currentTimeMillis();
        // The timestamp is rewritten on every call, before the check, so the 500 ms window runs
        // from the previous call, not from the last real load: same-URL calls at 1000, 1300 and
        // 1600 ms each see only 300 ms and none reloads unless another rule applies.
        view.setTag(com.mivaro.mobile.ebuy.R.id.CACHE_SHORT_DELAY_KEY, now);
        // With no earlier timestamp this is the first check for the view, and the load always
        // proceeds.
        if (tag != null && (tag instanceof Long)) {

            if (isDifferentImage(lastUrl, curUrl)) {
                return true;
            }

            Drawable drawable = view.getBackground();
            // Only backgrounds implementing ImageState are inspected; a same-URL background that
            // is still valid makes the load unnecessary.
            if (drawable != null && (drawable instanceof ImageState)) {
                ImageState imageDrawable = (ImageState) drawable;
                if (!isDifferentImage(imageDrawable.getImageUrl(), curUrl) && imageDrawable.isImageValid()) {
                    // same image already shown and valid, no need reload
                    return false;
                }
            }
            // With the previous check at 1000 ms, a call at 1600 ms gives 600 > 500 and reloads,
            // while one at 1400 ms does not.
            return now - (Long) tag > 500L;
        }
        return true;
    }

    /**
     * 检查view上记录的URL是否与当前URL指向不同的图片，没有记录时返回true
     */
    protected static boolean isDifferentUrl(View view, String curUrl) {
        Object tag = view.getTag(com.mivaro.mobile.ebuy.R.id.CACHE_URL_KEY);
        if (tag != null && (tag instanceof String)) {
            return isDifferentImage((String) tag, curUrl);
        }
        // With no URL tag, the result is treated as belonging to another request.
        return true;
    }


}
