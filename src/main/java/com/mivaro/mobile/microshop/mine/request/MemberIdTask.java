/*
 * Queries the member id and returns it as a MemberIdBean tagged with the customer number given
 * through setCustNo. The request body holds only the fixed pair regSource=3. custNo stays on the
 * client and is copied onto the bean after a successful parse. Success requires head.successFlg to
 * read "1"; otherwise head.errorMsg is the failure message.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.service.ebuy.bean.MemberIdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberIdTask extends SuningJsonTask {

    /**
     * Not sent with the request; it is only stamped onto the parsed bean, so it must be set before
     * the response is parsed.
     */
    private String custNo;

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/queryMemberId";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> postParams = new ArrayList<>();
        // Fixed value; MineMergeTask sends the same regSource=3 pair.
        postParams.add(new BasicNameValuePair("regSource", "3"));
        return postParams;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        SuningNetResult netResult;
        if (json == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = json.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        } else {
            if (!"1".equals(head.optString("successFlg"))) {
                return new BasicNetResult(false, head.optString("errorMsg"));
            }
        }
        // Missing data yields null here, and MemberIdBean receives it as is.
        JSONObject data = json.optJSONObject("data");
        MemberIdBean bean = new MemberIdBean(data);
        bean.setCustNo(custNo);
        netResult = new BasicNetResult(true, bean);
        return netResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
