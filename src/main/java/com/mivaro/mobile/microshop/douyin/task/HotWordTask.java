/*
 * Reads the same CMS document as DefaultSearchWordTask but extracts the hot-search word list.
 * parseHotWords finds the first "data" entry whose "modelFullCode" is "search_hot_01" and hands
 * that entry's "tag" array to HotWordListBean together with the flag true. A missing reply or
 * "data" array fails. A reply with no matching entry still succeeds but carries a null payload, so
 * callers must test the payload as well as the success flag.
 */
package com.mivaro.mobile.microshop.douyin.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.bean.HotWordListBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotWordTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseHotWords((JSONObject) json);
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
        // No body parameters; the request is fully described by the URL.
        return null;
    }

    @Override
    public String getUrl() {
        return UrlConfig.LIB_SUNING_COM + "/scms/api/app/" + UrlConfig.hotSearchTag + ".json";
    }

    public SuningNetResult parseHotWords(JSONObject response) {
        BasicNetResult result;
        if (response == null) {
            result = new BasicNetResult(false);
            return result;
        }
        JSONArray data = response.optJSONArray("data");
        if (data == null) {
            result = new BasicNetResult(false);
            return result;
        }
        String modelFullCode;
        HotWordListBean list = null;
        // Scans in order and stops at the first match, so duplicate entries after it are never
        // read.
        for (int index = 0; index < data.length(); index++) {
            modelFullCode = data.optJSONObject(index).optString("modelFullCode");
            if (modelFullCode == null) {
                result = new BasicNetResult(false);
                return result;
            }
            if (modelFullCode.equals("search_hot_01")) {
                JSONArray array = data.optJSONObject(index).optJSONArray("tag");
                // array is null when the matching entry has no "tag" field, and it is passed to
                // the bean unchecked.
                list = new HotWordListBean(array, true);
                break;
            }
        }
        result = new BasicNetResult(true, list);
        return result;
    }
}
