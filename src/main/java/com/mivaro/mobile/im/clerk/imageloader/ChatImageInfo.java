/*
 * Image-loader entry for a picture inside a chat message. Its cache key and file name are both the
 * file name given at construction. loadBitmap reads that local file and, when needed, queues a
 * ChatImageDownloadTask on the shared thread pool. The result is shown through ChatImageCallBack.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;

import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.microshop.R;

import java.io.Serializable;

public class ChatImageInfo extends BaseImageInfo implements Serializable{
	private static final long serialVersionUID = -9127831832602048259L;
	private boolean isMyself = false;
	private String fileName = "";
	private String fileSize = "";
	
	/**
	 * Used alone, this constructor gives the chat configuration; the full constructor calls it
	 * first, then replaces the configuration with the one passed in and installs a
	 * ChatImageCallBack.
	 */
	public ChatImageInfo() {
		setConfiguration(ImageConfigFactory.getChatConfiguration());
	}

	public ChatImageInfo(Messages messages, String url, String fileName,
			boolean isMyself, ImageConfiguration configuration) {
		this();
		// userId is filled from the message's id, and fileSize is taken from the same message.
		userId = messages.getId();
		this.url = url;
		this.isMyself = isMyself;
		this.fileName = fileName;
		fileSize = messages.getFilesize();
		setConfiguration(configuration);
		setCallback(new ChatImageCallBack());
	}

	@Override
	public String getFileName() {
		// Returns the key, which is fileName, so the local file and the cache key always share one
		// name.
		return getKey();
	}
	
	public boolean isMyself() {
		return isMyself;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public int getDefaultResourceID() {
		return R.drawable.message_chatpop_images_erro;
	}
	
	@Override
	public int getFailureResource() {
		return R.drawable.poliet;
	}
	
	@Override
	public String getKey() {
		// The key is set on the first call and kept, so it stays fixed at the fileName value of
		// that moment.
		if(key == null) {
			key = fileName;
		}
		return key;
	}
	
	@Override
	public Bitmap loadBitmap() {
		// Only the BIG_IMAGE size type passes true to the local loader; every other size type
		// passes false.
		Bitmap bt = DensityUtil.loadLocalBitmap(getFileName(), configuration.getSizeType() == ImageConfiguration.ImgSizeType.BIG_IMAGE);
		// With && binding tighter than ||, a download starts either when there is no local file,
		// memory cache is on and the image is not the user's own, or whenever isLoaded is true.
		// The local bitmap, possibly null, is returned in both cases.
		if((bt == null && configuration.isMemoryCache() && !isMyself)
				|| configuration.isLoaded()) {
			downLoadImage();
		}
		return bt;
	}

	@Override
	protected void downLoadImage(IImageInfo info) {
		// Runs the download on ImageThreadPool.executor with this object's download listener, so
		// loadBitmap returns without waiting for it.
		ChatImageDownloadTask task = new ChatImageDownloadTask(info, getDownListener());
		ImageThreadPool.executor.execute(task);
	}
}
