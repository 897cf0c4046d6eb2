/*
 * Loads the marketing floor list for the home page. setPageParams supplies the page size and a
 * square picture size. getRequestBody adds the default city code and a fixed version "1".
 * parseResult checks head and data before building a FloorMarketingPgBean. Without setPageParams,
 * both numbers are sent as "0".
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorMarketingPgBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 楼层对应的Pgs信息
 */

public class FloorMarketingPgsTask extends SuningJsonTask {

    private int pageSize;
    private int picSize;

    public FloorMarketingPgsTask() {
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        String endUrl = "tuike/homepage/pgsList.json";
        return UrlConfig.sumisUrl + endUrl;
    }
    public void setPageParams(int size, int picSize) {
        this.pageSize = size;
        this.picSize = picSize;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        params.add(new BasicNameValuePair("version","1"));
        return params;
    }

    /**
     * Checks run in order: null response fails, missing head fails, and successFlg other than "1"
     * fails with errorMsg. Missing data reports a business exception and then fails with an empty
     * message. Only after all of these does it succeed.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        JSONObject bizHead = jsonObject.optJSONObject("head");

        if (bizHead == null) {
            return new BasicNetResult(false);
        }

        if (!"1".equals(bizHead.optString("successFlg"))) {
            return new BasicNetResult(false, bizHead.optString("errorMsg"));
        }
        JSONObject data = jsonObject.optJSONObject("data");
        // Example: head successFlg "1" but no data reports under MainActivity with codes
        // "tk_sy_pgslist" and "tk_sy_pgslist_data_space", and the result fails with "". Only this
        // path reports; the earlier failures do not.
        if (data == null){
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,
                    "tk_sy_pgslist", "tk_sy_pgslist_data_space", "首页_首页每日必推楼层_无数据");
            return new BasicNetResult(false, "");
        }
        FloorMarketingPgBean bean = new FloorMarketingPgBean(data);
        return new BasicNetResult(true, bean);
    }

    /**
     * Network errors fail with an empty message and are not reported as business exceptions.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
