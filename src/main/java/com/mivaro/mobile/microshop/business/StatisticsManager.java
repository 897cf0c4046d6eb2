package com.mivaro.mobile.microshop.business;

import com.mivaro.mobile.microshop.entity.MySalesRespond;
import com.mivaro.mobile.microshop.entity.MyVisitDetailByDayRespond;
import com.mivaro.mobile.microshop.entity.MyVisitRespond;
import com.mivaro.mobile.microshop.request.BaseRequestManager;

/**
 * The store's statistics: sales and visits per day over a span, and the visits of one day.
 */
public class StatisticsManager extends BaseRequestManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** The days up to endDay; 885 MySalesRespond, 886 failure. */
    public void requestSalesStatistics(String endDay, String days) {
        // path not in the tree: guessed from the method name (sales per day)
        get("querySales.do", 885, 886).param("endDay", endDay).param("days", days)
                .as(MySalesRespond.class).execute();
    }

    /** The days up to endDay; 887 MyVisitRespond, 888 failure. */
    public void requestVisitStatistics(String endDay, String days) {
        // path not in the tree: guessed from the method name (visits per day)
        get("queryVisits.do", 887, 888).param("endDay", endDay).param("days", days)
                .as(MyVisitRespond.class).execute();
    }

    /** 889 MyVisitDetailByDayRespond, 890 failure. */
    public void requestVisitDetail(String day) {
        // path not in the tree: guessed from the method name (visits of one day)
        get("queryVisitDetail.do", 889, 890).param("day", day)
                .as(MyVisitDetailByDayRespond.class).execute();
    }
}
