/*
 * Requests one page of seckill commodities for a category and sort order, then parses the data
 * object into a CommodityPage. Callers set the category, row marker, page and sort type through
 * setQueryParams before the body is built. Fixed values complete the request: scene id, default
 * city and page size.
 */
package com.mivaro.mobile.microshop.instantkill.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.instantkill.bean.CommodityPage;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName: CommodityListTask <p>
 * Description: 查询秒杀商品列表任务 <p>
 */
public class CommodityListTask extends SuningJsonTask {
    /**
     * Category "11" is sent until setQueryParams replaces it; maxRowNum and page stay null and
     * sortType stays 0 until then.
     */
    private String categCode = "11";
    private String maxRowNum;
    private String page;
    private int sortType;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResult((JSONObject) result);
    }

    /**
     * Only overwrites the fields, so it has to be called before getRequestBody for these values to
     * go into the request.
     */
    public void setQueryParams(String categCode, String maxRowNum, String page, int sortType) {
        this.categCode = categCode;
        this.maxRowNum = maxRowNum;
        this.page = page;
        this.sortType = sortType;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/secondKill/querySnSecondKillCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<>();
        parameter.add(new BasicNameValuePair("categCode", categCode));
        parameter.add(new BasicNameValuePair("sceneIds", "B1079"));
        parameter.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        parameter.add(new BasicNameValuePair("page", page));
        parameter.add(new BasicNameValuePair("sortType", String.valueOf(sortType)));
        // The page size is fixed at 20 items per request.
        parameter.add(new BasicNameValuePair("size", "20"));//每页个数
        parameter.add(new BasicNameValuePair("maxRowNum",maxRowNum));
        return parameter;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null)
            return new BasicNetResult(false);

        // Only code "1" is success; any other code, including a missing one, fails with the server
        // msg.
        String code = object.optString("code");
        if (!"1".equals(code)){
            return new BasicNetResult(false,object.optString("msg"));
        }

        // optJSONObject returns null when data is missing or not an object, which gives a failed
        // result. Otherwise CommodityPage parses it, and a missing commodities array gives an
        // empty list.
        JSONObject dataObject = object.optJSONObject("data");

        if(dataObject == null){
            return new BasicNetResult(false);
        }
        CommodityPage commodityPage = new CommodityPage(dataObject);

        return new BasicNetResult(true, commodityPage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }

}
