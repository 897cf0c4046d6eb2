package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Context;

import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.entity.MyVisitCommodityByDay;
import com.mivaro.mobile.microshop.entity.MyVisitDetailByDayRespond;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

/**
 * The goods visited on one day, each with its page views.
 */
class VisitDetailAdapter extends TextRowAdapter<MyVisitCommodityByDay> {

    VisitDetailAdapter(Context context, VisitDetailByDayActivity activity, MyVisitDetailByDayRespond detail,
            BaseImageLoader imageLoader) {
        super(context, detail.getMyVisitCommodityByDays());
    }

    @Override
    protected CharSequence text(MyVisitCommodityByDay visit) {
        return visit.getName() + "\n" + visit.getPV();
    }
}
