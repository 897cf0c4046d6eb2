/*
 * Requests one page of recommended products with pictures for a home-screen category. configure
 * stores the category codes, paging, picture size, flag and sort values. getRequestBody combines
 * them with the city code, fixed switches and an A/B plan code. parseResult wraps the whole reply
 * in a HomeProductBean and always reports success. A transport error reports a business exception
 * before returning failure. Call configure before running the task, or the ints default to 0 and
 * the codes to null.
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
 * Description：分类推荐商品与图片合并接口
 */
public class CategoryProductTask extends SuningJsonTask {

    private String firstCategoryCode;
    private String secondCategoryCode;
    private int pageIndex;
    private int pageSize;
    private int picSize;
    /**
     * Defaults of an empty flag and sort type "1" apply only until configure runs.
     */
    private String flagValue = "";
    private String sortType = "1";
    private String tabCategoryId;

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
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json";
    }

    /**
     * Overwrites every field, so passing null for flagValue or sortType replaces those defaults
     * with null.
     */
    public void configure(String firstCategoryCode, String secondCategoryCode, int pageIndex, int pageSize, int picSize, String flagValue, String sortType, String tabCategoryId) {
        this.firstCategoryCode = firstCategoryCode;
        this.secondCategoryCode = secondCategoryCode;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picSize = picSize;
        this.flagValue = flagValue;
        this.sortType = sortType;
        this.tabCategoryId = tabCategoryId;
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        NameValuePair nameValuePairFirst = new BasicNameValuePair("firstCategoryCode", firstCategoryCode);
        requestBodys.add(nameValuePairFirst);
        NameValuePair nameValuePairSecond = new BasicNameValuePair("secondCategoryCode", secondCategoryCode);
        requestBodys.add(nameValuePairSecond);
        NameValuePair nameValuePairCity = new BasicNameValuePair("cityCode", Utils.getDefaultCityCode());
        requestBodys.add(nameValuePairCity);
        NameValuePair nameValuePairVersion = new BasicNameValuePair("version", "3");
        requestBodys.add(nameValuePairVersion);
        NameValuePair nameValuePairPageIndex = new BasicNameValuePair("pageIndex", "" + pageIndex);
        requestBodys.add(nameValuePairPageIndex);
        NameValuePair nameValuePairSize = new BasicNameValuePair("size", "" + pageSize);
        requestBodys.add(nameValuePairSize);
        // The same picSize is sent as both width and height, so pictures are requested square:
        // picSize 300 gives 300 by 300.
        NameValuePair nameValuePairWidth = new BasicNameValuePair("picWidth", "" + picSize);
        requestBodys.add(nameValuePairWidth);
        NameValuePair nameValuePairHeight = new BasicNameValuePair("picHeight", "" + picSize);
        requestBodys.add(nameValuePairHeight);
        //第一页不带flag
        if (pageIndex != 0) {
            requestBodys.add(new BasicNameValuePair("flag", flagValue));
        } else {
            requestBodys.add(new BasicNameValuePair("flag", ""));
        }
        requestBodys.add(new BasicNameValuePair("sortType", sortType));
        requestBodys.add(new BasicNameValuePair("tabBusinessCategroupId", tabCategoryId));
        //精准推送
        String precisePush = SearchPrefsUtils.getStringOrNull("precise_push");
        String planCode;
        if (TextUtils.equals(precisePush, "1")) {
            planCode = AbTestManager.getInstance().getFenleiPlan();
        } else {
            planCode = "fenleiA";
        }
        requestBodys.add(new BasicNameValuePair("planCode", planCode));
        requestBodys.add(new BasicNameValuePair("shVersion", "1"));
        requestBodys.add(new BasicNameValuePair("filter", "0"));
        //图片挂载位置
        requestBodys.add(new BasicNameValuePair("picLocation", "1"));

        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        // There is no null check or status check on json. Parsing is left entirely to
        // HomeProductBean, and the result is marked successful whatever the bean contains. The two
        // names and two numbers are passed to the bean unchanged.
        HomeProductBean homeProductBean = new HomeProductBean(json, "recommendCategoryCommodity", "homepageCategoryCmmdtyPic", 1, 1);
        return new BasicNetResult(true, homeProductBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        String baseUrl = UrlConfig.sucsUrl;
        // The reported URL is built the same way as getUrl, so the two must be changed together.
        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, baseUrl + "/api/tuike/cmmdty/homepageCategoryCmmdtyPic.json", "tkapp-1204-2001", "调用首页分类商品与图片合并接口失败");
        return new BasicNetResult(false, "");
    }

}
