/*
 * Runs a product search against the ebuy search endpoint and wraps a successful reply in a
 * PgGoodsListBean. setSearchParams supplies city, keyword, cp and, optionally, origin before the
 * request body is built. The other parameters are fixed defaults held in fields.
 */
package com.mivaro.mobile.microshop.pingou.e;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgGoodsListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LpgSearchTask extends SuningJsonTask {
    private String channel = "app";
    private String ci = "";
    private String ps = "10";
    private String st = "0";
    private String yj = "1";
    private String city;
    private String keyword;
    private String cp;
    /**
     * Default origin list, kept unless setSearchParams receives a non-empty value.
     */
    private String origin = "1,2,3,4,5,6,8";

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.ebuyUrl + "emall/lpg/lpgSearch.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Parameters are sent in this fixed order. city, keyword and cp are still null if
        // setSearchParams was never called.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ch", channel));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("ci", ci));
        params.add(new BasicNameValuePair("ps", ps));
        params.add(new BasicNameValuePair("cp", cp));
        params.add(new BasicNameValuePair("st", st));
        params.add(new BasicNameValuePair("yj", yj));
        params.add(new BasicNameValuePair("origin", origin));
        return params;
    }

    public void setSearchParams(String city, String keyword, String cp, String origin) {
        this.city = city;
        this.keyword = keyword;
        this.cp = cp;
        // A null or empty origin keeps the previous value. For example, passing "" leaves
        // "1,2,3,4,5,6,8" in place, while "2" replaces it.
        if (!TextUtils.isEmpty(origin)) {
            this.origin = origin;
        }
    }

    public SuningNetResult parseResponse(JSONObject object) {
        // optString yields an empty string when errorCode is missing. So a reply with no
        // errorCode, or an empty one, counts as success, and any other value counts as failure.
        if (object != null && "".equals(object.optString("errorCode"))) {
            PgGoodsListBean tag = new PgGoodsListBean(object);
            return new BasicNetResult(true, tag);
        } else {
            return new BasicNetResult(false);
        }
    }
}
