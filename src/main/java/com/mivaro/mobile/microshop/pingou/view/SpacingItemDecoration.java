/*
 * An item decoration that sets horizontal gaps for RecyclerView items: in symmetric mode each item
 * gets the same edge spacing on both sides, otherwise the gaps follow a two-column pattern keyed
 * on position parity.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration{

    private int spacing;
    private int edgeSpacing;
    private int topSpacing;
    private boolean symmetric = false; //是否相等宽度间距


    public SpacingItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    public void setSymmetric(boolean symmetric) {
        this.symmetric = symmetric;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;

        final int position = parent.getChildLayoutPosition(view);

        if (symmetric) {
            // Only items after the first get a top gap, and only when topSpacing is nonzero.
            if (topSpacing != 0 && position != 0) {
                outRect.top = topSpacing;
            }
            outRect.left = edgeSpacing;
            outRect.right = edgeSpacing;
        } else {
            // Odd positions get half the spacing on their left; even positions get edgeSpacing on
            // the left and half the spacing on the right. With spacing 20, two neighbours meet
            // with 10 + 10.
            final boolean isLeft = (position % 2) != 0;
            if (isLeft) {
                outRect.left = spacing / 2;
            } else {
                outRect.left = edgeSpacing;
                outRect.right = spacing / 2;
            }
        }
    }
}
