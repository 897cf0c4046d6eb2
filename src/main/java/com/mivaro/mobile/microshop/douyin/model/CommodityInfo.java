/*
 * Product record read from one JSON object. The constructor copies the string fields with
 * optString and fills the two URL lists from the "imgs" and "itemDescUrls" arrays, and the getters
 * hand the values out unchanged. ShareInfo2 builds one of these for its nested "commodityInfo"
 * object.
 */
package com.mivaro.mobile.microshop.douyin.model;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityInfo extends BaseBean{

    // 商品标题
    protected String title;
    // 商品价格
    private String price;

    /**
     * Coupon price; ShareInfo2 prefers it over price when it is non-empty.
     */
    private String couponPrice;

    // 佣金
    private String cosFee;
    // 销量
    private String sales;
    // 详情链接
    private String detailUrl;
    // 商品封面图
    private String cover;
    // 商品图片
    private ArrayList<String> imageUrls = new ArrayList<>();

    // 商品详情图片
    private ArrayList<String> descUrls = new ArrayList<>();
    // 店铺ID
    private String shopId;
    // 店铺名称
    private String shopName;
    // 店铺评分
    private String shopScore;
    // 商品渠道
    private String channel;
    // 商品ID
    private String productId;

    public CommodityInfo(JSONObject json) {
        // A null json leaves every string field null; a missing key gives an empty string through
        // optString.
        if (json != null) {
            this.title = json.optString("title");
            this.price = json.optString("price");
            this.couponPrice = json.optString("couponPrice");
            this.cosFee = json.optString("cosFee");
            this.sales = json.optString("sales");
            this.detailUrl = json.optString("detailUrl");
            this.cover = json.optString("cover");
            this.shopId = json.optString("shopId");
            this.shopName = json.optString("shopName");
            this.shopScore = json.optString("shopScore");
            this.channel = json.optString("channel");
            this.productId = json.optString("productId");
            // optJSONArray gives null for a missing or non-array value, leaving the list empty;
            // each element is stored through optString, so non-string entries are kept in their
            // string form.
            JSONArray imgsArray = json.optJSONArray("imgs");
            if (imgsArray != null) {
                for (int i = 0; i < imgsArray.length(); i++) {
                    this.imageUrls.add(imgsArray.optString(i));
                }
            }

            JSONArray itemDescUrlsArray = json.optJSONArray("itemDescUrls");
            if (itemDescUrlsArray != null) {
                for (int i = 0; i < itemDescUrlsArray.length(); i++) {
                    this.descUrls.add(itemDescUrlsArray.optString(i));
                }
            }

        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller affect this object.
     */
    public ArrayList<String> getDescUrls() {
        return descUrls;
    }

    public String getSales() {
        return sales;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getCosFee() {
        return cosFee;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getCover() {
        return cover;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopScore() {
        return shopScore;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }
}
