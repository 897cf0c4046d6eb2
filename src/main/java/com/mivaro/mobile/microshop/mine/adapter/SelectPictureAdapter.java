/*
 * Feeds a picture grid from a list of image paths, drawing each cell's image and a checked or
 * unchecked mark depending on whether its path is in a selection set. Both the list and the set
 * are the caller's own objects held by reference, so the grid shows them as they stand at each
 * redraw. Each cell view is inflated once and its three child views are kept in a holder stored as
 * its tag.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.microshop.R;

import java.util.List;
import java.util.Set;

public class SelectPictureAdapter extends BaseAdapter {
    private final List<String> pictures;
    /**
     * A path shows as selected when this set contains it; a null set means nothing is selected.
     */
    private final Set<String> selectedPictures;
    private Context context;
    private final LayoutInflater inflater;

    public SelectPictureAdapter(Context context, List<String> images, Set<String> selectedImages) {
        this.context = context;
        this.pictures = images;
        this.selectedPictures = selectedImages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The picture list must be non-null; its size is the number of cells.
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectPictureViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cmuty_eva_select_picture_grid_item, parent, false);
            holder = new SelectPictureViewHolder();
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.coverView = convertView.findViewById(R.id.view_cover);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (SelectPictureViewHolder) convertView.getTag();
        }
        // Loads the image into a 500x500 target, with icon_default_img as the default image.
        Meteor.with(context)
                .loadImage(pictures.get(position), LoadOptions.with(holder.pictureView, 500, 500, R.mipmap.icon_default_img));

        // Selected cells show the cover view and the checked icon; other cells hide the cover with
        // GONE and show the normal icon.
        if (selectedPictures != null && selectedPictures.contains(pictures.get(position))) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(R.mipmap.checkbox_pic_select);
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.selectIcon.setImageResource(R.mipmap.checkbox_pic_normal);
        }
        return convertView;
    }

    class SelectPictureViewHolder {
        private ImageView pictureView;
        private View coverView;
        private ImageView selectIcon;
    }
}
