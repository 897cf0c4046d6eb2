/*
 * Requests the exclusive activity details and wraps the data object in an
 * ExclusiveHighCommissionBean. The bean is stamped with the customer number the caller gave
 * through setCustNum. The request has no body, so custNum goes only into the result, not to the
 * server. Failed results carry an empty string.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.ExclusiveHighCommissionBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取专享活动详情
 *
 */
public class ExclusiveActivityTask extends SuningJsonTask {
    private String custNum;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    /**
     * Must be set before the response is parsed; if it was never set, the bean gets a null
     * custNum.
     */
    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }


    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "mechanism/private/activiteInfo.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject result) {
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false, "");
        }
        ExclusiveHighCommissionBean bean = new ExclusiveHighCommissionBean(data);
        bean.setCustNum(custNum);
        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
