package com.mivaro.mobile.microshop.guidview.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 引导层: the overlay view of a guide, laid over the page; GuideManager removes it again.
 */
public class GuideLayout extends FrameLayout {

    public GuideLayout(Context context) {
        super(context);
    }
}
