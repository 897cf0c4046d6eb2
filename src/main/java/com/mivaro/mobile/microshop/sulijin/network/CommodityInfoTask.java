/*
 * Loads one commodity by commodity code and supplier code, both fixed at construction. The request
 * adds the default city code, the same fixed picture parameters as the link-analysis task (250 by
 * 250, type 0, location 1, isWhite 1) and origin 2. parseResult succeeds only when the code is "1"
 * and a data object is present, and that whole object is handed to GiftCommodity.parse. Null JSON,
 * any other code, missing data and network errors all fail without a message.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.sulijin.model.GiftCommodity;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommodityInfoTask extends SuningJsonTask {
    /**
     * Both codes are final and sent unchanged, so a task instance always asks for the same
     * commodity.
     */
    private final String commodityCode;
    private final String supplierCode;

    public CommodityInfoTask(String commodityCode, String supplierCode){
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmActive/private/commodityInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picType","0"));
        params.add(new BasicNameValuePair("picLocation","1"));
        params.add(new BasicNameValuePair("picWidth","250"));
        params.add(new BasicNameValuePair("picHeight","250"));
        params.add(new BasicNameValuePair("isWhite","1"));
        params.add(new BasicNameValuePair("origin","2"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    public SuningNetResult parseResult(JSONObject json){
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // A missing code reads as "" through optString and fails here.
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (null == data){
            return new BasicNetResult(false);
        }

        // The data object itself is the commodity, with no nested wrapper to unwrap.
        CommodityItem commodity = GiftCommodity.parse(data);

        // The success result carries whatever GiftCommodity.parse returns, with no further check
        // here.
        return new BasicNetResult(true,commodity);


    }



    @Override
    public int getMethod() {
        return 0;
    }
}
