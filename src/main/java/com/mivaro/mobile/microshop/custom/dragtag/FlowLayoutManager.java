/*
 * Sets up a RecyclerView layout manager that measures itself from its parent's constraints alone,
 * without looking at its children. Child layout goes to the base class's onLayoutChildren.
 */
package com.mivaro.mobile.microshop.custom.dragtag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 流式布局
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Used by the PatchProxy guards; when a guard reports a call as supported, the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        if (PatchProxy.proxy(new Object[]{recycler, state, widthSpec, heightSpec}, this, changeQuickRedirect, false, 9142, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each size is taken as given for AT_MOST or EXACTLY and becomes 0 when UNSPECIFIED; for
        // example AT_MOST 1080 gives 1080 while UNSPECIFIED gives 0, whatever the children need.
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int widthSize = 0;
        int heightSize = 0;
        if (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.EXACTLY) {
            widthSize = width;
        }
        if (heightMode == View.MeasureSpec.AT_MOST || heightMode == View.MeasureSpec.EXACTLY) {
            heightSize = height;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 9143, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayoutChildren(recycler, state);
    }
}
