/*
 * Fetches the first page of the home commodity feed. Optional setters choose extra parameter
 * groups: the high, hot, bull and template flags each add their parameters only when non-empty,
 * and several can combine in one request. parseResult stores the raw reply in PrefsCache under
 * "rank_area", then parses it into a HomeCommodityFeed tagged with the template's adId. Flags stay
 * on the instance, so a reused task keeps earlier choices.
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
import com.mivaro.mobile.microshop.bean.HomeCommodityFeed;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeListQueryTask extends SuningJsonTask {
    private String templateFlag;
    private String adId;
    private String highFlag;
    private String hotFlag;
    private String bullFlag;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    /**
     * Only whether the value is empty matters. Its content is never sent, because "isHigh" is
     * always "1". The hot and bull setters behave the same way.
     */
    public void setHighFlag(String flagId) {
        this.highFlag = flagId;
    }

    public void setHotFlag(String hotFlag) {
        this.hotFlag = hotFlag;
    }

    public void setBullFlag(String bullFlag) {
        this.bullFlag = bullFlag;
    }

    //是否来自模版商品
    public void setTemplate(String templateFlag, String pageCode) {
        this.templateFlag = templateFlag;
        this.adId = pageCode;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/homeList/queryList.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        requestBodys.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        requestBodys.add(new BasicNameValuePair("picWidth", "600"));
        requestBodys.add(new BasicNameValuePair("picHeight", "600"));
        requestBodys.add(new BasicNameValuePair("picLocation", "1"));
        requestBodys.add(new BasicNameValuePair("picType", "0"));
        // Paging is fixed: this task always asks for page 1 with 10 items.
        requestBodys.add(new BasicNameValuePair("page", "1"));
        requestBodys.add(new BasicNameValuePair("size", "10"));
        requestBodys.add(new BasicNameValuePair("isWhite", "1"));

        if (!TextUtils.isEmpty(highFlag)) {
            requestBodys.add(new BasicNameValuePair("isHigh", "1"));
        }
        if (!TextUtils.isEmpty(hotFlag)) {
            // Setting the hot flag also adds district, terminal and channel codes next to isHot.
            requestBodys.add(new BasicNameValuePair("isHot", "1"));
            requestBodys.add(new BasicNameValuePair("districtCode", Utils.getDefaultDistrictCode()));
            requestBodys.add(new BasicNameValuePair("snTerminal", "284000002007"));
            requestBodys.add(new BasicNameValuePair("channelCode", "2"));
        }
        if (!TextUtils.isEmpty(bullFlag)) {
            requestBodys.add(new BasicNameValuePair("isBull", "1"));
        }
        if (!TextUtils.isEmpty(templateFlag)) {
            requestBodys.add(new BasicNameValuePair("isTemplate", "1"));
            requestBodys.add(new BasicNameValuePair("adId", adId));
        }
        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        } else {
            // The reply is cached before parsing, so it is stored even when parsing produces
            // little or nothing.
            PrefsCache.getInstance().putString("rank_area", json.toString());//缓存排行榜区域
            HomeCommodityFeed homeCommodityFeed = HomeCommodityFeed.parse(json, adId);
            return new BasicNetResult(true, homeCommodityFeed);
        }

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
