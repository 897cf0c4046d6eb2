/*
 * Queries one page of group-buy commodities for a channel and returns them as a PgCommodityPage.
 * Channel, sort type and paging come from fields with defaults, which the setters change. The city
 * is read from Utils.getDefaultCityCode each time the body is built. Only a reply with code "1"
 * counts as success.
 */
package com.mivaro.mobile.microshop.pingou.e;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拼购商品接口
 */
public class PinGouGoodsTask extends SuningJsonTask {

    /**
     * Defaults used when the setters are not called: this channel id, sort type 0, and page 1 with
     * 10 items.
     */
    private String channelId = "2060";
    private int sortType = 0;
    private int page = 1;
    private int pageSize = 10;

    @Override
    public SuningNetResult onNetResponse(Object v) {
        JSONObject object = (JSONObject) v;
        return parseResponse(object);
    }

    @Override
    public String getUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppConfig.UrlConfig.sumisUrl).append("tuike/homepage/pinGou/queryPinGouCommodity.do");
        return buffer.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parames = null;
        parames = new ArrayList<NameValuePair>();
        // The version, type and picture parameters are fixed here and cannot be set from outside.
        parames.add(new BasicNameValuePair("version", "1"));
        parames.add(new BasicNameValuePair("type", "1"));
        parames.add(new BasicNameValuePair("id", channelId));
        // The ints are turned into text here. For example, setPage(2, 20) and setSortType(1) send
        // page 2, size 20 and sortType 1.
        parames.add(new BasicNameValuePair("sortType", sortType + ""));
        parames.add(new BasicNameValuePair("cityId", Utils.getDefaultCityCode()));
        parames.add(new BasicNameValuePair("page", String.valueOf(page)));
        parames.add(new BasicNameValuePair("size", String.valueOf(pageSize)));
        parames.add(new BasicNameValuePair("picWidth", "250"));
        parames.add(new BasicNameValuePair("picHeight", "250"));
        parames.add(new BasicNameValuePair("picType", "0"));
        parames.add(new BasicNameValuePair("picLocation", "1"));
        return parames;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Sets both values together. They take effect the next time getRequestBody builds the
     * parameter list.
     */
    public void setPage(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    public SuningNetResult parseResponse(JSONObject object) {

        if (object == null) {
            return new BasicNetResult(false);
        }
        // A missing code reads as an empty string and so fails the check below.
        String code = object.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(false);
        }

        // optJSONObject gives null when data is missing or is not an object. That null is still
        // passed to PgCommodityPage, and the result is marked as success.
        JSONObject jo = object.optJSONObject("data");
        PgCommodityPage pgCommodityPage = new PgCommodityPage(jo);
        return new BasicNetResult(true, pgCommodityPage);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false,"");
    }
}
