/*
 * Reads the withdrawal configuration from a configuration endpoint and turns its data object into
 * a GiftMenuBean. The only request parameter is a constant key, so the task has no constructor
 * state and every instance sends the same request. The outcomes match the limit query. Code "1"
 * with a data object gives true with the bean. A null reply, or no data object, gives a
 * one-argument false result. Other codes and transport errors give false with an empty string.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提现配置查询
 */
public class WithdrawConfigTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/commonComponents/configByJson.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        // The key value is the entire request body; nothing else distinguishes this query at the
        // shared endpoint path.
        params.add(new BasicNameValuePair("key", "app_sgm_investMoney_withdraw_create"));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public SuningNetResult parseResponse(JSONObject jsObject) {
        if (jsObject == null) {
            return new BasicNetResult(false);
        } else if (TextUtils.equals("1", jsObject.optString("code"))) {
            JSONObject data = jsObject.optJSONObject("data");
            if (data == null) {
                return new BasicNetResult(false);
            } else {
                // GiftMenuBean.parse receives only the data object, not the outer reply with its
                // code, so it never sees the status check made above.
                GiftMenuBean parse = GiftMenuBean.parse(data);
                return new BasicNetResult(true, parse);
            }
        } else {
            return new BasicNetResult(false, "");
        }
    }


}
