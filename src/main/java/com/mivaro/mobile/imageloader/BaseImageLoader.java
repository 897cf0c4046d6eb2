package com.mivaro.mobile.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews off the main thread: from the memory cache at once, else in the
 * background (disk cache, then processBitmap), showing the loading picture meanwhile and the
 * error picture when nothing comes. A view that is given another picture before the first one
 * arrives keeps only the last. Loading can be paused (while a list scrolls) and stopped early
 * (while the page is paused).
 */
public class BaseImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    protected final Context context;
    protected ImageCache imageCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The key each view waits for. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private final Object pauseLock = new Object();
    private boolean pauseWork;
    private volatile boolean exitTasksEarly;
    private int loadingResId;
    private int errorResId;

    public BaseImageLoader(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLoadingImage(int resId) {
        loadingResId = resId;
    }

    public void setErrorImage(int resId) {
        errorResId = resId;
    }

    /**
     * Gives the loader its memory and disk cache.
     */
    public void addImageCache(Activity activity, ImageCacheConfig config) {
        imageCache = new ImageCache(config != null ? config : new ImageCacheConfig(activity));
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    /**
     * Shows the picture of data (an address or a file path) in the view.
     */
    public void load(Object data, ImageView imageView) {
        load(data, imageView, false);
    }

    protected void load(final Object data, final ImageView imageView, final boolean circular) {
        if (imageView == null) {
            return;
        }
        if (data == null) {
            synchronized (pending) {
                pending.remove(imageView);
            }
            showError(imageView);
            return;
        }
        final String key = String.valueOf(data);
        Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(key);
        synchronized (pending) {
            pending.put(imageView, key);
        }
        if (cached != null) {
            onBitmapLoaded(imageView, cached, circular);
            return;
        }
        if (loadingResId != 0) {
            imageView.setImageResource(loadingResId);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (pauseWork && !exitTasksEarly) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                Bitmap bitmap = null;
                if (!exitTasksEarly && isAwaited(imageView, key)) {
                    final ImageCache cache = imageCache;
                    if (cache != null) {
                        bitmap = cache.getBitmapFromDiskCache(key);
                    }
                    if (bitmap == null) {
                        bitmap = processBitmap(data);
                    }
                    if (bitmap != null && cache != null) {
                        cache.addBitmapToCache(key, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (exitTasksEarly || !isAwaited(imageView, key)) {
                            return;
                        }
                        synchronized (pending) {
                            pending.remove(imageView);
                        }
                        if (result != null) {
                            onBitmapLoaded(imageView, result, circular);
                        } else {
                            showError(imageView);
                        }
                    }
                });
            }
        });
    }

    private boolean isAwaited(ImageView imageView, String key) {
        synchronized (pending) {
            return key.equals(pending.get(imageView));
        }
    }

    private void showError(ImageView imageView) {
        int resId = errorResId != 0 ? errorResId : loadingResId;
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * The picture of data, on a background thread: an http(s) address is downloaded, anything else
     * is read as a file path (of a video: its first frame). Null when there is none.
     */
    protected Bitmap processBitmap(Object data) {
        String source = String.valueOf(data);
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return ImageDownloader.downloadBitmap(source);
        }
        Bitmap bitmap = BitmapIo.decode(source);
        return bitmap != null ? bitmap : videoFrame(source);
    }

    /**
     * A frame of the video file, null when it is none.
     */
    protected static Bitmap videoFrame(String path) {
        return BitmapIo.fileExists(path)
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND) : null;
    }

    protected void onBitmapLoaded(ImageView imageView, Bitmap bitmap, boolean circular) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * While paused, waiting loads hold before their work (and go on when it is lifted).
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (pauseLock) {
            this.pauseWork = pauseWork;
            if (!pauseWork) {
                pauseLock.notifyAll();
            }
        }
    }

    public boolean isPaused() {
        synchronized (pauseLock) {
            return pauseWork;
        }
    }

    /**
     * While set, loads still waiting give up and finished ones are not shown.
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        this.exitTasksEarly = exitTasksEarly;
        setPauseWork(false);
    }

    public void flushCache() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    public void clearCache() {
        if (imageCache != null) {
            imageCache.clearCache();
        }
    }

    public void closeCache() {
        if (imageCache != null) {
            imageCache.close();
            imageCache = null;
        }
    }
}
