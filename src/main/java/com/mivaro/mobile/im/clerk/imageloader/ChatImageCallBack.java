/*
 * Puts a chat image into a view on behalf of the image loader. Both methods cast the image info to
 * ChatImageInfo and the target to an ImageView, with the RoundAngleImageView branch tested first.
 * An image received from someone else whose load state is FAILURE gets the failure drawable.
 * Otherwise showDefaultImage shows the default drawable, and showImage shows the bitmap if it is
 * present and not recycled, else the default drawable.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.view.RoundAngleImageView;

import java.io.Serializable;

/**
 * Serializable so that it can be stored inside a serializable ChatImageInfo as its callback.
 */
public class ChatImageCallBack implements ImageDisplayCallback, Serializable{

	@Override
	public void showDefaultImage(Object obj, IImageInfo imageInfo) {
		// This callback works only with ChatImageInfo; passing any other IImageInfo makes the cast
		// throw ClassCastException.
		ChatImageInfo info = (ChatImageInfo) imageInfo;
		if(obj instanceof RoundAngleImageView) {
			RoundAngleImageView view = (RoundAngleImageView) obj;
			// Only images from others can show the failure drawable; for the user's own images
			// (isMyself true) the default drawable is shown even after a failed load.
			if(!info.isMyself() && info.getLoadState() == IImageInfo.LoadState.FAILURE) {
				view.setImageResource(imageInfo.getFailureResource());
			}else {
				view.setImageResource(imageInfo.getDefaultResourceID());
			}
		}else {
			// A target that is not a RoundAngleImageView must still be an ImageView, or this cast
			// throws.
			ImageView view = (ImageView) obj;
			if(!info.isMyself() && info.getLoadState() == IImageInfo.LoadState.FAILURE) {
				view.setImageResource(imageInfo.getFailureResource());
			}else {
				view.setImageResource(imageInfo.getDefaultResourceID());
			}
		}
	}

	@Override
	public void showImage(Object obj, Bitmap bitmap, IImageInfo imageInfo) {
		ChatImageInfo info = (ChatImageInfo) imageInfo;
		if(obj instanceof RoundAngleImageView) {
			RoundAngleImageView view = (RoundAngleImageView) obj;
			if(!info.isMyself() && info.getLoadState() == IImageInfo.LoadState.FAILURE) {
				view.setImageResource(imageInfo.getFailureResource());
			}else {
				// A recycled bitmap can no longer be drawn, so it is treated like a missing one
				// and the default drawable is shown.
				if(bitmap != null && !bitmap.isRecycled()) {
					view.setImageBitmap(bitmap);
				}else {
					view.setImageResource(imageInfo.getDefaultResourceID());
				}
			}
		}else {
			ImageView view = (ImageView) obj;
			if(!info.isMyself() && info.getLoadState() == IImageInfo.LoadState.FAILURE) {
				view.setImageResource(imageInfo.getFailureResource());
			}else {
				if(bitmap != null && !bitmap.isRecycled()) {
					view.setImageBitmap(bitmap);
				}else {
					view.setImageResource(imageInfo.getDefaultResourceID());
				}
			}
		}
	}

}
