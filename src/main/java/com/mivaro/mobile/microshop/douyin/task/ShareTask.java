/*
 * Requests share information for one product on a channel and wraps the reply's "data" object in a
 * ShareInfo2, passing the channel along to it. The product id and channel are set in the
 * constructor and sent as body parameters with a fixed version value. A reply counts as successful
 * only when "code" reads as "1"; anything else, and any network error, gives a failed result with
 * an empty-string payload.
 */
package com.mivaro.mobile.microshop.douyin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.douyin.model.ShareInfo2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareTask extends SuningJsonTask {
    private String productId;
    /**
     * Public and read again in parseShare, so a change after construction alters both the next
     * request body and the channel handed to ShareInfo2.
     */
    public String channel;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseShare((JSONObject) json);
    }

    public ShareTask(String productId, String channel) {
        this.productId = productId;
        this.channel = channel;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("version", "20220623"));
        // The channel is sent exactly as stored; a null value is not replaced.
        params.add(new BasicNameValuePair("channel", channel));
        return params;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/douDian/private/share.do";
    }

    public SuningNetResult parseShare(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        String code = object.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false, "");
        }
        // data is null when the reply has no "data" object, and ShareInfo2 receives that null
        // unchanged.
        JSONObject data = object.optJSONObject("data");
        ShareInfo2 model = new ShareInfo2(data, channel);
        return new BasicNetResult(true, model);
    }
}
