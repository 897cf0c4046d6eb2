/*
 * Loads a page of goods tied to one coupon rule. The constructor fixes the rule id and paging, and
 * getRequestBody adds fixed channel, city and filter values. parseResponse turns a reply with a
 * flagged head into a CommodityListResponse built from its data object.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CommodityListResponse;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RelatedGoodsTask extends SuningJsonTask {
    /**
     * 联盟礼金编码
     */
    private String couponRuleId;
    /**
     * 页码
     */
    private String page;
    /**
     * 每页显示条数
     */
    private String pageSize;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    /**
     * couponRuleId is sent as given, even if null or empty; page and pageSize become strings, so
     * (id, 2, 10) sends "2" and "10".
     */
    public RelatedGoodsTask(String couponRuleId, int page, int pageSize) {
        this.couponRuleId = couponRuleId;
        this.page = String.valueOf(page);
        this.pageSize = String.valueOf(pageSize);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "sgm/platform/relatedGoods.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("couponRuleId", couponRuleId));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("pageSize", pageSize));
        params.add(new BasicNameValuePair("ch", "app"));
        // The city code is read when the body is built, not when the task is constructed.
        params.add(new BasicNameValuePair("city", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("st", "0"));
        params.add(new BasicNameValuePair("unpromoted", "1"));

        return params;
    }

    /**
     * Success needs head and data to be JSON objects and head to hold a non-empty successFlg; any
     * non-empty flag text passes. Only the data object reaches CommodityListResponse. Every other
     * shape, including a null reply, gives a failed result with null data.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        //解析
        if (jsonObject == null) {
            return new BasicNetResult(false, null);
        }

        if (jsonObject.has("head") && jsonObject.optJSONObject("head") != null
                && jsonObject.has("data") && jsonObject.optJSONObject("data") != null) {
            JSONObject jsonObjectHead = jsonObject.optJSONObject("head");
            if (jsonObjectHead != null && jsonObjectHead.has("successFlg") && !TextUtils.isEmpty(jsonObjectHead.optString("successFlg"))) {
                JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                CommodityListResponse response = new CommodityListResponse(jsonObjectData);

                return new BasicNetResult(true, response);
            }
        }

        return new BasicNetResult(false, null);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors give a failed result carrying an empty string rather than null.
        return new BasicNetResult(false, "");
    }
}
