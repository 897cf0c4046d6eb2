/*
 * Requests the category list for one customer number and turns the response's "categoris" array
 * into UnionMessage objects. Parsing also caches the raw array.
 */
package com.mivaro.mobile.microshop.message.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.message.bean.UnionMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryListRequest extends BaseJsonTask {

    private String custNum;

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    @Override
    protected Object parseData(JSONObject response) {
        // If the response lacks the array, optJSONArray gives null, so the result is null and the
        // cache is left unchanged.
        return UnionMessage.parseUnionMessages(response.optJSONArray("categoris"));
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // custNum is the only body parameter and is read when the body is built, so setCustNum has
        // to come first.
        nameValuePairs.add(new BasicNameValuePair("custNum", custNum));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "message/queryCategorys.json";
    }

    @Override
    public int getMethod() {
        // Returns method code 0, the same value the other two requests here use.
        return 0;
    }
}
