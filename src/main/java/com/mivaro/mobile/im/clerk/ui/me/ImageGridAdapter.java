package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.microshop.R;

import java.util.List;

/**
 * Up to four pictures (file paths or addresses) in a grid; while there are fewer, a last cell to add
 * one.
 */
public class ImageGridAdapter extends BaseAdapter {

    private static final int MAX_PICTURES = 4;

    private final Context context;
    private final List<String> pictures;
    private final AvatarLoader loader;

    public ImageGridAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
        this.loader = new AvatarLoader(context);
    }

    @Override
    public int getCount() {
        return pictures.size() < MAX_PICTURES ? pictures.size() + 1 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return position < pictures.size() ? pictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = DensityUtil2.dip2px(context, 72);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < pictures.size()) {
            loader.displayImage(cell, pictures.get(position), false);
        } else {
            cell.setImageResource(R.drawable.base_cpt_iv_add_cr);
        }
        return cell;
    }
}
