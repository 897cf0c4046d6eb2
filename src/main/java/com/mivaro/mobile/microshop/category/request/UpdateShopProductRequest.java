/*
 * Adds a store commodity to the shop under chosen groups. The constructor fixes every parameter
 * and flattens the group list into a comma-separated string. getRequestBody pads the supplier
 * code, adds that string as groupIdArr and signs the list. parseResponse returns success with the
 * data text only for code "1"; otherwise it returns failure carrying the server msg.
 */
package com.mivaro.mobile.microshop.category.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.utils.RequestSignUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 更新店铺商品到小铺
 */

public class UpdateShopProductRequest extends SuningJsonTask {

    private String shopCode;
    private String commodityCode;
    private String supplierCode;
    private String groupIds;

    @Override
    public SuningNetResult onNetResponse(Object object) {
        JSONObject json = (JSONObject) object;
        return parseResponse(json);
    }


    public UpdateShopProductRequest(String shopCode, String commodityCode, String supplierCode, List<TabItemBean> groupIds) {
        this.shopCode = shopCode;
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
        this.groupIds = joinGroupIds(groupIds);
    }


    /**
     * Appends each group id followed by a comma, then deletes the last character. Example: ids 3
     * and 7 give "3,7,", trimmed to "3,7". An empty list leaves nothing to trim and yields "", as
     * does a null list.
     */
    private String joinGroupIds(List<TabItemBean> groupIdBeans) {
        if (groupIdBeans == null) {
            return "";
        }
        StringBuilder groupIds = new StringBuilder();
        for (TabItemBean item : groupIdBeans) {
            groupIds.append(item.getGroupId()).append(",");
        }
        if (groupIds.length() != 0) {
            groupIds.deleteCharAt(groupIds.length() - 1);
        }
        return groupIds.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("shopCode", shopCode));
        body.add(new BasicNameValuePair("commodityCode", commodityCode));
        // The supplier code goes through Utils.padTo10Digits, while the other values are sent as
        // given.
        body.add(new BasicNameValuePair("supplierCode", Utils.padTo10Digits(supplierCode)));
        body.add(new BasicNameValuePair("groupIdArr", groupIds));
        // Signing receives the list only after all four pairs are in it.
        RequestSignUtils.signSuningJsonTask(this, body);
        return body;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/upProd2.do";
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        // A failure here carries msg from the reply, while a null reply gives no message and a
        // network error gives an empty one.
        if (!"1".equals(code)) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        String data = json.optString("data");
        // optString returns data as text, giving "" when the key is absent.
        return new BasicNetResult(true, data);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
