/*
 * Fetches one page of messages for a category and parses the response's top-level msgUrl together
 * with its "messages" array into UnionMessageList items. The request sends currIndex as the page
 * position and always asks for 20 items.
 */
package com.mivaro.mobile.microshop.message.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.message.bean.UnionMessageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageListRequest extends BaseJsonTask {

    /**
     * Stays 0 when setCurrIndex is never called, so an unset request sends "0".
     */
    private int currIndex;
    private String categoryId;

    @Override
    protected Object parseData(JSONObject response) {
        return parseMessageList(response);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    /**
     * parseData delegates here. The response's single msgUrl is handed to the parser along with
     * the whole messages array.
     */
    protected List<UnionMessageList> parseMessageList(JSONObject response) {
        return UnionMessageList.parseUnionMessageLists(response.optString("msgUrl"),response.optJSONArray("messages"));
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("categoryId", categoryId));
        nameValuePairs.add(new BasicNameValuePair("currIndex", currIndex + ""));
        // The size is fixed at "20"; no setter changes it.
        nameValuePairs.add(new BasicNameValuePair("size", "20"));
        return nameValuePairs;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "message/queryMessages.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
