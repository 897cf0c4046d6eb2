/*
 * Contract for shareable content, all as strings: title, long link, image, marketing activity link
 * and type, QR flag, QR code, and item id.
 */
package com.mivaro.mobile.microshop.popularize.bean;

/**
 * 分享实体对象接口
 */
public interface IToShareInfo {

    /**
     * 商品标题
     */
    String getTopic();

    /**
     * 长链接
     */
    String getShareUrl();

    /**
     * 图片链接
     */
    String getImg();

    /**
     * 营销活动长链接
     */
    String getActivityUrl();

    /**
     * 营销活动类型
     */
    String getActivityType();

    String getQrFlag();

    /**
     * 二维码
     */
    String getSpQrCode();

    /**
     * 商品id
     */
    String getId();
}
