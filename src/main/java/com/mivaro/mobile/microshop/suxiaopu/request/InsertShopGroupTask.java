/*
 * Creates a named group in a shop through the insShopGroup endpoint and parses the reply into a
 * TabItemBean for the new group. Both parameters are fixed at construction and sent by
 * getRequestBody as shopCode and groupName. onNetResponse routes the reply through parseResponse,
 * which checks code before it reads data.
 */
package com.mivaro.mobile.microshop.suxiaopu.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InsertShopGroupTask extends SuningJsonTask {

    private String shopCode;
    private String groupName;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * Values are stored without checks, so null or empty names go into the request pairs as given.
     */
    public InsertShopGroupTask(String shopCode, String groupName) {
        this.shopCode = shopCode;
        this.groupName = groupName;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/insShopGroup.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("groupName", groupName));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String status = json.optString("code");
        // Any code other than "1", including a missing one, gives a failure that carries msg,
        // which is the empty string when msg is absent.
        if (!"1".equals(status)) {
            return new BasicNetResult(false, json.optString("msg"));
        }

        // A missing or non-object data field gives null here, and TabItemBean receives it
        // unchanged.
        JSONObject result = json.optJSONObject("data");
        TabItemBean groupBean = new TabItemBean(result);
        return new BasicNetResult(true, groupBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
