package com.mivaro.mobile.microshop.popularize;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Measures every item up front so the list takes its height from its content rather than from the
 * parent.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {


    public MyLinearLayoutManager(Context context) {
        super(context);
    }
    private int[] childSize = new int[2];

    // RecyclerView measures a LinearLayoutManager by laying out its children unless auto-measure is
    // off, which would bypass onMeasure below and keep only the rows that fit the parent.
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0, height = 0;

        // Every item is measured on each pass, so the cost grows with the item count.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize); //高度使用UNSPECIFIED模式测量

            if (getOrientation() == HORIZONTAL) {//如果方向是水平的。
                width = width + childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else { //如果是垂直方向的
                height = height + childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // Height is the sum of item heights when vertical, or the first item's height when
        // horizontal. With no items it is 0.
        setMeasuredDimension(widthSpec, height);
    }

    /**
     * An out-of-range position is only logged, and dimensions keep the previous item's values.
     * Margins are included (item decorations in the height), and each view is handed back to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        View view = null;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            SuningLog.e("MyLinearLayoutManager", e.getMessage());
        }
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(widthSpec, childHeightSpec);
            dimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            Rect decor = new Rect(); // the list's dividers take room below each row
            calculateItemDecorationsForChild(view, decor);
            dimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin + decor.top + decor.bottom;
            recycler.recycleView(view);
        }
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
