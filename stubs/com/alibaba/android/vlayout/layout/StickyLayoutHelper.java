// Stand-in for vlayout (com.alibaba.android:vlayout): one item meant to stick to the start (or the
// end) of the list; this stand-in lays it out in the list like any single item.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {

    private final boolean stickyStart;
    private int offset;

    public StickyLayoutHelper(boolean stickyStart) {
        this.stickyStart = stickyStart;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
