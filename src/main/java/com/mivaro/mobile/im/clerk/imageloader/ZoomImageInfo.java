/*
 * Describes a full-size chat image, built from a message as a pair of chat image infos: the source
 * image and its thumbnail, both given the same download listener. loadBitmap returns the source
 * bitmap when it loads, and otherwise the thumbnail. In that case it decides either to start the
 * source download itself, through downLoadImage, which forwards to the source info, or to leave
 * the download to the user by switching zoomGear to GEAR_MANUAL. Key and file name both come from
 * the source info's file name.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetworkUtil;

import java.io.Serializable;

/**
 * Function :图片大图信息类
 */
public class ZoomImageInfo extends BaseImageInfo  implements Serializable {

	/**
	 * 图片档位，自动、手动
	 */
	public static enum Gears {
		/**
		 * GEAR_AUTO: the source is loaded or fetched automatically; GEAR_MANUAL: loadBitmap chose
		 * not to download it.
		 */
		GEAR_AUTO,GEAR_MANUAL
	}

	private static final long serialVersionUID = 1558600147956237494L;

	/** 资源图片 */
	private ChatImageInfo sourceInfo;

	/** 缩略图 */
	private ChatImageInfo thumbnailInfo;
	
	/** 下载的监听 */
	private ImageDownLoadListener listener;
	
	/**
	 * 图片档位存储
	 */
	private Gears zoomGear = Gears.GEAR_AUTO;
	
	@Override
	protected void downLoadImage(IImageInfo info) {
	}
	
	public ZoomImageInfo() {
		super();
		// Every instance starts with the source configuration; the message constructor then reads
		// its two infos with the thumbnail and source configurations.
		this.setConfiguration(ImageConfigFactory.getSourceConfig());
	}

	public ZoomImageInfo(Messages messages) {
		// No listener; images are shown through a ChatImageCallBack.
		this(messages, null, new ChatImageCallBack());
	}
	 
	public ZoomImageInfo(Messages messages, ImageDownLoadListener listener, ImageDisplayCallback imageDisplayCallback) {
		this();
		this.userId = messages.getId();
		this.listener = listener;
		// Both infos get the same listener, which may be null, and this info's url is taken from
		// the source info.
		this.thumbnailInfo = (ChatImageInfo) messages.getImageInfo(ImageConfigFactory.getThumbnailConfig());
		this.thumbnailInfo.setDownListener(listener);
		this.sourceInfo = (ChatImageInfo) messages.getImageInfo(ImageConfigFactory.getSourceConfig());
		this.sourceInfo.setDownListener(listener);
		this.url = sourceInfo.getUrl();
		this.setCallback(imageDisplayCallback);
	}

	/**
	 * 下载的时候，用原始图的下载
	 */
	@Override
	public void downLoadImage() {
		// Does nothing for an instance from the no-arg constructor, where sourceInfo is null.
		if (sourceInfo != null) {
			sourceInfo.downLoadImage();
		}
	}

	/**
	 * 
	 * @see com.mivaro.mobile.im.clerk.imageloader.IImageInfo#getDefaultResourceID
	 */
	@Override
	public int getDefaultResourceID() {
		return R.drawable.bg_default_no_data;//图片默认占位图
	}

	@Override
	public int getFailureResource() {
		//加载失败图
		return R.drawable.poliet;
	}

	@Override
	public String getFileName() {
		return this.getKey();
	}

	/**
	 * Key取原始图的文件名
	 */
	@Override
	public String getKey() {
		// The source file name is cached in key on the first call; while sourceInfo is null, key
		// stays as it was, possibly null.
		if ((key == null) && (sourceInfo != null)) {
			key = sourceInfo.getFileName();
		}
		return key;
	}

	public ChatImageInfo getSourceInfo() {
		return sourceInfo;
	}

	public ChatImageInfo getThumbnailInfo() {
		return thumbnailInfo;
	}

	public Gears getZoomGear() {
		return zoomGear;
	}

	/**
	 * 加载原始图，没有则加载缩略图
	 */
	@Override
	public Bitmap loadBitmap() {
		//原始图不放入内存缓存
		sourceInfo.getConfiguration().setMemoryCache(false);
		// 优先获取的是本地
		zoomGear = Gears.GEAR_AUTO;
		// Needs sourceInfo and thumbnailInfo, so it works only on instances built from a message.
		// zoomGear is reset to GEAR_AUTO on every call, so only the latest decision counts.
		Bitmap disk = sourceInfo.loadBitmap();
		// 没有就取缩略图
		if (disk == null) {
			// The thumbnail is returned in place of the source and may itself be null. The
			// download decision below is skipped for images the user sent or that carry no file
			// size.
			disk = thumbnailInfo.loadBitmap();
			// 只对他人发送的图片判断是否自动下载
			if (!TextUtils.isEmpty(sourceInfo.getFileSize()) && !sourceInfo.isMyself()) {
				// 图片大小
				float filesize = 0;
				try {
					// A size that does not parse is logged and left at 0, which counts as small
					// and leads to a download.
					filesize = Float.parseFloat(sourceInfo.getFileSize());
				} catch (NumberFormatException e) {
					Logger.error("WD", "\u5f02\u5e38", e);
				}
				// 获取当前网络状态不是wifi，且图片大小大于100,则手动加载
				if (NetworkUtil.isWifiConnected(IMPlusApplication.getInstance().getApplicationContext()) 
						|| (filesize <= 100)) {
					// With Wi-Fi, or a size of at most 100, the source is downloaded now. For
					// example, on mobile data "80" downloads, while "250" sets GEAR_MANUAL and
					// downloads nothing.
					this.downLoadImage();
				} else {
					zoomGear = Gears.GEAR_MANUAL;
				}
			}
		}

		return disk;
	}

	public void setDownLoadListener(ImageDownLoadListener listener) {
		// Stored here and passed on to the thumbnail and source infos when they exist.
		this.listener = listener;
		if (thumbnailInfo != null) {
			thumbnailInfo.setDownListener(listener);
		}
		if (sourceInfo != null) {
			sourceInfo.setDownListener(listener);
		}
	}
}
