/*
 * Grid layout manager that catches IndexOutOfBoundsException during a layout pass and prints the
 * stack trace instead of letting it propagate.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于捕获布局子项时的下标越界异常<br>
 */
public class MyHomeGrideLayoutManager extends GridLayoutManager {

    public MyHomeGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyHomeGrideLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, the rest of that layout pass is skipped, so children may
        // stay partly laid out until the next pass.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException  e) {
            e.printStackTrace();
        }
    }
}
