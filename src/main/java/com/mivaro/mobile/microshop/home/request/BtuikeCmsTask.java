/*
 * Downloads the home page CMS floor configuration, caches the raw JSON and may build a
 * HomeCMSBeanTestB from it. The URL joins a base address with UrlConfig.clientCode, and the
 * request sends no body parameters. setReadyState or setCacheLoaded set flags before the request
 * runs, and parseResponse uses them to decide whether to build the bean. An empty reply and a
 * network error are both reported through BusiExceptionUtil, each with its own code, before a
 * failed result is returned.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.List;

import org.json.JSONObject;

public class BtuikeCmsTask extends SuningJsonTask {

    /**
     * All three flags start false, so a task whose setters are never called builds the bean on
     * every non-null reply.
     */
    private boolean floorReady, homeReady, cacheLoaded;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    /**
     * This also marks the cache as loaded, overriding an earlier setCacheLoaded(false).
     */
    public void setReadyState(boolean homeReady, boolean floorReady) {
        this.homeReady = homeReady;
        this.floorReady = floorReady;
        cacheLoaded = true;
    }

    public void setCacheLoaded(boolean cacheLoaded) {
        this.cacheLoaded = cacheLoaded;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.libUrl + "/scms/api/app/Btuike" + UrlConfig.clientCode + ".json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_data_space", "首页_首页CMS楼层_无数据");
            return new BasicNetResult(false);
        }
        // The raw reply is stored under "home_cms" before the flags are checked, so the cache is
        // refreshed even when no bean is built.
        PrefsCache.getInstance().putString("home_cms", json.toString());

        // The bean is built if any one of the three flags is false; only when home, floor and
        // cache are all ready is the building skipped.
        if (!homeReady || !floorReady || !cacheLoaded) {
            HomeCMSBeanTestB homeCmsBean = new HomeCMSBeanTestB(json);
            return new BasicNetResult(true, homeCmsBean);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError errorResponse) {
        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_btuike", "tk_sy_btuike_fail", "首页_首页CMS楼层_失败");
        return new BasicNetResult(false, "");
    }
}
