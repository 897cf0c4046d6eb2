package com.mivaro.mobile.microshop.ui.visit;

import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;

/**
 * Told when a ColumnHorizontalScrollView (the column bar of the visit pages) scrolls, with its new and old scroll
 * position.
 */
public interface ColumnScrollListener {

    void onScrollChanged(ColumnHorizontalScrollView view, int l, int t, int oldl, int oldt);
}
