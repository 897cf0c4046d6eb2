/*
 * Asks the thumb host for CPM default words for one placement and parses the reply into one of two
 * CMS beans, chosen by an experiment variant. setParams must supply the placement, user, device,
 * city and variant before the request is built, and the request always adds a fixed client value.
 * A reply counts as success only when its code is "0". Any other reply, a null reply or a network
 * error yields a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBean;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * CMS广告接口
 */

public class CmsDefaultWordsTask extends SuningJsonTask {

    private String pid;
    private String userId;
    private String devId;
    private String city;
    /**
     * Selects the bean type in parseResult: 1 picks HomeCMSBeanTestB and any other value picks
     * HomeCMSBean. It is not sent to the server.
     */
    private int variant;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public void setParams(String pid, String userId, String devId, String city, int variant) {
        this.pid = pid;
        this.userId = userId;
        this.devId = devId;
        this.city = city;
        this.variant = variant;
    }

    @Override
    public String getUrl() {
        return UrlConfig.thumbUrl
                + "/cpm/getMCpmDefaultWords";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("pid", pid));
        parameters.add(new BasicNameValuePair("user_id", userId));
        parameters.add(new BasicNameValuePair("dev_id", devId));
        parameters.add(new BasicNameValuePair("clt", "ard"));
        parameters.add(new BasicNameValuePair("city", city));
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        // Success here is code "0", unlike the tasks in this package that expect "1". A missing
        // code becomes an empty string and fails.
        String state = object.optString("code");
        if (state == null) {
            return new BasicNetResult(false, "");
        }

        if (!"0".equals(state)) {
            return new BasicNetResult(false, "");
        } else {
            // Both branches pass the whole reply object to the bean, not just a data section.
            if (1 == variant) {
                HomeCMSBeanTestB bean = new HomeCMSBeanTestB(object);
                return new BasicNetResult(true, bean);
            } else {
                HomeCMSBean bean = new HomeCMSBean(object);
                return new BasicNetResult(true, bean);
            }
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
