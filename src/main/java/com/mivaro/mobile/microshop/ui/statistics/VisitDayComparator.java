package com.mivaro.mobile.microshop.ui.statistics;

import com.mivaro.mobile.microshop.entity.MyVisitByDay;

import java.util.Comparator;

/**
 * Visit days oldest first (dates as yyyyMMdd), so the chart ends with today.
 */
class VisitDayComparator implements Comparator<MyVisitByDay> {

    VisitDayComparator(StatisticsActivity activity) {
    }

    @Override
    public int compare(MyVisitByDay a, MyVisitByDay b) {
        return String.valueOf(a.getDate()).compareTo(String.valueOf(b.getDate()));
    }
}
