package com.mivaro.mobile.microshop.base.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * 查询会员昵称 of the logged-in member, of one kind (type "1": the group leader's name). The result
 * data is the nickname String.
 */
public class NickNameTask extends SuningJsonTask {
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/queryMemberNickName.json?type=" + type;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject result = (JSONObject) response;
        JSONObject head = result == null ? null : result.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        JSONObject data = result.optJSONObject("data");
        return new BasicNetResult(true, data == null ? "" : data.optString("nickName"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
