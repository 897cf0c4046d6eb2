/*
 * Fetches a CMS JSON document at a URL built from UrlConfig.hotSearchTag and extracts the default
 * search word with its link. parseDefaultWord scans the "data" array for the first entry whose
 * "modelFullCode" equals "search_moren_01" and builds a CmsDefaultWord from the first element of
 * that entry's "tag" array. A missing reply or missing "data" array gives a failed result. A
 * successful result can still carry a null payload, when no entry matches or the matching tag list
 * is empty, so callers must check the payload as well as the flag.
 */
package com.mivaro.mobile.microshop.douyin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultSearchWordTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseDefaultWord((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // No body parameters are sent; the whole request is described by the URL.
        return null;
    }

    @Override
    public String getUrl() {
        return UrlConfig.LIB_SUNING_COM + "/scms/api/app/" + UrlConfig.hotSearchTag + ".json";
    }

    public SuningNetResult parseDefaultWord(JSONObject response) {
        BasicNetResult result;
        if (response == null) {
            // Parse failures carry no payload, unlike onNetErrorResponse, which passes an empty
            // string.
            result = new BasicNetResult(false);
            return result;
        }
        JSONArray data = response.optJSONArray("data");
        if (data == null) {
            result = new BasicNetResult(false);
            return result;
        }
        int index = 0;
        String modelFullCode;
        CmsDefaultWord defaultWord = null;
        // Entries are checked in order and the first match wins; later entries with the same code
        // are ignored.
        while (index < data.length()) {
            modelFullCode = data.optJSONObject(index).optString("modelFullCode");
            // An entry without "modelFullCode" reads as an empty string, so it is treated as
            // non-matching and the scan goes on.
            if (modelFullCode == null) {
                result = new BasicNetResult(false);
                return result;
            }
            if (modelFullCode.equals("search_moren_01")) {
                JSONArray array = data.optJSONObject(index).optJSONArray("tag");
                if (array != null && array.length() > 0) {
                    JSONObject jsonObject = array.optJSONObject(0);
                    // Absent "elementName" or "linkUrl" fields become empty strings rather than
                    // null.
                    String word = jsonObject.optString("elementName");
                    String url = jsonObject.optString("linkUrl");
                    defaultWord = new CmsDefaultWord(word, url);
                }
                // The loop ends at the matching entry even when its tag list is empty, leaving
                // defaultWord null.
                break;
            }
            index++;
        }
        result = new BasicNetResult(true, defaultWord);
        return result;
    }
}
