/*
 * Image-loader entry for one user's avatar. Its file name and cache key join the user file name
 * with a version taken from the URL after its last '=', so a new version in the URL gives a new
 * file. loadBitmap returns the local file and, when needed, queues a HeadImageDownloadTask.
 * headType starts as USER_TYPE; GroupHeadImageInfo sets it to GROUP_TYPE before downloading member
 * avatars.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

import java.io.Serializable;

public class HeadImageInfo extends BaseImageInfo implements Serializable, Cloneable{
	private static final long serialVersionUID = -1778946471538960378L;
	private HeadType headType = HeadType.USER_TYPE;
	
    public HeadImageInfo() {
    	setCallback(new ImageViewCallBack());
		setConfiguration(ImageConfigFactory.getHeadConfiguration());
	}

	public HeadImageInfo(String id, String url) {
		this(id, url, HeadType.USER_TYPE);
	}
	
	public HeadImageInfo(String id, String url, HeadType type) {
		this();
		userId = id;
		this.url = url;
		headType = type;
	}
	
	public HeadType getHeadType() {
		return headType;
	}

	public void setHeadType(HeadType headType) {
		this.headType = headType;
	}

	@Override
	public String getFileName() {
		// For example, a URL ending "v=123" gives a name ending "-123"; when no version is found
		// the name ends with a bare "-".
		return ImageFileNames.userFileName(userId) + "-" + getVersion(url);
	}
	
	@Override
	public String getKey() {
		// Fixed on the first call, so changing url afterwards does not change the key.
		if(key == null) {
			key = getFileName();
		}
		return key;
	}
	@Override
	public int getDefaultResourceID() {
		return R.drawable.message_setting_avatar_default;
	}
	
	@Override
	public int getFailureResource() {
		return getDefaultResourceID();
	}
	
	@Override
	protected void downLoadImage(IImageInfo info) {
		HeadImageDownloadTask task = new HeadImageDownloadTask(info, getDownListener());
		ImageThreadPool.executor.execute(task);
	}
	@Override
	public Bitmap loadBitmap() {
		Bitmap bt = DensityUtil.loadLocalBitmap(getFileName(), false);
		Logger.info("updateHeadInfo", "download:" + getUrl());
		// && binds before ||, so a set isLoaded flag triggers a download even when the local file
		// exists or memory cache is off.
		if(bt == null && configuration.isMemoryCache() 
				|| configuration.isLoaded()) {
			downLoadImage();
		}
		return bt;
	}
	
	/**
	 * Needs at least two characters after the last '='. For example, "a?v=12" has index 3 and
	 * length 6, and 4 < 5, so it gives "12". "a?v=1" gives 4 < 4, which is false, so it gives "".
	 */
	private String getVersion(String url) {
		String version = "";
		if(!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf('=');
			if(index != -1 && index + 1 < url.length() - 1) {
				version = url.substring(index + 1);
			}
		}
		return version;
	}
	
	@Override
	public HeadImageInfo clone() {
		HeadImageInfo copy = null;
		try {
			copy = (HeadImageInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.error("WD", "异常", e);
		}
		return copy;
	}
	
	public enum HeadType {
		GROUP_TYPE, USER_TYPE
	}
}
