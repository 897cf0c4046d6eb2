/*
 * Contract the image loader uses for each image. It covers the cache key, local file name, URL and
 * user id, the default and failure drawables, the display callback and download listener, and the
 * configuration. It also holds a downloading flag and a load state, and loadBitmap reads the
 * image.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;

public interface IImageInfo {
	public ImageDisplayCallback getCallback();
	public int getDefaultResourceID();
	public int getFailureResource();
	public String getKey();
	public DownLoadCallback getDownListener();
	public Bitmap loadBitmap();
	public ImageConfiguration getConfiguration();
	public boolean isDownloading();
	public void setDownloading(boolean downloading);
	public String getUrl();
	public String getUserId();
	public String getFileName();
	public void setLoadState(LoadState state);
	/**
	 * ChatImageCallBack checks for FAILURE to decide whether to show the failure drawable instead
	 * of the default one.
	 */
	public enum LoadState {
		LOADING, SUCCESS, FAILURE
	}
}
