/*
 * Batch-queries commodity details for a set of goods ids from the sumis host and turns the reply
 * into a list of FloorItemGoodBean. It extends BaseJsonTask, so it supplies only the URL, the
 * single querys parameter and parseData. The list or null that parseData returns is what the base
 * class receives.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorGoodsTask extends BaseJsonTask {
    private String goodsIds;

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    @Override
    protected Object parseData(JSONObject object) {
        if (null == object) {
            return null;
        } else {
            // Null is returned for a null reply or a missing resultList, while an empty resultList
            // yields an empty list, so callers can tell the two cases apart.
            JSONArray goods = object.optJSONArray("resultList");
            if (null == goods) {
                return null;
            }
            List<FloorItemGoodBean> list = new ArrayList<>();
            for (int i = 0; i < goods.length(); i++) {
                JSONObject good = goods.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than failing the whole
                // list.
                if (good == null) {
                    continue;
                }
                FloorItemGoodBean commodityBean = new FloorItemGoodBean(good, 0);
                list.add(commodityBean);
            }
            return list;
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        // goodsIds is sent as given and stays null until setGoodsIds runs.
        parameters.add(new BasicNameValuePair("querys", goodsIds));
        return parameters;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "commodity/batchQueryCommodityRateV2.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
