package com.mivaro.mobile.yunxin.ui.helper.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取本机图片，按文件夹分组，新图在前
 */
public class AlbumHelper {

    private static final String TAG = "AlbumHelper";

    private static AlbumHelper instance;

    private ContentResolver mContentResolver;
    private final Map<String, ImageBucket> mBuckets = new LinkedHashMap<>();
    private final ArrayList<ImageItem> mAllImages = new ArrayList<>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (mContentResolver == null) {
            mContentResolver = context.getContentResolver();
        }
    }

    /**
     * @param refresh 是否重新读取媒体库
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return new ArrayList<>(mBuckets.values());
    }

    /**
     * 全部图片，新图在前
     */
    public ArrayList<ImageItem> getAllImageList() {
        if (!hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return new ArrayList<>(mAllImages);
    }

    private void buildImagesBucketList() {
        mBuckets.clear();
        mAllImages.clear();
        if (mContentResolver == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setImageId(cursor.getString(0));
                item.setImagePath(cursor.getString(1));
                String bucketName = cursor.getString(2);
                ImageBucket bucket = mBuckets.get(bucketName);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = bucketName;
                    mBuckets.put(bucketName, bucket);
                }
                bucket.imageList.add(item);
                mAllImages.add(item);
            }
            hasBuildImagesBucketList = true;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#buildImagesBucketList: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
