/*
 * Binds loads to ImageViews through view tags that hold the current task, the last requested URL
 * and the last request time. checkListener swaps the URL tag and asks needsRefresh whether a new
 * load is worthwhile. executeTask dequeues the view's previous task if it has not started, tags
 * the view with the new one and runs it. newLoadTask reads that tag back, which lets BaseLoader's
 * tasks drop work for views that have moved on.
 */
package com.mivaro.mobile.ebuy.snsdk.cache.loader;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.DiskCache;
import com.mivaro.mobile.ebuy.snsdk.cache.MemoryCache;
import com.mivaro.mobile.ebuy.snsdk.cache.drawable.ImageState;
import com.mivaro.mobile.ebuy.snsdk.cache.net.NetConnector;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class ImageViewLoader<Resource, Callback> extends BaseLoader<ImageView, Resource, Callback> {

    /**
     * Keys for the per-view tags: the current task, the last requested URL and the last request
     * time.
     */
    protected static final int KEY_TAG_TASK = -16777215;

    protected static final int KEY_TAG_URL = -16777216;

    protected static final int KEY_TAG_TIME = -16777214;

    /**
     * Milliseconds that must pass between two requests for the same unshown image before
     * needsRefresh allows a reload.
     */
    protected static final long DELAY_THRESHOLD = 500;

    public ImageViewLoader(
            MemoryCache aMemoryCache,
            DiskCache aDiskCache,
            NetConnector netConnector,
            ThreadPoolExecutor executor,
            Handler handler) {
        super(aMemoryCache, aDiskCache, netConnector, executor, handler);
    }

    /**
     * Returns false for a null view or an empty URL; otherwise it records the new URL on the view
     * and reports whether a load is needed.
     */
    public boolean checkListener(String url, ImageView view, Callback callback) {
        if (view == null || TextUtils.isEmpty(url)) {
            return false;
        }
        this.lastUrl = exchangeUrlTag(view, url);
        return this.needsRefresh(view, this.lastUrl, url);
    }

    protected void executeTask(ImageView view, Runnable task) {
        if (executor.isShutdown() || view == null) {
            return;
        }
        // canceled the last task.
        Runnable task1 = this.newLoadTask(view);
        if (task1 != null) {
            // remove succeeds only while the old task is still queued; a task that is already
            // running is not stopped here, but it drops its own result when it sees the new tag.
            if (executor.remove(task1)) {
                SuningLog.w("ImageViewLoader", SystemClock.elapsedRealtime() + " | cancel last load task .");
            }
        }
        // tag and start the new task.
        view.setTag(KEY_TAG_TASK, task);
        executor.execute(task);
    }

    @Override
    protected Runnable newLoadTask(ImageView view) {
        if (view == null) {
            return null;
        }
        Object task = view.getTag(KEY_TAG_TASK);
        if (task != null && task instanceof Runnable) {
            return (Runnable) task;
        }

        return null;
    }

    /**
     * Always stores the new URL and returns the previous string tag, or "" when there was none.
     */
    protected String exchangeUrlTag(ImageView view, String urlNew) {
        Object oTag = view.getTag(KEY_TAG_URL);

        view.setTag(KEY_TAG_URL, urlNew);

        if (oTag != null && oTag instanceof String) {
            return oTag.toString();
        }
        return "";
    }

    /**
     * 返回true，不一定重新加载，但返回false一定不用加载(reload)：
     * 1、url不同；
     * 2、view显示过图像，但不合法；
     * 3、view的下载时间超时，并且与新下载时间间隔大于阀值：url相同，但对同url加载观察该图像还没显示
     */
    protected boolean needsRefresh(ImageView view, String urlLast, String urlNew) {
        // refresh time
        Object oTime = view.getTag(KEY_TAG_TIME);
        // The time tag is refreshed on every call, so the threshold measures the gap since the
        // previous request, not since the first one. For example, a request at 1000 ms and another
        // for the same unshown image at 1300 ms gives 300, which is not above 500, so no reload; a
        // third request at 1900 ms gives 600, which allows a reload.
        long curTime = System.currentTimeMillis();
        view.setTag(KEY_TAG_TIME, curTime);

        // 之前没有记录时间，需要加载
        if (oTime == null || !(oTime instanceof Long)) {
            return true;
        }

        if (isDifferentImage(urlLast, urlNew)) {
            return true;
        }

        // 重复使用了view
        Drawable drawable = view.getDrawable();
        if (drawable != null
                && drawable instanceof ImageState) {
            ImageState dDrawable = (ImageState) drawable;
            boolean diffUrl = isDifferentImage(dDrawable.getImageUrl(), urlNew);
            // The view already shows a valid drawable for this image, so no reload is needed
            // whatever the timing.
            if (!diffUrl && dDrawable.isImageValid()) {
                return false;
            }
        }
        // 返回是否最新时间戳与之前时间戳间隔过久
        return (curTime - Long.valueOf(oTime.toString())) > DELAY_THRESHOLD;
    }

    /**
     * A view with no string URL tag counts as different, so a result is only shown when the tag
     * matches the image.
     */
    protected static boolean isDifferentUrl(ImageView imageView, final String urlNew) {
        Object oTag = imageView.getTag(KEY_TAG_URL);
        if (oTag != null && oTag instanceof String) {
            String lastUrl = oTag.toString();
            return isDifferentImage(lastUrl, urlNew);
        }
        return true;
    }
}
