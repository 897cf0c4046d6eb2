package com.mivaro.mobile.microshop.suxiaopu.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseCategoryListBean;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the shelf groups offered on the choose-goods page for a shop code. Like QueryShelfGroupsTask the parameters go in the
 * URL path; code "1" is success and the reply's data holds groupInfo.
 */
public class ChooseCategoryListTask extends SuningJsonTask {
    private final String version;
    private final String requestParam;

    public ChooseCategoryListTask(String version, String requestParam) {
        this.version = version;
        this.requestParam = requestParam == null ? "" : requestParam;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from QueryShelfGroupsTask (xiaopuUrl xiaopu/public/qShelvesAllGroup-{shopCode}-v3-.htm)
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qChooseGroup-{0}-{1}-.htm", requestParam, version);
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject jsonObject = (JSONObject) json;
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        return new BasicNetResult(true, new ChooseCategoryListBean(jsonObject.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
