package com.mivaro.mobile.microshop.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HighCommissionGoodsListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through the goods of the high-commission list. Pages after the first send the flag the previous answer
 * returned (resultFlag).
 */
public class HighCommissionGoodsTask extends SuningJsonTask {

    private int pageSize;
    private int pageIndex;
    private String flag;

    public void setParams(int pageSize, int pageIndex, String flag) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.flag = flag;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the report code tk_gybd_queryhigh and HighCommissionListTask's tuike/homepage/highCommission/queryCommodityList.do
        return UrlConfig.sumisUrl + "tuike/homepage/highCommission/queryHighCommodity.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("flag", pageIndex == 0 || flag == null ? "" : flag));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picWidth", "600"));
        params.add(new BasicNameValuePair("picHeight", "600"));
        return params;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null || !TextUtils.equals("1", json.optString("code"))) {
            return new BasicNetResult(false);
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(true, null);
        }
        return new BasicNetResult(true, new HighCommissionGoodsListBean(data));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
