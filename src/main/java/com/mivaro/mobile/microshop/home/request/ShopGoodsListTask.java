package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityBean;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches one page of the goods of a shelf group of the shop page. Code "1" is success; data becomes
 * a MicroCommodityBean (commodityList, isDone 1 on the last page).
 */
public class ShopGoodsListTask extends SuningJsonTask {

    private String shopCode;
    private int groupId;
    private int pageIndex;

    public ShopGoodsListTask(String shopCode, int groupId, int pageIndex) {
        this.shopCode = TextUtils.isEmpty(shopCode) ? "" : shopCode;
        this.groupId = groupId;
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from QueryShelfGroupsTask (xiaopuUrl xiaopu/public/qShelvesAllGroup-{shopCode}-v3-.htm)
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShelvesGroupProd-{0}-{1}-{2}-v3-.htm", shopCode,
                String.valueOf(groupId), String.valueOf(pageIndex));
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
        return new BasicNetResult(true, new Gson().fromJson(data.toString(), MicroCommodityBean.class));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
