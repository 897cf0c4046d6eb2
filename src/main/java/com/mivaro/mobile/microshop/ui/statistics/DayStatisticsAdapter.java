package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Context;

import com.mivaro.mobile.microshop.entity.MySalesByDay;
import com.mivaro.mobile.microshop.entity.MyVisitByDay;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The statistics days under the chart: a sales day (sales, orders, income) or a visit day (store,
 * goods and ad views). The page refills the list it hands in.
 */
class DayStatisticsAdapter extends TextRowAdapter<Object> {

    @SuppressWarnings("unchecked")
    DayStatisticsAdapter(Context context, StatisticsActivity activity, List<?> days) {
        super(context, (List<Object>) days);
    }

    @Override
    protected CharSequence text(Object day) {
        if (day instanceof MySalesByDay) {
            MySalesByDay sales = (MySalesByDay) day;
            return sales.getDate() + "    ￥" + sales.getSale() + "    " + sales.getOrder() + "    ￥" + sales.getIncome();
        }
        MyVisitByDay visit = (MyVisitByDay) day;
        return visit.getDate() + "    " + visit.getStorePV() + "    " + visit.getGoodsPV() + "    " + visit.getAdPV();
    }
}
