/*
 * Calls the same recommend commodity endpoint, with the same parameters, as
 * RecommendCategoryGoodsTask. The difference is that it converts the data object into a
 * RowLimitedCommodityList through CommodityListFactory. setParams supplies category, row count and
 * page, and city and district come from Utils defaults when the body is built. Every failure,
 * including a code other than "1", carries no message payload.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.RowLimitedCommodityList;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendGoodsTask extends SuningJsonTask {

    /**
     * All three stay null until setParams is called; after that they are sent unchanged as
     * strings.
     */
    private String categoryCode;
    private String maxRowNum;
    private String currentPage;

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    public void setParams(String categoryCode, String maxRowNum, String currentPage) {
        this.categoryCode = categoryCode;
        this.maxRowNum = maxRowNum;
        this.currentPage = currentPage;
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        // Same path as RecommendCategoryGoodsTask; only the parsing of the reply differs.
        buffer.append(AppConfig.UrlConfig.sumisUrl).append("tuike/pg/recommend/queryCommodityInfo.do");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        parames = new ArrayList<NameValuePair>();
        // The device id, channel code and picture parameters are fixed literals.
        parames.add(new BasicNameValuePair("deviceId", "deviceid"));
        parames.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parames.add(new BasicNameValuePair("channelCode", "2"));
        parames.add(new BasicNameValuePair("categoryCode", categoryCode));
        parames.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        parames.add(new BasicNameValuePair("picType", "0"));
        parames.add(new BasicNameValuePair("picLocation", "2"));
        parames.add(new BasicNameValuePair("picWidth", "250"));
        parames.add(new BasicNameValuePair("picHeight", "250"));
        // For example, setParams("12", "20", "1") sends maxRowNum 20 and currentPage 1 for
        // category 12.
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
            // Unlike in RecommendCategoryGoodsTask, the server msg is dropped here, so this
            // failure looks the same as every other failure of this task.
            return new BasicNetResult(false);
        }

        JSONObject jo = object.optJSONObject("data");
        if (jo == null) {
            return new BasicNetResult(false);
        }
        // A new factory is created for each response and builds the list from the data object.
        CommodityListFactory commodityListFactory = new CommodityListFactory();
        RowLimitedCommodityList rowLimitedCommodityList = commodityListFactory.createRowLimitedCommodityList(jo);

        // Returns success with whatever list the factory produced.
        return new BasicNetResult(true, rowLimitedCommodityList);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
