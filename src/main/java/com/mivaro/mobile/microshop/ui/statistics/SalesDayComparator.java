package com.mivaro.mobile.microshop.ui.statistics;

import com.mivaro.mobile.microshop.entity.MySalesByDay;

import java.util.Comparator;

/**
 * Sales days oldest first (dates as yyyyMMdd), so the chart ends with today.
 */
class SalesDayComparator implements Comparator<MySalesByDay> {

    SalesDayComparator(StatisticsActivity activity) {
    }

    @Override
    public int compare(MySalesByDay a, MySalesByDay b) {
        return String.valueOf(a.getDate()).compareTo(String.valueOf(b.getDate()));
    }
}
