/*
 * Gives each item the same spacing on its left, right and top, adding nothing at the bottom, so in
 * a grid two neighbouring items sit two spacing values apart horizontally but one apart
 * vertically.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
    }
}
