/*
 * LinearLayoutManager whose scrolling can be switched off in both directions by one flag, and
 * which drops index errors thrown while laying out children. scrollEnabled starts true, so it
 * behaves like the plain manager until setScrollEnabled(false) is called.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;
    public CustomLinearLayoutManager(Context context) {

        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {

        this.scrollEnabled = flag;

    }

    @Override

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // An IndexOutOfBoundsException during layout is caught and ignored, so that layout pass
        // ends early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }

    }

    @Override

    public boolean canScrollVertically() {

        // Both conditions must hold, so a horizontal manager still reports false here whatever the
        // flag says.
        return scrollEnabled && super.canScrollVertically();

    }

    @Override

    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

}
