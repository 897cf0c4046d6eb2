/*
 * Commodity detail built only through parse, which maps this source's JSON keys onto the
 * BaseCommodity getters. The rate key becomes the union commission rate, ygPrice the sn price,
 * sales the monthly sales and picDetailAddress the H5 url. parse also bundles the QR code, page
 * URL and h5Url into a CarrefourShareBean for sharing.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.BaseCommodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrefourCCDetailBean extends BaseCommodity {
    private String commissionPrice; // 佣金额
    private String ygPrice; // 易购价
    private String sales; // 商品销量
    private String rate;
    private String price; // 商品售价
    private String picDetailAddress;
    private String saleStatus;

    private CarrefourShareBean carrefourShareBean;
    private List<String> commodityPic = new ArrayList<>();

    /**
     * Private, so parse is the only way to obtain an instance.
     */
    private CarrefourCCDetailBean() {
    }

    public CarrefourShareBean getCarrefourShareBean() {
        return carrefourShareBean;
    }

    @Override
    public String getUnionCommissionRate() {
        return rate;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getMonthlySales() {
        return sales;
    }

    @Override
    public String getH5Url() {
        return picDetailAddress;
    }

    @Override
    public List<String> getImageUrlList() {
        return commodityPic;
    }

    @Override
    public String getSnPrice() {
        return ygPrice;
    }

    @Override
    public String getCommodityPrice() {
        return price;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    public static CarrefourCCDetailBean parse(JSONObject root) {
        CarrefourCCDetailBean bean = new CarrefourCCDetailBean();
        bean.commodityCode = root.optString("commodityCode");
        bean.supplierCode = root.optString("supplierCode");
        bean.commissionPrice = root.optString("commissionPrice");
        bean.ygPrice = root.optString("ygPrice");
        bean.sales = root.optString("sales");
        bean.rate = root.optString("rate");
        bean.price = root.optString("price");
        bean.picDetailAddress = root.optString("picDetailAddress");
        bean.commodityName = root.optString("commodityName");
        bean.saleStatus = root.optString("saleStatus");
        JSONArray picJson = root.optJSONArray("commodityPicList");
        if (picJson != null) {
            // Reads only the first four array slots. optString returns an empty string for an
            // empty slot or one past the end, and the check skips it, so the array ["a", "", "b"]
            // gives the list [a, b].
            for (int i = 0; i < 4; i++) {
                String s = picJson.optString(i);
                if (!TextUtils.isEmpty(s)) {
                    bean.commodityPic.add(s);
                }
            }
        }

        String spQRCode = root.optString("spQrCode");
        String spPageUrl = root.optString("spPageUrl");
        String shortUrl = root.optString("h5Url");
        // The command URL is always the empty string here. The h5Url key feeds the share bean's
        // short URL, not getH5Url.
        bean.carrefourShareBean = new CarrefourShareBean(spQRCode, spPageUrl, shortUrl, "");
        return bean;
    }

}
