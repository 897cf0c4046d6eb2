/*
 * Plain data holder for one shared product: a target share group id, a numeric product type,
 * image, page and logo URLs, a start and end time, and name, description, price, progress and
 * discount text. Every field is private, and each is reached through one getter and one setter
 * that read or write it directly, with no checks or conversion.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct;

public class GroupProductInfo {

    private String shareGroupId;
    /**
     * Left unset, this is 0, and the start and end times below are 0 too.
     */
    private int productType;
    private String productImageUrl;
    private long productStartTime;
    private long productEndTime;
    private String productName;
    private String productDesc;
    /**
     * The price, progress and discount values are kept as strings, so this class does no number
     * parsing, formatting or range checks on them; callers get back exactly what they stored,
     * including null.
     */
    private String productPrice;
    private String productSNPrice;
    private String productProgress;
    private String productDiscount;
    private String productUrl;
    private String logoUrl;
    /**
     * Read and written only through getPs and setPs below.
     */
    private String ps;

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getShareGroupId() {
        return shareGroupId;
    }

    /**
     * This pair is spelled getProducType and setProducType, so bean-style tools that derive
     * property names from accessors see a property named producType, not productType.
     */
    public int getProducType() {
        return productType;
    }

    public void setProducType(int productType) {
        this.productType = productType;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public long getProductStartTime() {
        return productStartTime;
    }

    public void setProductStartTime(long productStartTime) {
        this.productStartTime = productStartTime;
    }

    public long getProductEndTime() {
        return productEndTime;
    }

    public void setProductEndTime(long productEndTime) {
        this.productEndTime = productEndTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductSNPrice() {
        return productSNPrice;
    }

    public void setProductSNPrice(String productSNPrice) {
        this.productSNPrice = productSNPrice;
    }

    public String getProductProgress() {
        return productProgress;
    }

    public void setProductProgress(String productProgress) {
        this.productProgress = productProgress;
    }

    public String getProductDiscount() {
        return productDiscount;
    }

    public void setProductDiscount(String productDiscount) {
        this.productDiscount = productDiscount;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    /**
     * The only setter for shareGroupId, placed apart from its getter near the top.
     */
    public void setShareGroupId(String shareGroupId) {
        this.shareGroupId = shareGroupId;
    }
}
