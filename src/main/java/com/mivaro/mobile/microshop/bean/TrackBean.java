package com.mivaro.mobile.microshop.bean;

/**
 * The data of one statistics event (page, module, element ...): CommodityDetail2 under the name
 * some pages use, built by its Builder.
 */
public class TrackBean extends CommodityDetail2 {

    public TrackBean() {
    }

    public TrackBean(Builder builder) {
        super(builder);
    }

    /**
     * The CommodityDetail2 builder, building a TrackBean.
     */
    public static class Builder extends CommodityDetail2.Builder {

        public Builder() {
        }

        public Builder(String primaryKey, String title, String subtitle) {
            super(primaryKey, title, subtitle);
        }

        @Override
        public Builder withPrimaryKey(String primaryKey) {
            super.withPrimaryKey(primaryKey);
            return this;
        }

        @Override
        public Builder withTitle(String title) {
            super.withTitle(title);
            return this;
        }

        @Override
        public Builder withSubtitle(String subtitle) {
            super.withSubtitle(subtitle);
            return this;
        }

        @Override
        public TrackBean build() {
            return new TrackBean(this);
        }
    }
}
