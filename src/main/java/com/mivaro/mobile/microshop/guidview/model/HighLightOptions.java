/*
 * Plain holder of optional per-highlight extras (a click listener, a drawn callback and a
 * RelativeGuide), kept as public fields that may stay null.
 */
package com.mivaro.mobile.microshop.guidview.model;

import android.view.View;

import com.mivaro.mobile.microshop.guidview.listener.OnHighlightDrewListener;

/**
 * HighLightOptions 高亮的其他选项
 */

public class HighLightOptions {

    public View.OnClickListener clickListener;
    public OnHighlightDrewListener highlightDrawnListener;
    public RelativeGuide relativeGuide;
}
