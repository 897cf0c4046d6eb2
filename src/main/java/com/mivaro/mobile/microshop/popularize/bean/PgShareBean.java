/*
 * Carries a product's share data: names and prices, commission, shop details, share and
 * mini-program links, and coupon and cash-gift values. Almost all of it is strings; fromType,
 * isUseOldCoupon and couponInfoBean are the exceptions. It extends ProductDetailBean and reuses
 * that class's commodityName, commodityPrice and commissionPrice fields. It keeps mark, the shop
 * values and the coupon display values in fields of its own, behind accessors that override the
 * inherited ones. A bean is either built empty and filled through setters, or built by the
 * eight-argument constructor. No method here parses, formats or checks a value: each accessor
 * stores or returns its field exactly as given.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;

public class PgShareBean extends ProductDetailBean {
    /** 微信使用的链接*/
    private String wxQrcodeUrl;
    private String commandUrl;

    /** 是否支持小程序跳转 */
    private String isSupportBySp;
    /** 小程序的跳转类型 */
    private String spType;
    /** 微信分享链接 */
    private String spShareUrl;
    /** 小程序跳转链接 */
    private String spPageUrl;
    /********************** 活动主图 start ***********************/
    /** 文本分享链接短链 */
    private String textShareUrl;
    private String superPrice;
    /** 预计到手价 */
    private String arrivalPrice;
    /***********************end ***********************/
    private String shopName;
    /** 提示信息 */
    private String mark;
    private String shopDetails;
    private String shopPic;
    private String shopUrl;
    private String pgCommodityPrice;
    private String commission;
    private String targetUrl;
    private String imgList;
    private String isFreeShipping;
    /** 小程序来源 */
    private String origin;
    private String wxQrCachePath;
    /**
     * This is a primitive, so a bean from either constructor starts at 0 here, not null.
     */
    private int fromType;

    private String couponShowType;
    private String couponText;
    private String couponspecialprice;
    /**
     * The setter and getter pass the same CommodityCoupon object in and out without copying it, so
     * changes made through the returned object show up in this bean.
     */
    private CommodityCoupon couponInfoBean;
    /**
     * This defaults to false. Its accessors are isUseOldCoupon() and setUseOldCoupon(), so the
     * setter name drops the field's "is" prefix.
     */
    private boolean isUseOldCoupon;
    private String cashGiftPrice;

    /**
     * This override keeps the value in this class's own mark field and never calls super. The shop
     * accessors and the couponShowType/couponText accessors below follow the same pattern.
     */
    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    public void setCommandUrl(String commandUrl) {
        this.commandUrl = commandUrl;
    }

    @Override
    public String getShopName() {
        return shopName;
    }

    @Override
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    @Override
    public String getShopDetails() {
        return shopDetails;
    }

    @Override
    public void setShopDetails(String shopDetails) {
        this.shopDetails = shopDetails;
    }

    @Override
    public String getShopPic() {
        return shopPic;
    }

    @Override
    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    @Override
    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getSpShareUrl() {
        return spShareUrl;
    }

    public void setSpShareUrl(String spShareUrl) {
        this.spShareUrl = spShareUrl;
    }

    public String getTextShareUrl() {
        return textShareUrl;
    }

    public void setTextShareUrl(String textShareUrl) {
        this.textShareUrl = textShareUrl;
    }

    public String getSuperPrice() {
        return superPrice;
    }

    public void setSuperPrice(String superPrice) {
        this.superPrice = superPrice;
    }

    public String getArrivalPrice() {
        return arrivalPrice;
    }

    public void setArrivalPrice(String arrivalPrice) {
        this.arrivalPrice = arrivalPrice;
    }

    /**
     * Leaves every reference field null, fromType at 0 and isUseOldCoupon false until setters run.
     */
    public PgShareBean() {
    }

    /**
     * commodityName, commodityPrice and commissionPrice are inherited fields assigned directly;
     * the other five belong to this class. Every field not listed, such as mark, the shop values,
     * the links and the coupons, stays null. Because super() runs first, superclass construction
     * cannot overwrite these eight assignments.
     */
    public PgShareBean(String commodityName, String commodityPrice, String pgCommodityPrice, String commission,
                       String commissionPrice, String targetUrl, String imgList, String isFreeShipping) {
        super();
        this.commodityName = commodityName;
        this.commodityPrice = commodityPrice;
        this.pgCommodityPrice = pgCommodityPrice;
        this.commission = commission;
        this.commissionPrice = commissionPrice;
        this.targetUrl = targetUrl;
        this.imgList = imgList;
        this.isFreeShipping = isFreeShipping;
    }

    /**
     * Unlike the shop accessors, this override reads and writes the inherited commodityName field,
     * which is the same one the eight-argument constructor sets.
     */
    @Override
    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public void setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    public String getPgCommodityPrice() {
        return pgCommodityPrice;
    }

    public void setPgCommodityPrice(String pgCommodityPrice) {
        this.pgCommodityPrice = pgCommodityPrice;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * commissionPrice is also an inherited field, so this pair and the constructor share one
     * value.
     */
    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImgList() {
        return imgList;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getWxQrcodeUrl() {
        return wxQrcodeUrl;
    }

    public void setWxQrcodeUrl(String wxQrcodeUrl) {
        this.wxQrcodeUrl = wxQrcodeUrl;
    }

    public String getIsSupportBySp() {
        return isSupportBySp;
    }

    public void setIsSupportBySp(String isSupportBySp) {
        this.isSupportBySp = isSupportBySp;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getWxQrCachePath() {
        return wxQrCachePath;
    }

    public void setWxQrCachePath(String wxQrCachePath) {
        this.wxQrCachePath = wxQrCachePath;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * The coupon display type and text are held apart from couponInfoBean, so setting one of them
     * leaves the other unchanged.
     */
    @Override
    public String getCouponShowType() {
        return couponShowType;
    }

    @Override
    public void setCouponShowType(String couponShowType) {
        this.couponShowType = couponShowType;
    }

    @Override
    public String getCouponText() {
        return couponText;
    }

    @Override
    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponspecialprice() {
        return couponspecialprice;
    }

    public void setCouponspecialprice(String couponspecialprice) {
        this.couponspecialprice = couponspecialprice;
    }

    public CommodityCoupon getCouponInfoBean() {
        return couponInfoBean;
    }

    public void setCouponInfoBean(CommodityCoupon couponInfoBean) {
        this.couponInfoBean = couponInfoBean;
    }

    public boolean isUseOldCoupon() {
        return isUseOldCoupon;
    }

    public void setUseOldCoupon(boolean useOldCoupon) {
        isUseOldCoupon = useOldCoupon;
    }

    public String getCashGiftPrice() {
        return cashGiftPrice;
    }

    public void setCashGiftPrice(String cashGiftPrice) {
        this.cashGiftPrice = cashGiftPrice;
    }

    /**
     * cashGiftCouponPrice and cashGiftId are declared at the end of the class and are filled only
     * through these setters; neither constructor touches them.
     */
    public String getCashGiftCouponPrice() {
        return cashGiftCouponPrice;
    }

    public void setCashGiftCouponPrice(String cashGiftCouponPrice) {
        this.cashGiftCouponPrice = cashGiftCouponPrice;
    }

    public String getCashGiftId() {
        return cashGiftId;
    }

    public void setCashGiftId(String cashGiftId) {
        this.cashGiftId = cashGiftId;
    }

    private String cashGiftCouponPrice;
    private String cashGiftId;
}
