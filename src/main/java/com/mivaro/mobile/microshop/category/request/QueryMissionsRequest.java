/*
 * Queries reward missions for a comma-separated id list that is fixed at construction.
 * joinMissionIds can build that list from commodities, and getRequestBody sends it as ids.
 * parseResponse accepts only code "1" and hands the data array to PopularizeParser. A null reply,
 * any other code and a network error all fail.
 */
package com.mivaro.mobile.microshop.category.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.base.util.CollectionUtils;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.popularize.adapter.PopularizeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryMissionsRequest extends SuningJsonTask {
    private final String ids;

    public QueryMissionsRequest(String ids) {
        this.ids = ids;
    }

    /**
     * Keeps only non-null products whose rewardFlag is "1" and whose rewardActiveId is not empty,
     * joined by commas with no trailing comma. Example: ids A (flag "1"), B (flag "0") and C (flag
     * "1") give "A,C". A null or empty list, or no matching product, gives the empty string.
     */
    public static String joinMissionIds(List<CommodityInfo> products) {
        if (CollectionUtils.isEmpty(products)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (CommodityInfo product : products) {
            if (product == null || !"1".equals(product.getRewardFlag()) || TextUtils.isEmpty(product.getRewardActiveId())) {
                continue;
            }
            if (builder.length() != 0) {
                builder.append(",");
            }
            builder.append(product.getRewardActiveId());
        }
        return builder.toString();
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "mission/batchQueryMissions.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("ids", ids));
        return pairs;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // equalsIgnoreCase changes nothing for the digit "1"; any other code, or a missing one
        // read as "", is a failure.
        if (!"1".equalsIgnoreCase(code)) {
            return new BasicNetResult(false);
        }
        JSONArray data = json.optJSONArray("data");
        // A good code without a data array still counts as success, but with a null payload that
        // callers must handle.
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        return new BasicNetResult(true, PopularizeParser.parse(data));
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
