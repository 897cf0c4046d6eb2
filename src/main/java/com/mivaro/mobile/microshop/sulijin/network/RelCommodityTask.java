/*
 * Fetches one page of commodities related to a given commodity. The commodity code, supplier code,
 * page and size are fixed in the constructor. The request sends them with origin 2. parseResult
 * succeeds when the code is "1" and a data object is present, and turns that object into a
 * CommodityListResult. Every other case, including network errors, fails without a message.
 */
package com.mivaro.mobile.microshop.sulijin.network;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.model.CommodityListResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelCommodityTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;
    private String page;
    private String size;

    /**
     * The page comes in as a string and the size as an int; both are stored as strings for the
     * request body.
     */
    public RelCommodityTask(String commodityCode,String supplierCode,String page,int size){
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.page = page;
        // A size of 20 becomes "20".
        this.size = String.valueOf(size);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgmActive/private/relCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode",commodityCode));
        params.add(new BasicNameValuePair("supplierCode",supplierCode));
        params.add(new BasicNameValuePair("suppliserCode",supplierCode));
        params.add(new BasicNameValuePair("page",page));
        params.add(new BasicNameValuePair("size",size));
        params.add(new BasicNameValuePair("origin","2"));
        return params;
    }


    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        if (!"1".equals(code)) {
            // A code other than "1", or a missing code read as "", fails without the server's
            // message.
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (null == data){
            return new BasicNetResult(false);
        }
        // The list parsing is left to CommodityListResult.parse; this method only checks the outer
        // envelope.
        CommodityListResult result = CommodityListResult.parse(data);
        return new BasicNetResult(true,result);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
