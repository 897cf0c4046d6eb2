// Stand-in for vlayout (com.alibaba.android:vlayout), served only against the old support library.
// A layout helper describes how one sub-adapter's items are placed; this stand-in keeps the
// margins and lets VirtualLayoutManager give each item its span.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    protected int marginLeft;
    protected int marginTop;
    protected int marginRight;
    protected int marginBottom;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    /**
     * Items of this helper in one row; 1 means each item takes the whole row.
     */
    protected int getSpanCount() {
        return 1;
    }
}
