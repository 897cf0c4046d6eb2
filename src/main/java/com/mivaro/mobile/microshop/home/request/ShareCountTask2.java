/*
 * Sends a share-count request for one commodity from one supplier. setRequestParams stores the two
 * codes, which getRequestBody sends as its only parameters. onNetResponse casts the reply to
 * JSONObject, and parseResponse gives a failed result for a null reply or for a code other than
 * "1". For a reply with code "1" it returns null instead of a result object. A network error gives
 * a failed result with an empty message.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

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

public class ShareCountTask2 extends SuningJsonTask {
    /**
     * These fields are package-private, so other classes in this package can set the codes without
     * the setter.
     */
    String commodityCode;
    String supplierCode;
    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /** The same as setRequestParams. */
    public void setRequestParams(String commodityCode, String supplierCode) {
        // Call this before getRequestBody, or both codes go out as null.
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "tuike/homepage/highCommission/shareCount.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // optString returns a missing code as empty text, which fails this check like any value
        // other than "1".
        if (!TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
       return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        return new BasicNetResult(false, "");
    }
}
