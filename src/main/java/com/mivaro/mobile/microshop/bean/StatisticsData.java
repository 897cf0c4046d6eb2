package com.mivaro.mobile.microshop.bean;

/**
 * The data of one statistics event (page, module, element ...): CommodityDetail2 under the name
 * some pages use, built by its Builder.
 */
public class StatisticsData extends CommodityDetail2 {

    public StatisticsData() {
    }

    public StatisticsData(Builder builder) {
        super(builder);
    }

    /**
     * The CommodityDetail2 builder, building a StatisticsData.
     */
    public static class Builder extends CommodityDetail2.Builder {

        public Builder() {
        }

        public Builder(String primaryKey, String title, String subtitle) {
            super(primaryKey, title, subtitle);
        }

        @Override
        public StatisticsData build() {
            return new StatisticsData(this);
        }
    }
}
