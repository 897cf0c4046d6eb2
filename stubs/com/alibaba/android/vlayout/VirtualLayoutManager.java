// Stand-in for vlayout (com.alibaba.android:vlayout): a grid layout manager whose row width is set
// by DelegateAdapter from the layout helpers, so single and linear items take a whole row and grid
// items their share of it.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, 1, orientation, false);
    }

    /** Height of each row (by the position that starts it) when it was last laid out. */
    private final SparseIntArray rowHeights = new SparseIntArray();

    private void recordRows() {
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            int position = getPosition(child);
            if (getSpanSizeLookup().getSpanIndex(position, getSpanCount()) == 0) {
                rowHeights.put(position, getDecoratedMeasuredHeight(child));
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        recordRows();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        recordRows();
        return scrolled;
    }

    /** How far the list is scrolled from its start, in px; -1 while nothing is laid out. */
    public int getOffsetToStart() {
        if (getChildCount() == 0) {
            return -1;
        }
        View first = getChildAt(0);
        int position = getPosition(first);
        int offset = getPaddingTop() - getDecoratedTop(first);
        for (int i = 0; i < position; i++) {
            offset += rowHeights.get(i);
        }
        return offset;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
