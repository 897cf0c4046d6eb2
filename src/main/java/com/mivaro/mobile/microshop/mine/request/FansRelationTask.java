/*
 * Requests one page of fan relations and wraps the reply's "data" array in a
 * MarketMemberDetailBean. setPaging supplies the currentIndex and pageSize strings that
 * getRequestBody sends. The reply is accepted only when head.successFlg reads "1"; otherwise
 * head.errorMsg becomes the failure message. Transport errors become a failed result with an empty
 * message.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.MarketMemberDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
粉丝查询接口
 */

public class FansRelationTask extends SuningJsonTask {
    /**
     * Kept as strings and sent as given; paging values are not checked or converted here.
     */
    String currentIndex;
    String pageSize;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setPaging(String currentIndex, String pageSize) {
        this.currentIndex = currentIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl+"fans/queryValidFansRelation.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("currentIndex", currentIndex));
        postParams.add(new BasicNameValuePair("pageSize", pageSize));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }



        // A reply without a head object fails with no message, even if data is present.
        JSONObject head=json.optJSONObject("head");
        if (head==null){
            return new BasicNetResult(false);
        }else {
            if (!"1".equals(head.optString("successFlg")))
            {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }
        }

        // optJSONArray returns null when data is missing or not an array. That null is still
        // passed to the bean constructor, and the result is still marked successful.
        JSONArray results = json.optJSONArray("data");
        MarketMemberDetailBean bean=new MarketMemberDetailBean(results);
        netResult = new BasicNetResult(true, bean);

        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
