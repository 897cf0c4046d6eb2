/*
 * Loads the commodities of one ranking list. setRankCode chooses the list. getRequestBody adds
 * city and district codes plus fixed terminal, channel, picture-size and inner-refresh values.
 * parseResult reads success from head.successFlg rather than a top-level code, and builds a
 * CommodityCategory from data through CommodityListFactory.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description：排行榜商品列表请求
 */
public class RankCommoditiesTask extends SuningJsonTask {

    /**
     * Sent unchanged; the value is null if setRankCode was not called.
     */
    private String rankCode;

    public void setRankCode(String rankCode) {
        this.rankCode = rankCode;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tkRankList/private/getRankCommodities.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        NameValuePair nameValuePairCode = new BasicNameValuePair("rankCode", rankCode);
        requestBodys.add(nameValuePairCode);
        NameValuePair nameValuePairCity = new BasicNameValuePair("cityId", Utils.getDefaultCityCode());
        requestBodys.add(nameValuePairCity);
        //是否排行榜内部刷新
        NameValuePair nameInner = new BasicNameValuePair("isInnerRank", "1");
        requestBodys.add(nameInner);
        NameValuePair nameValuePairDistrict = new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode());
        requestBodys.add(nameValuePairDistrict);
        // cookieId is always sent as an empty string.
        requestBodys.add(new BasicNameValuePair("cookieId", ""));
        requestBodys.add(new BasicNameValuePair("snTerminal", "284000002007"));
        requestBodys.add(new BasicNameValuePair("channelCode", "2"));
        requestBodys.add(new BasicNameValuePair("picWidth", "600"));
        requestBodys.add(new BasicNameValuePair("picHeight", "600"));
        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // A reply without a head object fails, even if it has data.
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else if (TextUtils.equals("1", head.optString("successFlg"))) {
            JSONObject data = json.optJSONObject("data");
            // A successful head with no data object counts as success with a null payload, so
            // callers must handle null.
            if (data == null) {
                return new BasicNetResult(true, null);
            }
            CommodityCategory commodityCategory = new CommodityListFactory().createCommodityCategory(data);
            return new BasicNetResult(true, commodityCategory);
        } else {
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
