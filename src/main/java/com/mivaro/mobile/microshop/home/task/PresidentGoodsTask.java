package com.mivaro.mobile.microshop.home.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through the goods of the president list. List type "1" is the precise-push list (its
 * goods under "commodities"), "2" the plain one (under "commodityList"); the answer's data tells
 * whether this was the last page.
 */
public class PresidentGoodsTask extends SuningJsonTask {

    private int pageIndex;
    private int pageSize;
    private String listType = "";
    private boolean lastPage;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * True once an answer said its page was the last one ("isLastPage" 1).
     */
    public boolean isLastPage() {
        return lastPage;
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
        // path not in the tree: guessed from the report code tk_zcbd_president and HighCommissionListTask's
        // tuike/homepage/highCommission/queryCommodityList.do
        return UrlConfig.sumisUrl + "tuike/homepage/president/queryCommodityList.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("searchType", listType));
        if (pageSize > 0) {
            params.add(new BasicNameValuePair("pageIndex", String.valueOf(pageIndex)));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
        }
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
        lastPage = data.optInt("isLastPage") == 1;
        return new BasicNetResult(true, new PresidentGoodsListBean(data, listType));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
