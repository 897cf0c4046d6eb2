/*
 * Builds a group avatar for the image loader. loadBitmap first reads the saved group file; if
 * there is none, it composes one from up to nine member avatars in memberInfos with BitmapComposer
 * and saves it as a PNG under the group file name. It then always calls downLoadImage, which
 * starts downloads for those of the first nine members whose memory-cache flag is still on.
 * Composition turns that flag off for members whose avatar file was found, so they are not fetched
 * again. The static updateGroupHeadInfo methods can delete the cached file and then resubmit the
 * entry to ImageLoaderManager.
 */
package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.control.ChatMediaPaths;
import com.mivaro.mobile.im.clerk.control.messages.BitmapComposer;
import com.mivaro.mobile.im.clerk.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.BitmapUtil;
import com.mivaro.mobile.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupHeadImageInfo extends BaseImageInfo implements Serializable, Cloneable{
	public static final String REMAIN = "image_remain";
	public static final String NEED_RETAKE = "image_retake";
	/**
	 * Filled by other code in this package; list order decides which members appear, and only the
	 * first nine are ever used.
	 */
	List<HeadImageInfo> memberInfos = new ArrayList<HeadImageInfo>();
	private static final String TAG = "GroupHeadImageInfo";
	
	public GroupHeadImageInfo() {
		setCallback(new ImageViewCallBack());
		setConfiguration(ImageConfigFactory.getHeadConfiguration());
	}

	public GroupHeadImageInfo(String id) {
		this();
		userId = id;
	}

	@Override
	public String getFileName() {
		// The name depends only on the group id, so a composed image is reused until its file is
		// deleted.
		return ImageFileNames.groupFileName(userId);
	}
	
	@Override
	public String getKey() {
		if(key == null) {
			key = getFileName();
		}
		return key;
	}
	@Override
	public int getDefaultResourceID() {
		return R.drawable.defult_avatar_group;
	}
	
	@Override
	public int getFailureResource() {
		return getDefaultResourceID();
	}
	
	@Override
	protected void downLoadImage(IImageInfo info) {
		
	}
	
	@Override
	public Bitmap loadBitmap() {
		Bitmap bt = DensityUtil.loadLocalBitmap(getFileName(), false);
		// needChange always returns false, so composition happens only when no saved group file
		// exists.
		if(bt == null || needChange()) {
				bt = getComposeImg();
		}
		if(bt == null) {
			Logger.debug(TAG, "Load group image failed... id : " + userId);
		}
		// Called even when the saved file was found, so members with memory cache on still start
		// downloading whenever there are two or more members.
		downLoadImage();
		return bt;
	}
	
	/**
	 * Zero members give the nohead_6060 drawable and one member gives message_list_group; neither
	 * is saved to disk, so these cases are decoded again on every load.
	 */
	private Bitmap getComposeImg() {
		int size = memberInfos.size();
		Bitmap bitmap;
		if(size == 0) {
			bitmap = BitmapFactory.decodeResource(IMPlusApplication.getInstance().getApplicationContext().getResources(),
					R.drawable.nohead_6060);
		} else if(size == 1) {
			bitmap = BitmapFactory.decodeResource(IMPlusApplication.getInstance().getApplicationContext().getResources(),
					R.drawable.message_list_group);
		} else {
			// Caps the grid at nine tiles; for example, 12 members use only entries 0 to 8.
			int count = size <= 9 ? size : 9;
			Bitmap[] bitmapArray = new Bitmap[count];
			Bitmap[] temp = null;
			for(int i = 0; i < bitmapArray.length; i++) {
				HeadImageInfo headImgInfo = memberInfos.get(i);
				Bitmap itemBt;
				itemBt = DensityUtil.loadLocalBitmap(headImgInfo.getFileName(), false);
				if(itemBt == null) {
					// The default avatar is decoded once and shared by every missing tile; for
					// example, 5 members with 3 missing files decode it a single time.
					if(temp == null) {
						temp = new Bitmap[]{BitmapFactory.decodeResource(IMPlusApplication.getInstance().getApplicationContext().getResources(), 
								(new HeadImageInfo().getDefaultResourceID()))};
						
					}
					bitmapArray[i] = temp[0];
				}else {
				    // Turning memory cache off marks this member as already on disk, which makes
				    // downLoadImage skip it.
				    headImgInfo.getConfiguration().setMemoryCache(false);
					bitmapArray[i] = itemBt;
				}
			}
			bitmap = BitmapComposer.getInstance().compositeBitmaps(bitmapArray);
			//save it
			BitmapUtil.saveBitmap(bitmap, getFileName(), Bitmap.CompressFormat.PNG, false);
		} 
		return bitmap;
	}
	
	/**
	 * Scales bm to exactly newWidth by newHeight, with the two factors computed separately so the
	 * aspect ratio can change; for example, 120x60 to 60x60 gives scaleWidth 0.5 and scaleHeight
	 * 1.0.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
    	int width = bm.getWidth();
    	int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
	
	private boolean needChange() {
		return false;
	}

	@Override
	public void downLoadImage() {
		int size = memberInfos.size();
		// With zero or one member a fixed drawable is shown, so there is nothing to download.
		if(size == 0 || size == 1) {
			return;
		}
		Logger.debug(TAG, "GroupList size : " + memberInfos.size());
		int count = 0;
		//download
		size = size <= 9 ? size : 9;
		for(int i = 0; i < size; i++) {
			HeadImageInfo info = memberInfos.get(i);
			// Only members whose memory-cache flag is still on are tagged GROUP_TYPE and
			// downloaded; count tallies them for the log.
			if(info.getConfiguration().isMemoryCache()) {
				info.setHeadType(HeadImageInfo.HeadType.GROUP_TYPE);
				info.downLoadImage();
				count++;
			}
		}
		Logger.debug(TAG, "downLoadGroupList size : " + count);
	}
	
	@Override
	public GroupHeadImageInfo clone() {
		GroupHeadImageInfo copy = null;
		try {
			copy = (GroupHeadImageInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.error("WD", "异常", e);
		}
		return copy;
	}
	
	/**
	 * A null info is ignored; for a circle configuration the cached group file is deleted first,
	 * so the loader rebuilds the image instead of reading the old file.
	 */
	public static void updateGroupHeadInfo(GroupHeadImageInfo info) {
		if(info != null) {
			if(info.getConfiguration().isCircle()){
				ChatMediaPaths.deleteCachedFile(info.getFileName());
			}
			ImageLoaderManager.getInstance().submit(info);
		}
	}
	/**
	 * Returns an empty string and does nothing for a null or empty id; otherwise it submits a new
	 * circle entry whose member list is empty and returns that entry's group file name.
	 */
	public static String updateGroupHeadInfo(String groupId) {
		String fileName="";
		if (TextUtils.isEmpty(groupId)) {
			return fileName;
		}
		GroupHeadImageInfo imageInfo = new GroupHeadImageInfo(groupId);
		imageInfo.getConfiguration().setCircle(true);
		updateGroupHeadInfo(imageInfo);
		fileName=imageInfo.getFileName();
		return fileName;
	}
}
