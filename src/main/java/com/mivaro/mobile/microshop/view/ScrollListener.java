package com.mivaro.mobile.microshop.view;

import android.widget.ScrollView;

/**
 * Told by NotifyingScrollView of each scroll change and of the finger lifted after a scroll.
 */
public interface ScrollListener {

    void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);

    void onTouchReleased();
}
