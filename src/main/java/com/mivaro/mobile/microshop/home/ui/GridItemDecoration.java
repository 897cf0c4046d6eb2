/*
 * Computes item offsets for a two-column grid that may start with header items. Headers get no
 * spacing. Other items get verticalSpacing below them and left or right offsets chosen by the
 * parity of their index counted after the headers. setSpecialBlock(true) switches to a separate
 * parity scheme.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述:网格配饰，用于处理item间的间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {


    /**
     * 垂直方向尺寸
     */
    private int verticalSpacing;
    /**
     * 水平方向尺寸
     */
    private int horizontalSpacing;
    /**
     * 头部元素的数量
     */
    private int headerCount;

    /**
     * 是否特殊模块
     */
    private boolean specialBlock;



    /**
     * @param verticalSpacing   垂直偏移
     * @param horizontalSpacing 水平偏移
     */
    public GridItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }
    public void setSpecialBlock(boolean flag) {
        this.specialBlock = flag;
    }
    public void setHeaderCount(int count) {
        this.headerCount = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = 0;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = verticalSpacing;
        //获取映射到列表中的索引
        int mappingPosition = parent.getChildLayoutPosition(view);
        //如果时header头部布局,不做处理
        if (mappingPosition < headerCount) {
            // headerCount defaults to 0, so without setHeaderCount no item is treated as a header.
            outRect.bottom = 0;
            return;
        }

        if (!specialBlock) {
            //奇数显示为除去中心的偏移量
            if ((mappingPosition - headerCount) % 2 != 0) {
                outRect.left = verticalSpacing;
                outRect.right = horizontalSpacing;
            } else {
                outRect.left = horizontalSpacing;
            }
            return;
        }
        //特殊模块：头部之后的前5个单独计算奇偶
        if (mappingPosition < (headerCount + 5)) {
            // Special mode restarts parity after the first five non-header items. With headerCount
            // 1, positions 2 and 4 get a left offset; position 6 then counts as index 0 and gets
            // none, and position 7 counts as index 1 and gets one. The right offset is never set
            // in this mode.
            if ((mappingPosition - headerCount ) % 2 != 0) {
                outRect.left = verticalSpacing;
            }
        } else {
            if ((mappingPosition - headerCount - 5) % 2 != 0) {
                outRect.left = verticalSpacing;
            }
        }
    }
}
