/*
 * Loads one page of recommended commodities for a category and wraps the data object in a
 * PgFloorGoodsBean. setParams supplies category, row count and page as strings. City and district
 * come from Utils defaults when the body is built, and the remaining parameters are fixed. A reply
 * counts as success only when it has code "1" and a data object.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgFloorGoodsBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页推荐商品列表-带类目
 */
public class RecommendCategoryGoodsTask extends SuningJsonTask {

    private String categoryCode;
    private String maxRowNum;
    private String currentPage;

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    /**
     * The values are stored unchanged and sent as given; before this call all three are null.
     */
    public void setParams(String categoryCode, String maxRowNum, String currentPage) {
        this.categoryCode = categoryCode;
        this.maxRowNum = maxRowNum;
        this.currentPage = currentPage;
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.UrlConfig.sumisUrl).append("tuike/pg/recommend/queryCommodityInfo.do");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        parames = new ArrayList<NameValuePair>();
        // The device id is sent as this literal text, not as a value read from the device.
        parames.add(new BasicNameValuePair("deviceId", "deviceid"));
        parames.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parames.add(new BasicNameValuePair("channelCode", "2"));
        parames.add(new BasicNameValuePair("categoryCode", categoryCode));
        parames.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        parames.add(new BasicNameValuePair("picType", "0"));
        parames.add(new BasicNameValuePair("picLocation", "2"));
        parames.add(new BasicNameValuePair("picWidth", "250"));
        parames.add(new BasicNameValuePair("picHeight", "250"));
        // Paging comes from setParams. For example, setParams("12", "20", "1") sends maxRowNum 20
        // and currentPage 1 for category 12.
        parames.add(new BasicNameValuePair("maxRowNum", maxRowNum));
        parames.add(new BasicNameValuePair("currentPage", currentPage));
        return parames;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject object) {

        if (object == null) {
            return new BasicNetResult(false);
        }
        String code = object.optString("code");
        if (!"1".equals(code)) {
            // The server's msg becomes the failure payload; a missing msg gives an empty string.
            return new BasicNetResult(false,object.optString("msg"));
        }

        JSONObject jo = object.optJSONObject("data");
        // A reply with code "1" but no data object still fails, and carries no message.
        if (jo == null) {
            return new BasicNetResult(false);
        }
        PgFloorGoodsBean pgFloorGoodsBean = new PgFloorGoodsBean(jo);
        return new BasicNetResult(true, pgFloorGoodsBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
