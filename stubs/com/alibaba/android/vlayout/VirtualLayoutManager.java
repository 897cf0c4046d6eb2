// Stand-in for vlayout (com.alibaba.android:vlayout): a grid layout manager whose row width is set
// by DelegateAdapter from the layout helpers, so single and linear items take a whole row and grid
// items their share of it.
package com.alibaba.android.vlayout;

import android.content.Context;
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

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
