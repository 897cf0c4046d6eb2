package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

public class StoreInfo$BrandInfo extends BaseObject {
    
    private static final long serialVersionUID = 7712643182339421550L;

    /**
     * 收藏ID
     */
    public String collectId;
    
    /**
     * 品牌名称
     */
    public String brandName;
    
    /**
     * 品牌编码 
     */
    public String brandCode;
    
    /**
     * LOGO 
     */
    public String logo;
    
    /**
     * 背景图 
     */
    public String backgroundPic;
    
    /**
     * 开抢时间 
     */
    public String beginTime;
    
    /**
     * 剩余时间 
     */
    public int surplusTime;
    
    /**
     * 销量 
     */
    public int saleNum;
    
    /**
     * 折扣 
     */
    public String discount;
    
    /**
     * 专属Banner图片 
     */
    public String bannerPic;


    /**
     * This leaves every String null and both ints at 0.
     */
    public StoreInfo$BrandInfo() {
    }
    
    /**
     * The parameters are in alphabetical order, not field order. saleNum and surplusTime are both
     * ints, and the eight Strings share one type, so a swapped argument still compiles.
     */
    public StoreInfo$BrandInfo(
            String backgroundPic,
            String bannerPic,
            String beginTime,
            String brandCode,
            String brandName,
            String collectId,
            String discount,
            String logo,
            int saleNum,
            int surplusTime) {
        this.backgroundPic = backgroundPic;
        this.bannerPic = bannerPic;
        this.beginTime = beginTime;
        this.brandCode = brandCode;
        this.brandName = brandName;
        this.collectId = collectId;
        this.discount = discount;
        this.logo = logo;
        this.saleNum = saleNum;
        this.surplusTime = surplusTime;
    }

}
