package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;

/**
 * A commodity of a ranking list page: the home goods row, with the CMS icon of its place on the
 * first three places (the list's head takes position 0, so position n is place n).
 */
public class FloorGoodsCell extends FloorGoodCell {

    private final String[] iconImages;

    public FloorGoodsCell(Activity activity, BaseBean data, String[] iconImages, int floorIndex, FloorAdapter adapter,
                          HomeProductController productController) {
        super(activity, null, data, floorIndex, adapter, productController, "", "", false, 0, null);
        this.iconImages = iconImages;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        super.bindViewHolder(viewHolder, position);
        ImageView placeIcon = (ImageView) viewHolder.itemView.findViewById(R.id.image_active);
        if (placeIcon == null) {
            return;
        }
        int place = position - 1;
        if (iconImages != null && place >= 0 && place < iconImages.length && !TextUtils.isEmpty(iconImages[place])) {
            placeIcon.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(iconImages[place], placeIcon);
        } else {
            placeIcon.setVisibility(View.GONE);
        }
    }
}
