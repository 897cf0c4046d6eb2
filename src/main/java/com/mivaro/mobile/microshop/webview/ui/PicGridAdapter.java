/*
 * Backs the picture grid with one cell per path in the given list. Each cell draws a 100 by 100
 * thumbnail through the shared ImageLoader, plus a cover and a checked icon when its path is in
 * the selection set. Both the list and the set are stored as given, so the owner changes them in
 * place and calls notifyDataSetChanged to refresh the cells.
 */
package com.mivaro.mobile.microshop.webview.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;

import java.util.List;
import java.util.Set;

public class PicGridAdapter extends BaseAdapter {
    private List<String> paths;

    /**
     * May be null, in which case every cell is drawn as unselected.
     */
    private Set<String> selectedPaths;

    private Context context;

    private LayoutInflater inflater;

    /**
     * May be null, in which case no thumbnails are loaded.
     */
    private ImageLoader imageLoader;

    public PicGridAdapter(Context context, List<String> paths, Set<String> selectedPaths,
            ImageLoader imageLoader) {
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // Child views are looked up only for newly inflated cells; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_select_picture_grid, null);
            holder = new GridViewHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.coverView = convertView.findViewById(R.id.view_cover);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        if (imageLoader != null) {
            imageLoader.loadDiskImage(paths.get(position), holder.thumbView,
                    100, 100, R.drawable.default_background_small);
        }

        // Both branches set the cover and the icon, so a recycled cell never keeps the selected
        // look of the path it showed before.
        if (selectedPaths != null && selectedPaths.contains(paths.get(position))) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(R.mipmap.checkbox_pic_select);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.checkView.setImageResource(R.mipmap.checkbox_pic_normal);
        }

        return convertView;
    }

    class GridViewHolder {
        ImageView thumbView;
        View coverView;
        ImageView checkView;
    }

}
