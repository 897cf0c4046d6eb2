package com.mivaro.mobile.mp.snview.slistview;

import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Tag of a recycler-view list.
 */
public class SRecyclerViewTag extends SBaseViewTag {
}
