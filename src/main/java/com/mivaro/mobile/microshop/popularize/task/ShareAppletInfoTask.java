/*
 * Queries applet share info for a shop and a list of commodities, and returns shopUrl,
 * wehChatSunCodeUrl and shortShopUrl in a ShareGetLinkBean. Callers set the commodity list and
 * optional hot data before the body is built. The shop and city codes come from ShopCodeManager
 * and Utils at build time. Of the tasks shown here, it is the only one whose getMethod returns 1.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询小程序分享信息
 */

public class ShareAppletInfoTask extends SuningJsonTask {
    /**
     * Sent as commodityListStr exactly as the caller formatted it; nothing here checks or encodes
     * it.
     */
    private String commodityList;
    private String hotData;

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    public void setCommodityList(String commodityList) {
        this.commodityList = commodityList;
    }

    public void setHotData(String hotData) {
        this.hotData = hotData;
    }

    @Override
    public String getUrl() {
        return UrlConfig.xiaopuUrl + "xiaopu/private/share/queryAppletInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("shopCode", ShopCodeManager.getShopCode2()));
        params.add(new BasicNameValuePair("commodityListStr", commodityList));
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        // env and channelCode are the same for every request.
        params.add(new BasicNameValuePair("env", "5"));
        params.add(new BasicNameValuePair("channelCode", "12902"));
        // hotData is left out of the body entirely when it is null or empty.
        if(!TextUtils.isEmpty(hotData)){
            params.add(new BasicNameValuePair("hotData", hotData));
        }
        // Example: hotData "0" sends hotData=0 and noRecommend=true; hotData "1" sends
        // noRecommend=false; null or "" sends no hotData and noRecommend=false.
        String noRecommend = TextUtils.equals(hotData, "0") ? "true" : "false";
        params.add(new BasicNameValuePair("noRecommend", noRecommend));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // Success depends only on a data object being present; the reply's code is never read, and
        // missing string fields become "".
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        } else {
            ShareGetLinkBean linkBean = new ShareGetLinkBean();
            linkBean.setShopUrl(data.optString("shopUrl"));
            linkBean.setWehChatSunCodeUrl(data.optString("wehChatSunCodeUrl"));
            linkBean.setShortShopUrl(data.optString("shortShopUrl"));
            return new BasicNetResult(true, linkBean);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false, "");
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
