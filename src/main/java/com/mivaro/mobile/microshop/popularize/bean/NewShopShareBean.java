/*
 * Commodity share bean that only parse can build. It matches NewShopDetailBean's field mapping but
 * has no video fields. getSnPrice returns the JSON "ygPrice". The QR code, page URL and short URL
 * are exposed as public fields. parse copies those same strings into a CarrefourShareBean, so both
 * ways give the same values right after parsing.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.BaseCommodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewShopShareBean extends BaseCommodity {

    /**
     * Non-null after parse. It receives the spQRCode, spPageUrl and shortUrl values set just
     * before it in parse.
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
     * 易购价
     */
    private String ygPrice;
    /**
     * 售价
     */
    private String price;
    /**
     * 月销量
     */
    private String sales;

    private String picDetailAddress;

    /**
     * 商品图片Urls
     */
    private List<String> commodityPic = new ArrayList<String>();

    /**
     * Public and writable. Reassigning these after parse does not change the values already passed
     * to carrefourShareBean.
     */
    public String spQRCode;

    public String spPageUrl;

    /**
     * Holds the JSON "h5Url", not a shortened form of picDetailAddress.
     */
    public String shortUrl;

    public String commandUrl;

    /**
     * Private, so parse is the only way to get an instance.
     */
    private NewShopShareBean() {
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
        // Comes from JSON "picDetailAddress". "h5Url" goes to shortUrl instead.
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
     * 易购价
     */
    @Override
    public String getSnPrice() {
        // Gives the JSON "ygPrice" as the suning price.
        return ygPrice;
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

    /**
     * jsonObject must be non-null. optString turns missing keys into "", so the String fields set
     * here are never null.
     */
    public static NewShopShareBean parse(JSONObject jsonObject) {
        NewShopShareBean bean = new NewShopShareBean();
        bean.commodityCode = jsonObject.optString("commodityCode");
        bean.supplierCode = jsonObject.optString("supplierCode");
        bean.commissionPrice = jsonObject.optString("commissionPrice");
        bean.ygPrice = jsonObject.optString("ygPrice");
        bean.sales = jsonObject.optString("sales");
        bean.rate = jsonObject.optString("rate");
        bean.price = jsonObject.optString("price");
        bean.picDetailAddress = jsonObject.optString("picDetailAddress");
        bean.commodityName = jsonObject.optString("commodityName");
        bean.saleStatus = jsonObject.optString("saleStatus");
        JSONArray picArray = jsonObject.optJSONArray("commodityPicList");
        if (picArray != null) {
            // At most four URLs are kept. Missing indexes give "" and are skipped, so [] or a
            // one-entry array both work.
            for (int i = 0; i < 4; i++) {
                String tempUrl = picArray.optString(i);
                if (!TextUtils.isEmpty(tempUrl)) {
                    bean.commodityPic.add(tempUrl);
                }
            }
        }

        bean.spQRCode = jsonObject.optString("spQrCode");
        bean.spPageUrl = jsonObject.optString("spPageUrl");
        bean.shortUrl = jsonObject.optString("h5Url");
        // The order matters: the share bean gets the public fields just assigned above, with an
        // empty last argument.
        bean.carrefourShareBean = new CarrefourShareBean(bean.spQRCode,bean.spPageUrl,bean.shortUrl,"");
        return bean;
    }
}
