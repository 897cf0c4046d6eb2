/*
 * Asks the server to resolve scanned content into a product. setQuery must run first, because
 * getRequestBody builds the form parameters from the fields it stores. Until then the strings are
 * null and the picture size is 0. The JSON reply reaches parseResponse through onNetResponse.
 * parseResponse checks head.successFlg and wraps data.commodity in a CommodityInfo carried by a
 * successful BasicNetResult. Every failure path returns an unsuccessful result instead of
 * throwing.
 */
package com.mivaro.mobile.ebuy.barcode.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.barcode.b.CommodityInfo;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品解析接口 <br>
 *
 */
public class CommodityQueryTask extends SuningJsonTask {

    /**
     * Raw scanned text, sent unchanged as the "content" parameter.
     */
    private String content;
    private String cityCode;
    /**
     * Sent as both picWidth and picHeight, so the requested image is square; for example 200 gives
     * picWidth=200 and picHeight=200.
     */
    private int picSize;
    private String internalFlag;
    private String lng;
    private String lat;

    /**
     * The cast assumes the base task delivers the parsed reply as a JSONObject.
     */
    @Override
    public SuningNetResult onNetResponse(Object data) {
        return parseResponse((JSONObject) data);
    }

    public void setQuery(String content, String cityCode, int picSize, String internalFlag, String lng, String lat) {
        this.content = content;
        this.picSize = picSize;
        this.cityCode = cityCode;
        this.internalFlag = internalFlag;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SUMFS_SUNING_COM + "sumis-web/conversion/queryALLCommodity.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("content", content));
        nameValuePairs.add(new BasicNameValuePair("cityCode", cityCode));
        nameValuePairs.add(new BasicNameValuePair("picWidth", picSize + ""));
        nameValuePairs.add(new BasicNameValuePair("picHeight", picSize + ""));
        // TextUtils.equals is null-safe, so a null flag skips this block. With flag "1", lng
        // "118.7" and an empty lat, the request gains internalC=1 and lng=118.7 but no lat.
        if (TextUtils.equals(internalFlag, "1")) {// 为内购标记的二维码需要传lng和lat参数
            nameValuePairs.add(new BasicNameValuePair("internalC", internalFlag));
            if (!TextUtils.isEmpty(lng)) {
                nameValuePairs.add(new BasicNameValuePair("lng", lng));
            }
            if (!TextUtils.isEmpty(lat)) {
                nameValuePairs.add(new BasicNameValuePair("lat", lat));
            }
        }

        return nameValuePairs;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network failure becomes an unsuccessful result with an empty error code.
        return new BasicNetResult(false, "");
    }

    /**
     * A null reply, a missing head, a successFlg other than "1", or a missing data object each
     * produce an unsuccessful result.
     */
    public SuningNetResult parseResponse(JSONObject responseJson) {
        if (responseJson == null) {
            return new BasicNetResult(false);
        }

        JSONObject head = responseJson.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }

        if (!"1".equals(head.optString("successFlg"))) {
            // optString returns an empty string when errorCode is absent, so the failure result
            // always carries a non-null code.
            return new BasicNetResult(false, head.optString("errorCode"));
        }

        JSONObject data = responseJson.optJSONObject("data");
        if (data == null) {
            return new BasicNetResult(false);
        }

        // No null check here: a reply without a commodity object passes null straight to
        // CommodityInfo.
        JSONObject commodity = data.optJSONObject("commodity");
        CommodityInfo commodityInfo = new CommodityInfo(commodity);

        return new BasicNetResult(true, commodityInfo);
    }
}
