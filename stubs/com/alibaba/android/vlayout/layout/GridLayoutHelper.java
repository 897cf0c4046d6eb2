// Stand-in for vlayout (com.alibaba.android:vlayout): items in rows of spanCount.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;
    private int gap;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    @Override
    protected int getSpanCount() {
        return spanCount;
    }
}
