/*
 * Holds the settings of one ranking-list template as plain fields with getters and setters. These
 * cover its id and name, colors for the module and the category tabs, the list of category flags,
 * and text and images for the commodity, share and report screens. Nothing is parsed or checked
 * here, and every value is stored exactly as its setter receives it.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.List;

/**
 * All fields start null and no constructor fills them, so readers must handle null for any value
 * that was never set.
 */
public class RankListTemplateBean {
    private String id;
    private String name;
    private String moudleBgColor;
    private String categorySelectColor;
    /**
     * titleCategoryColorFlag, isMultiShare and isAddCart are strings rather than booleans.
     * Whatever text a caller sets is kept as it is, and interpreting it is left to whoever reads
     * the bean.
     */
    private String titleCategoryColorFlag;
    private String categoryBgColor;
    private List<RankCategoryBean> flags;
    private String commodityPageTitle;
    private String commodityPageImg;
    private String shareContent;
    private String shareButtonContent;
    private String shareHeadImg;
    private String isMultiShare;
    private String isAddCart;
    private String reportBgImg;
    private String userListName;

    public String getCommodityPageImg() {
        return commodityPageImg;
    }

    public void setCommodityPageImg(String commodityPageImg) {
        this.commodityPageImg = commodityPageImg;
    }

    public String getCommodityPageTitle() {
        return commodityPageTitle;
    }

    public void setCommodityPageTitle(String commodityPageTitle) {
        this.commodityPageTitle = commodityPageTitle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean. It is null until setFlags has run.
     */
    public List<RankCategoryBean> getFlags() {
        return flags;
    }

    /**
     * Stores the given reference without copying it, so a null argument makes getFlags return
     * null.
     */
    public void setFlags(List<RankCategoryBean> flags) {
        this.flags = flags;
    }

    public String getMoudleBgColor() {
        return moudleBgColor;
    }

    public void setMoudleBgColor(String moudleBgColor) {
        this.moudleBgColor = moudleBgColor;
    }

    public String getCategoryBgColor() {
        return categoryBgColor;
    }

    public void setCategoryBgColor(String categoryBgColor) {
        this.categoryBgColor = categoryBgColor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategorySelectColor() {
        return categorySelectColor;
    }

    public void setCategorySelectColor(String categorySelectColor) {
        this.categorySelectColor = categorySelectColor;
    }

    public String getTitleCategoryColorFlag() {
        return titleCategoryColorFlag;
    }

    public void setTitleCategoryColorFlag(String titleCategoryColorFlag) {
        this.titleCategoryColorFlag = titleCategoryColorFlag;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareButtonContent() {
        return shareButtonContent;
    }

    public void setShareButtonContent(String shareButtonContent) {
        this.shareButtonContent = shareButtonContent;
    }

    public String getShareHeadImg() {
        return shareHeadImg;
    }

    public void setShareHeadImg(String shareHeadImg) {
        this.shareHeadImg = shareHeadImg;
    }

    public String getIsMultiShare() {
        return isMultiShare;
    }

    public void setIsMultiShare(String isMultiShare) {
        this.isMultiShare = isMultiShare;
    }

    public String getIsAddCart() {
        return isAddCart;
    }

    public void setIsAddCart(String isAddCart) {
        this.isAddCart = isAddCart;
    }

    public String getReportBgImg() {
        return reportBgImg;
    }

    public void setReportBgImg(String reportBgImg) {
        this.reportBgImg = reportBgImg;
    }

    public String getUserListName() {
        return userListName;
    }

    public void setUserListName(String userListName) {
        this.userListName = userListName;
    }
}
