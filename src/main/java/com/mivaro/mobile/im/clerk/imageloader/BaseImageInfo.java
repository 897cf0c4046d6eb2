package com.mivaro.mobile.im.clerk.imageloader;

import java.io.Serializable;

/**
 * What every image of the clerk chat has: its cache key, url, owner id, configuration, display
 * callback, download listener and load state. downLoadImage() starts one download at a time;
 * each kind of image says how it downloads.
 */
public abstract class BaseImageInfo implements IImageInfo, Serializable {

    private static final long serialVersionUID = 1L;

    protected String key;
    protected String url;
    protected String userId;
    protected ImageConfiguration configuration;

    private ImageDisplayCallback callback;
    private DownLoadCallback downListener;
    private volatile boolean downloading;
    private LoadState loadState = LoadState.LOADING;

    /** Downloads the image for info (this image or one it stands for). */
    protected abstract void downLoadImage(IImageInfo info);

    public void downLoadImage() {
        synchronized (this) {
            if (downloading) {
                return;
            }
            downloading = true;
        }
        downLoadImage(this);
    }

    @Override
    public ImageDisplayCallback getCallback() {
        return callback;
    }

    public void setCallback(ImageDisplayCallback callback) {
        this.callback = callback;
    }

    @Override
    public ImageConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ImageConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public DownLoadCallback getDownListener() {
        return downListener;
    }

    public void setDownListener(DownLoadCallback downListener) {
        this.downListener = downListener;
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    @Override
    public void setLoadState(LoadState state) {
        this.loadState = state;
    }
}
