/*
 * Asks the server whether the new member popup should be shown and returns the reply as an
 * IsNewCustomBean. The request carries no parameters, so it is identified by its URL alone. A code
 * of "1" gives success with a bean mapped from the whole response.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.IsNewCustomBean;
import com.mivaro.mobile.microshop.utils.JsonBeanParser;

import java.util.List;

import org.json.JSONObject;

/**
 * 判断是否需要展示新用户弹窗
 */

public class NewCustomPopupTask extends SuningJsonTask {
    /**
     * 获得用户id
     */
    private String customerId;

    @Override
    public int getMethod() {
        return 0;
    }

    public NewCustomPopupTask() {
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/private/isNeedNewMemberPopup.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No body parameters are sent.
        return null;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        BasicNetResult basicNetResult;
        // Callers must pass a non-null reply, because optString is called without a null check.
        if ("1".equals(response.optString("code"))) {
            IsNewCustomBean bean = null;
            try {
                // The whole response is mapped onto the bean, not a nested data object.
                bean = JsonBeanParser.parseJsonObject(response, IsNewCustomBean.class);
            } catch (Exception e) {

            }
            // If parsing throws, the exception is dropped and bean stays null, so the result is
            // still a success but carries null.
            basicNetResult = new BasicNetResult(true, bean);
        } else {
            // Any other code gives failure with an empty string payload, as onNetErrorResponse
            // does.
            basicNetResult = new BasicNetResult(false, "");
        }

        return basicNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

}
