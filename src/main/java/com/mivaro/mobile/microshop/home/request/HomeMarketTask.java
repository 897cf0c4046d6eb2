/*
 * Queries the home page marketing sections. Optional sections are switched on by setting flag
 * strings through the setters before the request is built. getRequestBody always sends the
 * location, fixed picture and paging parameters, then adds each section's parameters only when its
 * flag is non-empty. parseResult caches the raw reply under "marketing_area" and passes testCode
 * to HomeMarketBean, so the testCode set for the request also shapes parsing.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.home.bean.HomeMarketBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页营销专区。
 */
public class HomeMarketTask extends SuningJsonTask {
    /**
     * The flags are only tested for being non-empty and are never sent themselves. Any non-empty
     * string switches a section on and sends "1".
     */
    private String pinFlag, testCode;
    //是否查聚货
    private String juFlag;
    //是否需要直播专区
    private String liveFlag;
    private String dayFlag;
    //是否查豆窝
    private String douFlag;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    /**
     * 拼购AB测查询参数
     */
    public void setPinTest(String pin, String test) {
        this.pinFlag = pin;
        this.testCode = test;
    }

    public void setJuFlag(String juFlag) {
        this.juFlag = juFlag;
    }

    public void setDouFlag(String douFlag) {
        this.douFlag = douFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setDayFlag(String dayFlag) {
        this.dayFlag = dayFlag;
    }

    @Override
    public String getUrl() {
        String endUrl = "/api/tuike/homeMarket/queryList.json";
        return UrlConfig.sucsUrl + endUrl;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picType", "0"));
        params.add(new BasicNameValuePair("picHeight", "600"));
        params.add(new BasicNameValuePair("picWidth", "600"));
        params.add(new BasicNameValuePair("isWhite", "1"));
        params.add(new BasicNameValuePair("page", "1"));
        params.add(new BasicNameValuePair("size", "10"));
        // The pin section always adds isPin, testCode and version. "testB" adds id, sortType and
        // type. "testC" adds deviceId, pMaxRowNum and an empty pCategoryCode. Any other testCode
        // adds only the three common parameters. Example: setPinTest("y","testC") sends isPin=1,
        // testCode=testC, version=1, deviceId=deviceid, pMaxRowNum=0, pCategoryCode="".
        if (!TextUtils.isEmpty(pinFlag)) {
            params.add(new BasicNameValuePair("isPin", "1"));
            params.add(new BasicNameValuePair("testCode", testCode));
            params.add(new BasicNameValuePair("version", "1"));
            if (TextUtils.equals(testCode, "testB")) {
                params.add(new BasicNameValuePair("id", "2065"));
                params.add(new BasicNameValuePair("sortType", "0"));
                params.add(new BasicNameValuePair("type", "1"));
            } else if (TextUtils.equals(testCode, "testC")) {
                params.add(new BasicNameValuePair("deviceId", "deviceid"));
                params.add(new BasicNameValuePair("pMaxRowNum", "0"));
                params.add(new BasicNameValuePair("pCategoryCode", ""));
            }
        }
        // Adds five fixed parameters and takes none from the caller.
        if (!TextUtils.isEmpty(juFlag)) {
            params.add(new BasicNameValuePair("isJu", "1"));
            params.add(new BasicNameValuePair("categCode", "0"));
            params.add(new BasicNameValuePair("maxRowNum", "0"));
            params.add(new BasicNameValuePair("sceneIds", "B1079"));
            params.add(new BasicNameValuePair("jSortType", "1"));
        }
        if (!TextUtils.isEmpty(liveFlag)) {
            params.add(new BasicNameValuePair("isLive", "1"));
        }
        if (!TextUtils.isEmpty(dayFlag)) {
            params.add(new BasicNameValuePair("isDay", "1"));
        }
        // The dou section adds isDou and also dkSortType=1.
        if (!TextUtils.isEmpty(douFlag)) {
            params.add(new BasicNameValuePair("isDou", "1"));
            params.add(new BasicNameValuePair("dkSortType", "1"));
        }
        return params;
    }

    /**
     * Caches any non-null reply before parsing, including one that reports an error, so the cache
     * holds the latest raw reply whatever its content. A non-null reply always yields success.
     */
    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return new BasicNetResult(false);
        }
        PrefsCache.getInstance().putString("marketing_area", jsonObject.toString());
        HomeMarketBean bean = new HomeMarketBean(jsonObject, testCode);
        return new BasicNetResult(true, bean);
    }

    /**
     * Fails with no message and leaves the cached copy untouched.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
