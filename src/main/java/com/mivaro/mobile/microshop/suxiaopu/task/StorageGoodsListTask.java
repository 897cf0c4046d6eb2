package com.mivaro.mobile.microshop.suxiaopu.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.microshop.suxiaopu.util.StorageRequestParams;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the goods already in the shop window (floorInfo.commodityList). Code "1" is success and the reply's
 * data goes to StorageGoodsBeanList.
 */
public class StorageGoodsListTask extends SuningJsonTask {
    private StorageRequestParams params;

    public void setParams(StorageRequestParams params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from QueryShelfGroupsTask (xiaopuUrl xiaopu/public/qShelvesAllGroup-{shopCode}-v3-.htm)
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShopWindow-{0}-v3-.htm", params == null ? "" : params.getShopCode());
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
        return new BasicNetResult(true, new StorageGoodsBeanList(jsonObject.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
