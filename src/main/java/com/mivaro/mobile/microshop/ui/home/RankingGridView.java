package com.mivaro.mobile.microshop.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * A grid as tall as all its cells, so it can sit as a footer inside the ranking list.
 */
class RankingGridView extends GridView {

    RankingGridView(Context context, Activity activity) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
