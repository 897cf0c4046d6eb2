/*
 * Commodity detail bean that only parse can build. parse copies JSON values into the inherited
 * code and name fields and into the local price, rate, sales, status and video fields. It then
 * wraps the share fields in a CarrefourShareBean. The overridden getters map BaseCommodity's
 * accessors onto these fields. For example, getSnPrice returns linePrice, and getH5Url returns
 * picDetailAddress rather than the JSON "h5Url".
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.BaseCommodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewShopDetailBean extends BaseCommodity {

    /**
     * Built by parse from "spQrCode", "spPageUrl", "h5Url" and an empty fourth argument, so it is
     * non-null after parsing.
     */
    private CarrefourShareBean carrefourShareBean;

    /**
     * 佣金比例
     */
    private String rate;
    /*
     * 判断商品是否已上下架
     */
    private String saleStatus;
    /**
     * 预计收益
     */
    private String commissionPrice;
    /**
     * 售价
     */
    private String price;
    private String linePrice;
    /**
     * 月销量
     */
    private String sales;

    private String picDetailAddress;

    /**
     * 商品图片Urls
     */
    private List<String> commodityPic = new ArrayList<String>();

    private String videoUrl;

    private String videoTime;

    /**
     * Private, so parse is the only way to get an instance.
     */
    private NewShopDetailBean() {
    }

    public CarrefourShareBean getCarrefourShareBean() {
        return carrefourShareBean;
    }

    /**
     * 佣金比例
     */
    @Override
    public String getUnionCommissionRate() {
        return rate;
    }

    /**
     * 预计收益
     */
    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    /**
     * 月销量
     */
    @Override
    public String getMonthlySales() {
        return sales;
    }

    /**
     * H5url
     */
    @Override
    public String getH5Url() {
        // Comes from JSON "picDetailAddress". The JSON "h5Url" only goes into carrefourShareBean.
        return picDetailAddress;
    }

    /**
     * 图片链接
     */
    @Override
    public List<String> getImageUrlList() {
        return commodityPic;
    }

    /**
     * Gives the JSON "linePrice" as the suning price.
     */
    @Override
    public String getSnPrice() {
        return linePrice;
    }

    /**
     * 商品价格
     */
    @Override
    public String getCommodityPrice() {
        return price;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getVideoPlayUrl() {
        return videoUrl;
    }

    @Override
    public String getVideoTime() {
        return videoTime;
    }

    /**
     * jsonObject must be non-null. optString turns missing keys into "", so every String field
     * this class declares is non-null after parsing.
     */
    public static NewShopDetailBean parse(JSONObject jsonObject) {
        NewShopDetailBean bean = new NewShopDetailBean();
        bean.commodityCode = jsonObject.optString("commodityCode");
        bean.supplierCode = jsonObject.optString("supplierCode");
        bean.commissionPrice = jsonObject.optString("commissionPrice");
        bean.linePrice = jsonObject.optString("linePrice");
        bean.sales = jsonObject.optString("sales");
        bean.rate = jsonObject.optString("rate");
        bean.price = jsonObject.optString("price");
        bean.picDetailAddress = jsonObject.optString("picDetailAddress");
        bean.commodityName = jsonObject.optString("commodityName");
        bean.saleStatus = jsonObject.optString("saleStatus");

        JSONArray picArray = jsonObject.optJSONArray("commodityPicList");
        if (picArray != null) {
            // Reads only indexes 0 to 3. A missing index gives "" and is skipped, so shorter
            // arrays are fine. For example, ["a", "", "b"] yields [a, b], and a six-entry array
            // keeps no more than its first four.
            for (int i = 0; i < 4; i++) {
                String tempUrl = picArray.optString(i);
                if (!TextUtils.isEmpty(tempUrl)) {
                    bean.commodityPic.add(tempUrl);
                }
            }
        }
        bean.videoUrl = jsonObject.optString("videoUrl");
        bean.videoTime = jsonObject.optString("videoTime");
        String spQrCode = jsonObject.optString("spQrCode");
        String spPageUrl = jsonObject.optString("spPageUrl");
        String h5Url = jsonObject.optString("h5Url");
        // The share bean gets the raw QR code, page URL and h5 URL, plus an empty string as its
        // last argument.
        bean.carrefourShareBean = new CarrefourShareBean(spQrCode,spPageUrl,h5Url,"");
        return bean;
    }
}
