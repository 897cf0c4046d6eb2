package com.mivaro.mobile.microshop.suxiaopu.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves the goods chosen for a shop floor (the shop window): the floor's mode and the goods as a JSON array of
 * commodityCode/supplierCode. Code "1" is success.
 */
public class FloorEditTask extends SuningJsonTask {
    private String mode;
    private JSONArray businessData;

    public void setParams(String mode, JSONArray businessData) {
        this.mode = mode;
        this.businessData = businessData;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling xiaopu edit requests (xiaopuUrl xiaopu/private/editProdRecMes.do, insShopGroup.do)
        return UrlConfig.xiaopuUrl + "xiaopu/private/editFloor.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mode", mode));
        params.add(new BasicNameValuePair("businessData", businessData == null ? "[]" : businessData.toString()));
        return params;
    }

    @Override
    public int getMethod() {
        return 1;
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
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
