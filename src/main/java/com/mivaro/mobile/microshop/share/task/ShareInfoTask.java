/*
 * Network task that fetches share URLs for one ad id, sending adId as its only parameter.
 * onNetResponse casts the raw response to JSONObject, and parseResponse turns it into a
 * BasicNetResult whose data is a ShareUrlBean. Network errors become a plain failure.
 */
package com.mivaro.mobile.microshop.share.task;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.share.bean.ShareUrlBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareInfoTask extends SuningJsonTask {

    private String adId;

    public ShareInfoTask(String adId) {
        this.adId = adId;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumfsHost + "/sumis-web/recommendedList/private/queryShareInfo.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("adId", adId));
        return param;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        // Every failure path returns a result with no data, so callers only see success or
        // failure.
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject headObj = response.optJSONObject("head");
        if (headObj == null) {
            return new BasicNetResult(false);
        }
        // Success requires head.successFlg to read as the string "1": "0", "true" or a missing
        // flag fail, while a numeric 1 passes because optString converts it to "1".
        boolean isSuccess = TextUtils.equals("1", headObj.optString("successFlg"));
        if (!isSuccess) {
            return new BasicNetResult(false);
        }
        JSONObject dataObj = response.optJSONObject("data");
        if (null == dataObj) {
            // A success without data carries null, and TemplateSharePresenter's instanceof check
            // then ignores it.
            return new BasicNetResult(true, null);
        }
        ShareUrlBean bean = ShareUrlBean.parse(dataObj);
        return new BasicNetResult(true, bean);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        return parseResponse(jsonResponse);
    }
}
