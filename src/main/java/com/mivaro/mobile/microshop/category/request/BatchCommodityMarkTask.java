/*
 * Queries marks for a batch of commodities in one call and turns the reply's data array into a
 * CommodityInfoList. The request sends the codes along with the default city and district. The
 * caller must set the codes before the body is built. parseResponse accepts the reply only when
 * its code is "1" and a data key exists.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchCommodityMarkTask extends SuningJsonTask {

    /**
     * Sent unchanged as the single "commoditys" parameter, and stays null if never set.
     */
    private String commodityCodes; // 商品编码

    @Override
    public SuningNetResult onNetResponse(Object rep) {
        return parseResponse((JSONObject) rep);
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder();
        url.append(UrlConfig.supisUrl)
                .append("/commodityMark/batchQueryCommodityMarks.do");
        return url.toString();
    }

    public void setCommodityCodes(String commodityCodes) {
        this.commodityCodes = commodityCodes;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commoditys", commodityCodes));
        // City and district are read from the app defaults when the body is built, not when the
        // codes are set.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        return params;
    }

    /**
     * A null reply, a missing or non-"1" code, or a missing data key gives a failure. A data key
     * whose value is not an array gives a success with null, for example {"code":"1","data":{}},
     * so callers must handle a null payload on success.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null){
            return new BasicNetResult(false);
        }


        if (!jsonObject.has("code")){
            return new BasicNetResult(false);
        }
        String code = jsonObject.optString("code");
        if (!TextUtils.equals("1", code)) {
            return new BasicNetResult(false);
        }
        if (!jsonObject.has("data")){
            return new BasicNetResult(false);
        }
        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        CommodityInfoList commodityInfoList = CommodityInfoList.fromJsonArray(data);
        return new BasicNetResult(true, commodityInfoList);
    }

    /**
     * Transport errors become a plain failure with an empty message, and no error detail is passed
     * on.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
