/*
 * Plain display holder for one commodity card that keeps every value as a string, with no parsing
 * and no defaults. It can be created empty, from a key, title and subtitle, or from a Builder
 * whose values are copied once at construction. Several fields have only getters, so for those the
 * Builder is the only way in. Any value never supplied stays null.
 */
package com.mivaro.mobile.microshop.bean;

public class CommodityDetail2 {
    /**
     * No field is initialised, so each getter returns null until a constructor or setter fills it.
     * The getter-only ones are seller code, stock status, original price, sale text, tag, badge,
     * rank, remark, level and extra info, and only the Builder constructor can fill them.
     */
    private String primaryKey; // 唯一ID
    private String title; // 显示标题
    private String subtitle; // 第二标题
    private String imageUrl; // 商品图片
    private String brandName; // 品牌
    private String category; // 分类
    private String shopName; // 店铺名字
    private String shopId; // 店铺ID
    private String sellerCode; // 卖家ID
    private String stockStatus; // 库存状态
    private String priceText; // 价格
    private String originalPrice; // 原价
    private String saleText; // 销量文字
    private String tagText; // 标签文字
    private String badge; // 角标
    private String rank; // 排名数字
    private String remark; // 备注
    private String commissionText; // 佣金
    private String bonusText; // 奖励
    private String levelText; // 级别
    private String linkUrl; // 跳转链接
    private String extraInfo; // 额外信息
    private String footer; // 底部信息

    /**
     * Getter-only, so levelText comes solely from Builder.withLevelText.
     */
    public String getLevelText() {
        return levelText;
    }

    public String getCommissionText() {
        return commissionText;
    }

    /**
     * Setters store the value as given, null included, and overwrite whatever the Builder
     * supplied.
     */
    public void setCommissionText(String commissionText) {
        this.commissionText = commissionText;
    }

    public String getBonusText() {
        return bonusText;
    }

    public void setBonusText(String bonusText) {
        this.bonusText = bonusText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Brand, category, shop name and shop ID each have a setter pair, so they can be changed after
     * the object is built.
     */
    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * The key has a getter and a setter, and it can also be preset by the three-argument
     * constructors or by withPrimaryKey.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getSellerCode() {
        return sellerCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setPrimaryKeyAlt(String primaryKeyAlt) {
        this.primaryKey = primaryKeyAlt;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns whatever the last constructor or setTitle call stored, or null if neither did.
     */
    public String getTitle() {
        return title;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSaleText() {
        return saleText;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTagText() {
        return tagText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBadge() {
        return badge;
    }

    public String getRank() {
        return rank;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The link is set either by setLinkUrl or by Builder.withLinkUrl; nothing here checks that it
     * is a well-formed URL.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * The footer, like the link, can be built and then replaced later with setFooter.
     */
    public String getFooter() {
        return footer;
    }

    /**
     * Leaves every field null; only the setters that exist can fill it afterwards.
     */
    public CommodityDetail2() {

    }

    /**
     * Sets only the key, title and subtitle. The rest stay null, and the getter-only ones cannot
     * be set later.
     */
    public CommodityDetail2(String primaryKey, String title, String subtitle) {
        this.primaryKey = primaryKey;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Copies the builder's current values one by one, so later changes to the same Builder do not
     * affect this instance, and one Builder can produce several independent objects.
     */
    public CommodityDetail2(Builder builder) {
        primaryKey = builder.primaryKey;
        title = builder.title;
        subtitle = builder.subtitle;
        imageUrl = builder.imageUrl;
        brandName = builder.brandName;
        category = builder.category;
        shopName = builder.shopName;
        shopId = builder.shopId;
        sellerCode = builder.sellerCode;
        stockStatus = builder.stockStatus;
        priceText = builder.priceText;
        originalPrice = builder.originalPrice;
        saleText = builder.saleText;
        tagText = builder.tagText;
        badge = builder.badge;
        rank = builder.rank;
        remark = builder.remark;
        priceText = builder.priceText;
        commissionText = builder.commissionText;
        bonusText = builder.bonusText;
        levelText = builder.levelText;
        linkUrl = builder.linkUrl;
        extraInfo = builder.extraInfo;
        footer = builder.footer;
    }

    /**
     * Mutable accumulator for CommodityDetail2: each with-method stores one value and returns the
     * same Builder for chaining, and build hands the Builder to the copying constructor.
     */
    public static class Builder {
        private String primaryKey; // 唯一ID
        private String title; // 显示标题
        private String subtitle; // 第二标题
        private String imageUrl; // 商品图片
        private String brandName; // 品牌
        private String category; // 分类
        private String shopName; // 店铺名字
        private String shopId; // 店铺ID
        private String sellerCode; // 卖家ID
        private String stockStatus; // 库存状态
        private String priceText; // 价格
        private String originalPrice; // 原价
        private String saleText; // 销量文字
        private String tagText; // 标签文字
        private String badge; // 角标
        private String rank; // 排名数字
        private String remark; // 备注
        private String extraRemark; // 额外标注
        private String commissionText; // 佣金
        private String bonusText; // 奖励
        private String levelText; // 级别
        private String linkUrl; // 跳转链接
        private String extraInfo; // 额外信息
        private String footer; // 底部信息

        /**
         * Starts with all values null.
         */
        public Builder() {
        }

        /**
         * Presets key, title and subtitle; a later withPrimaryKey, withTitle or withSubtitle call
         * replaces them.
         */
        public Builder(String primaryKey, String title, String subtitle) {
            this.primaryKey = primaryKey;
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Calling a with-method twice keeps only the last value: withRank("1") followed by
         * withRank("2") builds with rank "2".
         */
        public Builder withLevelText(String levelText) {
            this.levelText = levelText;
            return this;
        }

        public Builder withLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder withPrimaryKey(String primaryKey) {
            this.primaryKey = primaryKey;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder withExtraRemark(String extraRemark) {
            this.extraRemark = extraRemark;
            return this;
        }

        public Builder withBonusText(String bonusText) {
            this.bonusText = bonusText;
            return this;
        }

        public Builder withImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder withBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder withCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder withShopName(String shopName) {
            this.shopName = shopName;
            return this;
        }

        public Builder withShopId(String shopId) {
            this.shopId = shopId;
            return this;
        }

        public Builder withSellerCode(String sellerCode) {
            this.sellerCode = sellerCode;
            return this;
        }

        public Builder withStockStatus(String stockStatus) {
            this.stockStatus = stockStatus;
            return this;
        }

        /**
         * Stores the price text as a raw string; neither this method nor build formats or
         * validates it.
         */
        public Builder withPriceText(String priceText) {
            this.priceText = priceText;
            return this;
        }

        public Builder withSaleText(String saleText) {
            this.saleText = saleText;
            return this;
        }

        public Builder withOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
            return this;
        }

        public Builder withTagText(String tagText) {
            this.tagText = tagText;
            return this;
        }

        /**
         * Badge and rank can be set only through the Builder, because CommodityDetail2 has getters
         * but no setters for them.
         */
        public Builder withBadge(String badge) {
            this.badge = badge;
            return this;
        }

        public Builder withRank(String rank) {
            this.rank = rank;
            return this;
        }

        public Builder withRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder withExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder withFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setContentId(String value) {
            this.commissionText = value;
            return this;
        }

        /**
         * Creates a new CommodityDetail2 on each call, so two calls give two separate objects with
         * equal values; the Builder is not reset.
         */
        public CommodityDetail2 build() {
            return new CommodityDetail2(this);
        }
    }

}
