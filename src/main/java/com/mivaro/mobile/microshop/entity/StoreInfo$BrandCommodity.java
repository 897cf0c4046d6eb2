package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * 商品详情信息
 */
public class StoreInfo$BrandCommodity extends BaseObject {

    /**
     * The fixed serialVersionUID keeps previously serialized instances readable.
     */
    private static final long serialVersionUID = -3034198607423123237L;

    /**
     * 活动编码
     */
    public String activityId;
    /**
     * 总名额
     */
    public int commNum;
    
    /**
     * commission, ebuyPrice and salePrice are text with no numeric check. Nothing here keeps
     * saleNum at or below commNum.
     */
    public String commission;
    
    /**
     * 商品编码
     */
    public String commodityCode;
    
    /**
     * 商品名称
     */
    public String commodityName;
    
    /**
     * 商品子编码 
     */
    public String commoditySubCode;
    
    /**
     * 商品类型
     */
    public String commodityType;
    
    public String ebuyPrice;
    
    public String imgUrl;
    
    /**
     * 价格类型
     */
    public String priceType;
    
    /**
     * 剩余名额 
     */
    public int saleNum;
    
    public String salePrice;
    
    public String vendorCode;

    /**
     * This leaves the ints at 0 and the Strings null.
     */
    public StoreInfo$BrandCommodity() {

    }

    /**
     * commNum is the second argument and saleNum the eleventh. Both are ints, so swapping them
     * compiles without error.
     */
    public StoreInfo$BrandCommodity(String activityId, int commNum, String commission, String commodityCode, String commodityName, String commoditySubCode,
            String commodityType, String ebuyPrice, String imgUrl, String priceType, int saleNum,
            String salePrice, String vendorCode) {
        this.activityId = activityId;
        this.commNum = commNum;
        this.commission = commission;
        this.commodityCode = commodityCode;
        this.commodityName = commodityName;
        this.commoditySubCode = commoditySubCode;
        this.commodityType = commodityType;
        this.ebuyPrice = ebuyPrice;
        this.imgUrl = imgUrl;
        this.priceType = priceType;
        this.saleNum = saleNum;
        this.salePrice = salePrice;
        this.vendorCode = vendorCode;
    }

}
