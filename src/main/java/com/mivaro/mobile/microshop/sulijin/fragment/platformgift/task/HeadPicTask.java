/*
 * Requests the header banner picture with no request parameters and turns the reply into a
 * GiftBanner result. onNetResponse passes the JSON reply to parseResponse; a network error yields
 * a failed result carrying an empty string.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HeadPicTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisUrl + "/sgm/resource/private/headPic.do";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return new ArrayList();
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        // Any non-empty code passes this check; it is not compared with a particular value.
        // Success also needs a data object with a non-empty imgUrl. Every other reply gives a
        // failed result with null data.
        if (!TextUtils.isEmpty(jsonObject.optString("code"))) {
            JSONObject jb = jsonObject.optJSONObject("data");

            if (jb != null && jb.has("imgUrl") && !TextUtils.isEmpty(jb.optString("imgUrl"))) {
                GiftBanner response = new GiftBanner(jb);
                return new BasicNetResult(true, response);
            }

        }

        return new BasicNetResult(false, null);

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }
}
