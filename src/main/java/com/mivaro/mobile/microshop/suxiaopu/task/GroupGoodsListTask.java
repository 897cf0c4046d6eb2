package com.mivaro.mobile.microshop.suxiaopu.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the goods of one shelf group of the shop for the choose-goods page (ChooseCategoryFragment). Code "1"
 * is success; data.commodityList becomes a list of FloorItemGoodBean.
 */
public class GroupGoodsListTask extends SuningJsonTask {
    private final String shopCode;
    private final String groupId;

    public GroupGoodsListTask(String shopCode, String groupId) {
        this.shopCode = shopCode == null ? "" : shopCode;
        this.groupId = groupId == null ? "" : groupId;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from QueryShelfGroupsTask (xiaopuUrl xiaopu/public/qShelvesAllGroup-{shopCode}-v3-.htm)
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qShelvesGroupProd-{0}-{1}-v3-.htm", shopCode, groupId);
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
        List<FloorItemGoodBean> goods = new ArrayList<>();
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("commodityList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                goods.add(new FloorItemGoodBean(item, 0));
            }
        }
        return new BasicNetResult(true, goods);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
