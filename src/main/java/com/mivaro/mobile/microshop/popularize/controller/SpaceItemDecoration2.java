/*
 * Sizes and spaces the items of a list: setItemWidth sets each item's width to the list width
 * minus twice the summed spacing and side padding, and applyItemSpacing pads every item on both
 * sides and gives only the first and last item an outer margin. Both values are in dp and
 * converted on each call; they default to 25 unless set, for example from a GalleryScaleHelper.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.service.ebuy.utils.DimenUtils;

public class SpaceItemDecoration2 {

    private int mSpacing = 25;
    private int mPadding = 25;

    @Deprecated
    public SpaceItemDecoration2() {
    }

    public SpaceItemDecoration2(GalleryScaleHelper layoutManager) {
        setSidePadding(layoutManager.getSidePadding());
        setItemSpacing(layoutManager.getInnerPadding());
    }

    public void setItemWidth(ViewGroup recyclerView, View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // For a 1080 px wide list at density 3 with both values at 25, (25+25)*2 = 100 dp = 300 px
        // is removed, leaving 780 px per item.
        int surplusWidth = recyclerView.getWidth() - DimenUtils.dip2px(view.getContext(), (mSpacing + mPadding) * 2);

        layoutParams.width = surplusWidth;
        view.setLayoutParams(layoutParams);
    }

    public void applyItemSpacing(View view, int position, int count) {
        int spacing = DimenUtils.dip2px(view.getContext(), mSpacing);
        int padding = DimenUtils.dip2px(view.getContext(), mPadding);
        view.setPadding(padding, 0, padding, 0);

        int left;
        int right;
        int top = 0;
        int bottom = 0;
        // A single item, position 0 of count 1, gets the outer margin on both sides.
        if (position == 0) {
            left = spacing + padding;
        } else {
            left = 0;
        }
        if (count - 1 == position) {
            right = spacing + padding;
        } else {
            right = 0;
        }
        setMargins(view, left, top, right, bottom);
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are reapplied only when a margin changes, so repeated calls do not request
        // a new layout.
        if (p.leftMargin != left || p.topMargin != top || p.rightMargin != right || p.bottomMargin != bottom) {
            p.setMargins(left, top, right, bottom);
            view.setLayoutParams(p);
        }
    }

    public void setSidePadding(int padding) {
        mPadding = padding;
    }

    public void setItemSpacing(int itemSpacing) {
        mSpacing = itemSpacing;
    }
}
