package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

/**
 * 商品信息
 */
public class StoreInfo$Commodity extends BaseObject {
    private static final long serialVersionUID = 2268680333866272613L;
    /**
     * 商品ID
     */
    public String id;
    /**
     * 商品Code
     */
    public String partNumber;
    /**
     * 是否苏宁自营
     */
    public String selfSupport;
    
    public String merchant;
    public String ebuyPrice;
    public String salePrice;
    public String commission;
    public String imgUrl;
    /**
     * 商品Name
     */
    public String name;
    /**
     * 自定义排序
     */
    public String sequence;

    /**
     * 卖点
     */
    public String commoditySellingPoint;
    public String isAdd;
    /**
     * 价格类型
     */
    public String priceType;
    /**
     * 商品子编码
     */
    public String commoditySubCode;
    
    public StoreInfo$Commodity() {

    }

    /**
     * merchant comes before selfSupport here, unlike the field order. Every argument is a String,
     * so a swap compiles.
     */
    public StoreInfo$Commodity(String id, String partNumber, String merchant, String selfSupport,
            String ebuyPrice, String salePrice, String commission, String imgUrl, String name, String sequence,
            String commoditySellingPoint, String isAdd, String priceType, String commoditySubCode) {
        this.id = id;
        this.partNumber = partNumber;
        this.merchant = merchant;
        this.selfSupport = selfSupport;
        this.ebuyPrice = ebuyPrice;
        this.salePrice = salePrice;
        this.commission = commission;
        this.imgUrl = imgUrl;
        this.name = name;
        this.sequence = sequence;
        this.commoditySellingPoint = commoditySellingPoint;
        this.isAdd = isAdd;
        this.priceType = priceType;
        this.commoditySubCode = commoditySubCode;
    }

    /**
     * Only the exact string "1" adds the prefix. A selfSupport of null, "0" or "true" gives the
     * bare name. With "1", name "TV" gives "【苏宁自营】TV", and a null name gives the prefix followed
     * by "null".
     */
    public String getSelfName() {
        return "1".equals(selfSupport) ? "【苏宁自营】" + name : name;
    }

}
