package com.mivaro.mobile.microshop.microshop.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.microshop.bean.MicroshopShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Queries the one-key share of the member's shop (ShareShopActivity): myselected/oneKeyShare.json, the path that
 * page's failure report names. Success needs head.successFlg "1"; the data object becomes a MicroshopShareBean.
 */
public class MicroshopShareTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        return AppConfig.baseUrl + "myselected/oneKeyShare.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList<>();
    }

    @Override
    public SuningNetResult onNetResponse(Object pJsonObj) {
        JSONObject jsonObject = (JSONObject) pJsonObj;
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }
        return new BasicNetResult(true, new MicroshopShareBean(jsonObject.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
