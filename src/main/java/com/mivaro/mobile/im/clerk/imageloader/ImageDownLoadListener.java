/*
 * Download callback whose start, progress and result handlers are all empty, so subclasses
 * override only what they need; being Serializable lets serializable image infos keep it.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import java.io.Serializable;

/**
 * Function:下载的回调 ，如果需要进行统一的错误处理，可以对此进行异常处理
 */
public class ImageDownLoadListener implements DownLoadCallback<ImageDownloadResult>,Serializable {
	private static final long serialVersionUID = -4109107110597939349L;

	@Override
	public void prepareDownLoad(String imgurl) {}
	
	@Override
	public void downLoadProgress(String imgurl, int totalSize, int current) {}
	
	@Override
	public void downLoadResult(ImageDownloadResult downloadResult, String imgurl) {}
}
