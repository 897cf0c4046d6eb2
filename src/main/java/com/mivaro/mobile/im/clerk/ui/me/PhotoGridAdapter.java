package com.mivaro.mobile.im.clerk.ui.me;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.ablumloader.ImageInfo.SingleImageInfo;
import com.mivaro.mobile.imageloader.BaseImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photo grid of the album screen. In a chat the first cell opens the camera. The photos
 * checked to send are kept here (image id -> file path), in the order they were checked.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final Activity activity;
    private final BaseImageLoader imageLoader;
    private final boolean cameraCell;
    private final Map<String, String> checkedItems = new LinkedHashMap<String, String>();
    private List<SingleImageInfo> images;

    public PhotoGridAdapter(Context context, Activity activity, List<SingleImageInfo> images,
            BaseImageLoader imageLoader, boolean cameraCell) {
        this.context = context;
        this.activity = activity;
        this.images = images;
        this.imageLoader = imageLoader;
        this.cameraCell = cameraCell;
    }

    public void setImages(List<SingleImageInfo> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public Map<String, String> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getCount() {
        int count = images == null ? 0 : images.size();
        return cameraCell ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        if (cameraCell) {
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            int side = context.getResources().getDisplayMetrics().widthPixels / 4;
            cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        SingleImageInfo info = (SingleImageInfo) getItem(position);
        if (info == null) {
            cell.setScaleType(ImageView.ScaleType.CENTER);
            cell.setImageResource(android.R.drawable.ic_menu_camera);
        } else {
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setAlpha(checkedItems.containsKey(info.id) ? 0.6f : 1f);
            imageLoader.load(info.ablum, cell);
        }
        return cell;
    }
}
