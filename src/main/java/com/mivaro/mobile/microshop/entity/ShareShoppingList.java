/*
 * Holds the text and URL of a shared shopping list; the constructor leaves shopGuideId unset, so
 * it stays null until assigned directly.
 */
package com.mivaro.mobile.microshop.entity;

/**
 * 分享清单信息
 */
public class ShareShoppingList {
    public String shopGuideId;// 导购用户id
    public String shareContent;// 分享内容
    public String shareUrl;// 分享地址

    public ShareShoppingList(String content, String url) {
        this.shareContent = content;
        this.shareUrl = url;
    }
}
