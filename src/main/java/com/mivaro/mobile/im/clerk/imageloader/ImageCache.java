package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.imageloader.DisplayOptions;

import java.util.concurrent.Future;

/**
 * The chat screens' image loader (one for all screens, ImBaseActivity.imageCache): shows a message's
 * picture from its file, downloading it first when it is not on the device yet; keeps recent
 * pictures in memory; holds back while a list flings. A screen's pending loads end with the screen
 * (ImageRequestManager).
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int errorResId;
    private Bitmap defaultBitmap;
    private volatile boolean paused;

    public void setErrorImage(int resId) {
        errorResId = resId;
    }

    /** Largest size in bytes of the pictures kept in memory. */
    public void setMaxSize(int maxSize) {
        memory.resize(maxSize);
    }

    /** Picture shown while a picture loads; null shows the picture's own placeholder. */
    public void setDefaultBitmap(Bitmap bitmap) {
        defaultBitmap = bitmap;
    }

    /** Forgets the pictures kept in memory. */
    public void release() {
        memory.evictAll();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Fetches the task's picture to its file in the background, unless it is being fetched. */
    public void load(ImageTask task) {
        synchronized (task.info) {
            if (task.info.isDownloading()) {
                return;
            }
            task.info.setDownloading(true);
        }
        ImageThreadPool.executor.execute(task);
    }

    /** Shows the picture stored in the file (a full path, or a name in the image folder). */
    public void display(final String fileName, final DisplayOptions options) {
        final ImageView view = options.imageView;
        Bitmap cached = options.cacheInMemory ? memory.get(fileName) : null;
        view.setTag(fileName);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        submit(view, new Runnable() {
            @Override
            public void run() {
                show(view, fileName, DensityUtil.loadLocalBitmap(fileName, false), options);
            }
        });
    }

    /** Shows the message's picture, fetching its file first when needed. */
    public void display(Messages message, final DisplayOptions options) {
        display(message.getImageInfo(), options);
    }

    /** Shows the picture of info, fetching its file first when needed. */
    public void display(final IImageInfo info, final DisplayOptions options) {
        final ImageView view = options.imageView;
        final String key = info.getKey();
        Bitmap cached = options.cacheInMemory && key != null ? memory.get(key) : null;
        view.setTag(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultBitmap != null) {
            view.setImageBitmap(defaultBitmap);
        } else {
            view.setImageResource(info.getDefaultResourceID());
        }
        if (info instanceof BaseImageInfo) {
            ((BaseImageInfo) info).setDownListener(new DownLoadCallback<ImageDownloadResult>() {
                @Override
                public void prepareDownLoad(String imgurl) {
                }

                @Override
                public void downLoadProgress(String imgurl, int totalSize, int current) {
                }

                @Override
                public void downLoadResult(ImageDownloadResult result, String imgurl) {
                    show(view, key, result.isSuccess() ? DensityUtil.loadLocalBitmap(info.getFileName(), false)
                            : null, options);
                }
            });
        }
        submit(view, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = info.loadBitmap();
                if (bitmap != null || !info.isDownloading()) {
                    show(view, key, bitmap, options);
                }
            }
        });
    }

    private void submit(ImageView view, Runnable load) {
        Future<?> request = ImageThreadPool.executor.submit(load);
        ImageRequestManager.getInstance().add(view.getContext(), request);
    }

    /** On the UI thread: the picture (or the error picture) goes to the view if it still waits for key. */
    private void show(final ImageView view, final String key, final Bitmap bitmap, final DisplayOptions options) {
        if (bitmap != null && key != null && options.cacheInMemory) {
            memory.put(key, bitmap);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (key == null || !key.equals(view.getTag())) {
                    return;
                }
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    if (options.getListener() != null) {
                        options.getListener().onLoaded(key);
                    }
                } else if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            }
        });
    }
}
