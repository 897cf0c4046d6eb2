package com.mivaro.mobile.microshop.suxiaopu.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Saves the order of the shop's shelf groups: their ids, comma separated, in list order. Groups
 * without an id (0, such as the fixed tabs) are left out.
 */
public class SortGroupsTask extends SuningJsonTask {

    private String shopCode;
    private List<TabItemBean> groups;

    public SortGroupsTask(String shopCode, List<TabItemBean> groups) {
        this.shopCode = shopCode;
        this.groups = groups;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/sortShopGroup.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        StringBuilder ids = new StringBuilder();
        if (groups != null) {
            for (TabItemBean group : groups) {
                if (group == null || group.getGroupId() == 0) {
                    continue;
                }
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(group.getGroupId());
            }
        }
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("groupIds", ids.toString()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * Code "1" is success; any other code fails with the server's msg.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(json.optString("code"))) {
            return new BasicNetResult(false, json.optString("msg"));
        }
        return new BasicNetResult(true);
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
