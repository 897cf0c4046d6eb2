/*
 * Fetches combined promotion info and picture data for one commodity and wraps the whole reply in
 * a ProductDetailBean. setParams must provide every request field, including a city code chosen by
 * the caller instead of the default one that other tasks read. Network failures are reported
 * through BusiExceptionUtil before an empty failure result is returned.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.popularize.CommodityActivity;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品推广信息合并页面
 */
public class PromotionPicTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    /**
     * This value is sent as its decimal text under isIndepent, so 1L becomes "1".
     */
    private long independent;
    /**
     * One value sets both picture dimensions: picSize 400 sends picWidth "400" and picHeight
     * "400".
     */
    private int picSize;

    public PromotionPicTask() {
    }

    public void setParams(String commodityCode, String supplierCode, String cityCode, long independent, int picSize) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.cityCode = cityCode;
        this.independent = independent;
        this.picSize = picSize;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("commodityCode", commodityCode));
        nameValuePairs.add(new BasicNameValuePair("supplierCode", supplierCode));
        nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));
        nameValuePairs.add(new BasicNameValuePair("isIndepent", independent + ""));
        nameValuePairs.add(new BasicNameValuePair("picWidth", picSize + ""));
        nameValuePairs.add(new BasicNameValuePair("picHeight", picSize + ""));
        return nameValuePairs;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if(jsonObject == null){
            return new BasicNetResult(false);
        }
        // Apart from the null check, no status field is inspected. Any non-null reply counts as
        // success and is parsed by ProductDetailBean with both flags false.
        ProductDetailBean bean = new ProductDetailBean(jsonObject, false, false);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // This rebuilds the same URL as getUrl for the report, so the two must be changed
        // together.
        String url = AppConfig.UrlConfig.sucsUrl + "/api/tuike/cmmdty/promotionInfoPic.json";
        // The report is attributed to CommodityActivity rather than to this task, with a fixed
        // code string and message.
        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivity.class,url,"tkapp-1206-2001","调用商品推广信息页面商品与图片合并接口失败");
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }
}
