/*
 * Requests one page of commodities for an ad id, together with their pictures at a requested size,
 * and wraps the reply in a HomeAdCommoditiesListBean. setRequestParams stores the query values.
 * getRequestBody turns them into name-value pairs, adding the default city code and a fixed
 * picLocation of "1". onNetResponse casts the reply to JSONObject before parseResponse builds the
 * bean, and a null reply or a network error gives a failed result.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告商品列表
 */
public class AdCommodityPicTask extends SuningJsonTask {

    private String adId;
    private String flagId;
    private int pageIndex;
    private int pageSize;
    private String picWidth;
    private String picHeight;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResponse((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sucsUrl + "/api/tuike/cmmdty/adCmmdtyPic.json";
    }

    /**
     * The hlwType argument is stored as flagId and sent under that name; call this before
     * getRequestBody so no parameter goes out as null.
     */
    public void setRequestParams(String adId, String hlwType, int pageIndex, int pageSize, String picWidth, String picHeight) {
        this.adId = adId;
        this.flagId = hlwType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The city code is read each time the body is built rather than stored, so a changed
        // default city applies to the next request.
        params.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        params.add(new BasicNameValuePair("adId", adId));
        params.add(new BasicNameValuePair("flagId", flagId));
        // Ints become decimal text, so pageIndex 3 and pageSize 20 are sent as "3" and "20".
        params.add(new BasicNameValuePair("pageIndex", "" + pageIndex));
        params.add(new BasicNameValuePair("size", "" + pageSize));
        params.add(new BasicNameValuePair("picWidth", picWidth));
        params.add(new BasicNameValuePair("picHeight", picHeight));
        params.add(new BasicNameValuePair("picLocation", "1"));
        return params;
    }

    /**
     * No code field is checked here, so any non-null object is passed on as a success.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null) {
            return new BasicNetResult(false);
        }
        // The two string arguments are the reply keys the bean reads commodities and pictures
        // from; a reply under other keys would need these names changed here.
        HomeAdCommoditiesListBean hlwCommodityBean = new HomeAdCommoditiesListBean(json, "cmmdty", "cmmdtyPic");

        return new BasicNetResult(true, hlwCommodityBean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
