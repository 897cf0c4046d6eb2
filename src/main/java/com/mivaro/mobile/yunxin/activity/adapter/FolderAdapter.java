/*
 * Lists the photo folders collected by AlbumActivity, each row showing the folder's first image as
 * a cover, its name and its photo count. The bucket list is read from the static
 * AlbumActivity.getContentList on every call, so the count and the rows follow whatever that list
 * holds at the time. Rows reuse views through a ViewHolder kept in the view tag.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.AlbumActivity;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageBucket;
import com.mivaro.mobile.yunxin.ui.helper.imagepicker.ImageItem;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

/**
 * 文件夹适配器
 */

public class FolderAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    private Context mContext;
    static class ViewHolder {
        private ImageView imageView;
        private TextView folderName;
        private TextView folderPhotoNum;
    }

    ViewHolder holder = null;

    public FolderAdapter(Context context) {
        init(context);
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display metrics.
     */
    public void init(Context context) {
        mContext = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public int getCount() {
        // A null bucket list shows no rows.
        return (AlbumActivity.getContentList() == null) ? 0 : AlbumActivity.getContentList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bucket.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its three views in a ViewHolder stored as the
        // tag; a reused row reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_folder, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
            holder.folderName = (TextView) convertView.findViewById(R.id.name);
            holder.folderPhotoNum = (TextView) convertView.findViewById(R.id.photo_num);
            holder.imageView.setAdjustViewBounds(true);
            // Cover thumbnails are stretched to fill the view bounds.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (AlbumActivity.getContentList() != null && AlbumActivity.getContentList().size() > 0
                && position < AlbumActivity.getContentList().size()) {
            ImageBucket item = AlbumActivity.getContentList().get(position);
            // A marker path meaning "no cover". It is replaced only when the bucket's first image
            // exists.
            String path = "android_hybrid_camera_default";
            if (item.imageList != null && item.imageList.get(0) != null) {
                path = item.imageList.get(0).getImagePath();

                // Name and count are set only when a first image exists. The count is shown in
                // parentheses, for example "(12)" for twelve photos.
                holder.folderName.setText(item.bucketName);
                holder.folderPhotoNum.setText("(" + item.getCount() + ")");

            }

            // With no first image the placeholder drawable is shown. Otherwise the first image is
            // loaded at 120 by 120, with the same drawable as the fallback.
            if (path.contains("android_hybrid_camera_default")) {
                holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
            } else {
                ImageItem image = item.imageList.get(0);
                YXImageUtils.loadImage(mContext, holder.imageView,image.getImagePath(), R.drawable.plugin_camera_no_pictures, 120, 120);

            }
        }

        return convertView;
    }

}
