/*
 * Requests picture data for one or more commodities and wraps the JSON reply in a
 * FavoriteGoodsParser. A caller fills the request fields through setParams. The base JSON task
 * then builds the request from getUrl, getRequestBody and getMethod, and the reply comes back
 * through onNetResponse or onNetErrorResponse.
 */
package com.mivaro.mobile.microshop.grade.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.grade.data.FavoriteGoodsParser;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FavoritePicTask extends SuningJsonTask {
    String cityCode;
    String commodities;
    String picWidth;
    String picHeight;
    String source;
    boolean needPrice;

    @Override
    public SuningNetResult onNetResponse(Object result) {
        // The cast accepts null, which then reaches the null branch of parseResponse; any other
        // non-JSONObject type throws ClassCastException here.
        return parseResponse((JSONObject) result);
    }

    /**
     * Must be called before the task runs, or getRequestBody sends null values; cmmdtyCode is
     * stored as commodities.
     */
    public void setParams(String cityCode, String cmmdtyCode, String picWidth, String picHeight) {
        this.cityCode = cityCode;
        this.commodities = cmmdtyCode;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }


    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/favoriteCmmdtyPic.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("commodities", commodities));
        // These two values are fixed for every request; only the four fields set by setParams
        // vary.
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        SuningNetResult result;
        if (response == null) {
            // A null reply is reported as a business exception under MainActivity before failing.
            // A network error in onNetErrorResponse fails the same way but without a report.
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class
                    , "tk_sy_cms_favorite", "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
            result = new BasicNetResult(false, "");
        } else {
            FavoriteGoodsParser favoriteGoodsParser = new FavoriteGoodsParser(response, source, needPrice);
            result = new BasicNetResult(true, favoriteGoodsParser);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
