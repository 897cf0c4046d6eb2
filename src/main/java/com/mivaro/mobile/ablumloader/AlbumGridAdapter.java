package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.ImageLoaderAdapter;

import java.util.List;

/**
 * A grid of album items (pictures, or videos by a frame), square cells as wide as the grid's
 * columns.
 */
public class AlbumGridAdapter extends ImageLoaderAdapter {
    private final Context context;
    private final List<ImageInfo.SingleImageInfo> items;

    public AlbumGridAdapter(Context context, List<ImageInfo.SingleImageInfo> items, AvatarLoader loader) {
        super(loader);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ImageInfo.SingleImageInfo getItem(int position) {
        return items.get(position);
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
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0
                    ? ((GridView) parent).getColumnWidth() : AbsListView.LayoutParams.MATCH_PARENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        baseImageLoader.load(items.get(position).ablum, cell);
        return cell;
    }
}
