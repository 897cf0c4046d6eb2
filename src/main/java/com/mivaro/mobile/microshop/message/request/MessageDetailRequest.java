/*
 * Fetches one message's detail, passing the id in the URL query instead of a request body. It
 * parses the response's "message" object into a UnionMessageDetail.
 */
package com.mivaro.mobile.microshop.message.request;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.message.bean.UnionMessageDetail;

import org.json.JSONObject;

public class MessageDetailRequest extends BaseJsonTask {

    private String messageId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    protected Object parseData(JSONObject response) {
        // A missing "message" object makes this return null.
        UnionMessageDetail detail = UnionMessageDetail.parseUnionMessageDetail(response.optJSONObject("message"));
        return detail;
    }

    @Override
    public String getUrl() {
        // messageId is read when the URL is built, so setMessageId has to come first.
        return UrlConfig.sumisUrl + "message/queryMessage" + "?messageId=" + messageId;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
