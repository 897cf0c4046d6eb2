/*
 * A ListView that measures to the full height of all its rows instead of scrolling, so it can sit
 * inside another scrolling container; overscroll is off.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AllExpandListView extends ListView {

    public AllExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableOverScroll();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted down to fit the
        // remaining 30.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    private void disableOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

}
