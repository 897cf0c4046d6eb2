/*
 * Sets per-item offsets for a two-column RecyclerView: every item gets topSpacing above it, and
 * its horizontal offsets depend on setFullWidth and its layout position.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述:两列列表的item间距
 */
public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * 顶部间隔
     */
    private int topSpacing;
    /**
     * 侧边间隔
     */
    private int sideSpacing;
    /**
     * 是否满屏
     */
    private boolean fullWidth = false;


    public ColumnSpacingDecoration(int topSpacing, int sideSpacing) {
        this.topSpacing = topSpacing;
        this.sideSpacing = sideSpacing;
    }

    /**
     * Read on each getItemOffsets call, so a change applies from the next time offsets are
     * computed.
     */
    public void setFullWidth(boolean isFullWidth) {
        fullWidth = isFullWidth;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = topSpacing;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 0;
        // The parity of the layout position picks the column. Even positions get sideSpacing on
        // the left only. Odd positions get topSpacing on the left and sideSpacing on the right.
        int mappingPosition = parent.getChildLayoutPosition(view);
        //判断是否满宽度
        if (fullWidth) {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        } else {
            //非满宽度
            if (mappingPosition % 2 != 0) {
                outRect.left = topSpacing;
                outRect.right = sideSpacing;
            } else {
                outRect.left = sideSpacing;
            }
        }
    }
}
