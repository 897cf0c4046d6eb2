package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.ShopGuideInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches the head of the shop page: the shop's name and avatar (data as a ShopInfoBean) and its
 * guide type (data.guideType, 1 when absent), kept on the task for getGuideInfo. Code "1" is success.
 */
public class ShopInfoTask extends SuningJsonTask {

    private String shopCode;
    private ShopGuideInfoBean guideInfo;

    public ShopInfoTask(String shopCode) {
        this.shopCode = TextUtils.isEmpty(shopCode) ? "" : shopCode;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from QueryShelfGroupsTask (xiaopuUrl xiaopu/public/qShelvesAllGroup-{shopCode}-v3-.htm)
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShopInfo-{0}-v3-.htm", shopCode);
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
        JSONObject data = jsonObject.optJSONObject("data");
        if (!"1".equals(jsonObject.optString("code")) || data == null) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        guideInfo = new ShopGuideInfoBean(data.optInt("guideType", 1));
        return new BasicNetResult(true, new Gson().fromJson(data.toString(), ShopInfoBean.class));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    public ShopGuideInfoBean getGuideInfo() {
        return guideInfo;
    }
}
