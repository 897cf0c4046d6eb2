/*
 * Loads the home page category list from the sucs host and caches the raw reply in PrefsCache
 * under home_category. Unless everything is already loaded, it then parses the reply into a
 * HomeCategoryAndOrderBean. Three load flags decide whether parsing is skipped. setLoadFlags sets
 * both loaded flags and forces refreshed to true, so a later setRefreshed call is needed to change
 * that flag. Requests use a square image size, default 40, and an A/B plan code. A network error
 * reports a business exception against MainActivity and returns a failed result.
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
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryAndOrderBean;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeCategoryTask extends SuningJsonTask {

    private boolean categoryLoaded;
    private boolean orderLoaded;
    private boolean refreshed;

    /**
     * Kept as a string because it is sent directly; setImageSize(60) stores "60".
     */
    private String imageSize = "40";

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public void setLoadFlags(boolean categoryLoaded, boolean orderLoaded) {
        this.categoryLoaded = categoryLoaded;
        this.orderLoaded = orderLoaded;
        // refreshed is forced to true here, so setRefreshed(false) must be called after
        // setLoadFlags to take effect.
        this.refreshed = true;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = String.valueOf(imageSize);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/home/queryList.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        String version = "3";
        String height = imageSize;
        String width = imageSize;
        String picType = "0";
        // fenleiA is the default plan. It is replaced by AbTestManager's plan only when
        // precise_push is exactly "1", so a missing preference keeps the default.
        String fenleiPlanCode = "fenleiA";
        String shVersion = "1";
        String precisePush = SearchPrefsUtils.getStringOrNull("precise_push");
        if (TextUtils.equals(precisePush, "1")) {
            fenleiPlanCode = AbTestManager.getInstance().getFenleiPlan();
        }
        List<NameValuePair> params = new ArrayList<>();
        // The city is sent under cityId here, not cityCode as in the other tasks.
        params.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("picHeight", height));
        params.add(new BasicNameValuePair("picWidth", width));
        params.add(new BasicNameValuePair("picLocation", "1"));
        params.add(new BasicNameValuePair("picType", picType));
        params.add(new BasicNameValuePair("fenleiPlanCode", fenleiPlanCode));
        params.add(new BasicNameValuePair("shVersion", shVersion));
        params.add(new BasicNameValuePair("version", version));
        return params;
    }

    public SuningNetResult parseResult(JSONObject object) {
        if (object == null) {
            return new BasicNetResult(false, "");
        }
        //缓存分类接口原始数据
        PrefsCache.getInstance().putString("home_category", object.toString());
        // The reply is cached before this check, so even a skipped parse refreshes the cached
        // copy. With all three flags true, the caller receives null rather than a failed
        // BasicNetResult.
        if (categoryLoaded && orderLoaded && refreshed) {
            return null;
        }
        HomeCategoryAndOrderBean mHomeCategoryBean = new HomeCategoryAndOrderBean(object);
        return new BasicNetResult(true, mHomeCategoryBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        String sumisUrl = UrlConfig.sucsUrl;
        // Reports under error code tkapp-0101-2001 with the URL built from this suffix, then
        // returns a failed result with an empty message.
        String urlSuffix = "/api/tuike/homepage/combination.json";
        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, sumisUrl + urlSuffix, "tkapp-0101-2001", "调用首页合并接口失败");
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
