/*
 * Sends a new nickname and reports success or failure from the reply's head. setParams stores
 * custNo and nickname, but only nickname goes into the request body. A head.successFlg of "1"
 * gives a success result with an empty payload. Any other value gives a failure carrying
 * head.errorMsg, and a reply with no head fails without a message.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyNicknameTask extends SuningJsonTask {

    private String custNo;
    private String nickname;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setParams(String custNo, String nickname) {
        this.custNo = custNo;
        this.nickname = nickname;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/modifyMemberNickName.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        postParams.add(new BasicNameValuePair("nickname", nickname));
        return postParams;
    }

    /**
     * json is dereferenced directly, so this method expects a non-null object from onNetResponse.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;

        JSONObject head=json.optJSONObject("head");
        if (head==null){
            return new BasicNetResult(false);
        }else {
            if (!"1".equals(head.optString("successFlg"))) {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }
        }
        // The payload is an empty string; the new nickname is not echoed back from the reply.
        netResult = new BasicNetResult(true,"");
        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
