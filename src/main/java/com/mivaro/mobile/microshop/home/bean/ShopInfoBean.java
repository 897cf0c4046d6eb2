/*
 * Carries a shop's profile as public serializable fields with no logic: codes, names, images,
 * landing page, description, category and labels.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {

    /**
     * 店铺ID
     */
    public String shopCode;
    /**
     * custNum has no description or accessors, and like every field here it is read and written
     * directly.
     */
    public String custNum;
    /**
     * 门店名称
     */
    public String shopName;
    /**
     * 店主
     */
    public String shopPicName;
    /**
     * 门店头像
     */
    public String headUrl;
    /**
     * 渠道编号
     */
    public String channelCode;
    /**
     * 落地页地址
     */
    public String landingPageUrl;
    /**
     * 门店情况简述
     */
    public String shopDesc;
    /**
     * 门店图片
     */
    public String shopPic;
    /**
     * 一级分类ID
     */
    public String categoryId;
    /**
     * 标签
     */
    public List<ShopLabels> labels;

}
