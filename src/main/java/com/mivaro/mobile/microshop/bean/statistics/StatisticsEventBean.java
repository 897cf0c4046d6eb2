package com.mivaro.mobile.microshop.bean.statistics;

import com.mivaro.mobile.microshop.bean.CommodityDetail2;

/**
 * The page, module and element of one statistics event.
 */
public class StatisticsEventBean {

    private final String pageId;

    private final String modId;

    private final String eleId;

    public StatisticsEventBean(String pageId, String modId, String eleId) {
        this.pageId = pageId;
        this.modId = modId;
        this.eleId = eleId;
    }

    /**
     * The event as the data that UnionStatisticsUtil sends.
     */
    public CommodityDetail2 toEventData() {
        return new CommodityDetail2(pageId, modId, eleId);
    }
}
