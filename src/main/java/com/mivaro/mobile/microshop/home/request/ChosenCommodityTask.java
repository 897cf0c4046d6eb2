/*
 * Fetches the home page chosen commodities together with their pictures from the sucs host and
 * wraps the whole reply in a HomeProductBean. setParams stores paging, a square picture size and a
 * paging flag. getRequestBody combines those with fixed values, the default city and an A/B plan
 * code. Every parsed reply is reported as success. Only a network error produces a failed result,
 * and it first reports a business exception against MainActivity.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.bean.HomeProductBean;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页精选商品与图片接口
 */

public class ChosenCommodityTask extends SuningJsonTask {

    private int pageIndex;
    private int pageSize;
    private int picSize;
    /**
     * Starts empty, so a task run without setParams sends an empty flag.
     */
    private String flag = "";

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json";
    }

    public void setParams(int pageIndex, int pageSize, int picSize, String flag) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picSize = picSize;
        this.flag = flag;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("channelFlag", "4"));
        parameters.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        parameters.add(new BasicNameValuePair("pageIndex", pageIndex + ""));
        parameters.add(new BasicNameValuePair("size", pageSize + ""));
        // One picSize fills both width and height, so pictures are requested square; for example,
        // picSize 300 sends 300 by 300.
        parameters.add(new BasicNameValuePair("picWidth", picSize + ""));
        parameters.add(new BasicNameValuePair("picHeight", picSize + ""));
        parameters.add(new BasicNameValuePair("version", "3"));
        // The first page (pageIndex 0) sends an empty flag whatever setParams stored. Later pages
        // send the stored flag back.
        parameters.add(new BasicNameValuePair("flag", pageIndex == 0 ? "" : flag));
        // planCode defaults to xiaobianA and comes from AbTestManager only when the precise_push
        // preference is exactly "1". TextUtils.equals treats a missing preference as not equal, so
        // the default stays.
        String shVersion = "xiaobianA";
        String precisePush = SearchPrefsUtils.getStringOrNull("precise_push");
        if (TextUtils.equals(precisePush, "1")) {
            shVersion = AbTestManager.getInstance().getXiaobianPlan();
        }
        parameters.add(new BasicNameValuePair("planCode", shVersion));
        parameters.add(new BasicNameValuePair("shVersion", "1"));
        parameters.add(new BasicNameValuePair("filter", "0"));
        parameters.add(new BasicNameValuePair("picLocation", "1"));
        return parameters;
    }

    public SuningNetResult parseResult(JSONObject object) {
        // parseResult adds no status or null check of its own and always reports success, leaving
        // the two named sections to the bean.
        HomeProductBean commoditiesBean = new HomeProductBean(object, "homepageRecommendCommodity", "homepageChosenCmmdtyPic",0, 1);
        return new BasicNetResult(true, commoditiesBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        String sumisUrl = UrlConfig.sucsUrl;
        String urlSuffix = "/api/tuike/cmmdty/homepageChosenCmmdtyPic.json";
        // Reports the failure with this endpoint's full URL under its own error code, then returns
        // a failed result with an empty message.
        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, sumisUrl + urlSuffix, "tkapp-1203-2001", "调用首页精选商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
