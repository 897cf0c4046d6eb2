// Stand-in for vlayout (com.alibaba.android:vlayout): a block of exactly one item over the whole row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
}
