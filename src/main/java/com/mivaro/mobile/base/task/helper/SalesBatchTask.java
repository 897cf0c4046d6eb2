/*
 * Fetches sales figures for a batch of commodities. The caller's id string goes out as the single
 * "commoditys" parameter to the supis host, and parseResult turns the JSON reply into a result.
 * Success needs a "code" of "1" and a "data" array, which is wrapped in a SaleListBean. Anything
 * else, a null reply or a network error gives a failed BasicNetResult.
 */
package com.mivaro.mobile.base.task.helper;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品销量获取接口
 */

public class SalesBatchTask extends SuningJsonTask {

    private final String commodityIds;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        return parseResult((JSONObject) object);
    }

    public SalesBatchTask(String commodityIds) {
        this.commodityIds = commodityIds;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/sales/batchGetSales.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Sent unchanged, so any separator between the ids is whatever the caller put into the
        // string.
        nameValuePairs.add(new BasicNameValuePair("commoditys", commodityIds));
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        //请求失败，返回
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        // 判断返回码不为[1]，既为失败
        String code = jsonObject.optString("code");
        // optString turns a numeric 1 into "1", and the case-insensitive compare makes no
        // difference for digits. A missing code becomes "" and fails.
        if (!"1".equalsIgnoreCase(code)) {
            return new BasicNetResult(false);
        }

        JSONArray jsonArray = jsonObject.optJSONArray("data");

        // optJSONArray returns null when "data" is absent or not an array, so a reply with code
        // "1" can still fail here.
        if (jsonArray == null) {
            return new BasicNetResult(false);
        }

        SaleListBean saleListBean = new SaleListBean(jsonArray);

        BasicNetResult basicNetResult = new BasicNetResult(true, saleListBean);

        return basicNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
