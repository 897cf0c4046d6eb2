/*
 * Loads a fixed page configuration from the lib service and turns its data array into a
 * PgTabFloor. The only parameter is a fixed page id, and success needs code "1".
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgTabFloor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TkPageTask extends SuningJsonTask {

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
        // The path begins with a slash and is appended to libUrl exactly as written.
        return AppConfig.UrlConfig.libUrl + "/scms/api/app/tkpg.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = new ArrayList<NameValuePair>();
        parames.add(new BasicNameValuePair("pageId", "tkpg"));
        return parames;
    }

    public SuningNetResult parseResponse(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false);
        }
        String code = object.optString("code");
        // For the digit "1", the case-insensitive compare behaves like equals. A missing code
        // reads as an empty string and fails.
        if (!"1".equalsIgnoreCase(code)) {
            return new BasicNetResult(false);
        }
        // Missing or non-array data reads as null. That null is still passed to PgTabFloor, and
        // the result is marked as success.
        JSONArray jsonArray = object.optJSONArray("data");
        PgTabFloor pgTabFloor = new PgTabFloor(jsonArray);
        return new BasicNetResult(true, pgTabFloor);
    }
}
