/*
 * Shows images in an Android ImageView, so the target passed in must be an ImageView. A bitmap is
 * set only when it is non-null and not recycled; otherwise the view keeps what it shows. The
 * default image is the info's default resource ID.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

public class ImageViewCallBack  implements ImageDisplayCallback,Serializable{

	private static final long serialVersionUID = 1L;
	
	@Override
	public void showImage(final Object imageView, final Bitmap bitmap, final IImageInfo imageInfo) {
		ImageView view = (ImageView)imageView;
		if (bitmap != null && !bitmap.isRecycled()) {
			view.setImageBitmap(bitmap);
		}
	}

	@Override
	public void showDefaultImage(final Object imageView, final IImageInfo imageInfo) {
		ImageView view = (ImageView)imageView;
		view.setImageResource(imageInfo.getDefaultResourceID());
	}

}
