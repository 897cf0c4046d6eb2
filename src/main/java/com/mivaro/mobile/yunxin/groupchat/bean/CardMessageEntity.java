package com.mivaro.mobile.yunxin.groupchat.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CardMessageEntity implements Serializable {
    private Advertorial advertorial;
    private List<Product> products;
    private Video video;
    private int type;

    public Advertorial getAdvertorial() {
        return advertorial;
    }

    public void setAdvertorial(Advertorial advertorial) {
        this.advertorial = advertorial;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class Advertorial implements Serializable {
        private String desc;
        private List<String> imageUrls;
        private String routeUrl;
        private String title;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class Product implements Serializable {
        private String memberNum;
        private String pS;
        private List<Map<String,String>> productDiscount;
        private String productImageUrl;
        private String productName;
        private String productPrice;
        private String productUrl;
        private String shopType;
        private String businessType;
        private String productDesc;
        private long productEndTime;
        private String productSNPrice;
        private long productStartTime;
        private String productType;

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public String getPS() {
            return pS;
        }

        public void setPS(String pS) {
            this.pS = pS;
        }

        public List<Map<String,String>> getProductDiscount() {
            return productDiscount;
        }

        public void setProductDiscount(List<Map<String,String>> productDiscount) {
            this.productDiscount = productDiscount;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getShopType() {
            return shopType;
        }

        public void setShopType(String shopType) {
            this.shopType = shopType;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public long getProductEndTime() {
            return productEndTime;
        }

        public void setProductEndTime(long productEndTime) {
            this.productEndTime = productEndTime;
        }

        public String getProductSNPrice() {
            return productSNPrice;
        }

        public void setProductSNPrice(String productSNPrice) {
            this.productSNPrice = productSNPrice;
        }

        public long getProductStartTime() {
            return productStartTime;
        }

        public void setProductStartTime(long productStartTime) {
            this.productStartTime = productStartTime;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
    }

    public static class Video implements Serializable {
        private String imageUrls;
        private String routeUrl;
        private String title;
        private String videoDuration;
        private String desc;

        public String getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(String imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoDuration() {
            return videoDuration;
        }

        public void setVideoDuration(String videoDuration) {
            this.videoDuration = videoDuration;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
