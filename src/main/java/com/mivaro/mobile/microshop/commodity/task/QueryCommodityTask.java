/*
 * Queries product details for a piece of content with a form POST and turns the reply into a
 * CommodityInfo. setParams must be called before the request body is built, or the fields are sent
 * as null and the picture size as 0. parseResponse first checks head.successFlg. A flag other than
 * "1" yields a successful result holding an otherwise empty CommodityInfo whose label carries the
 * flag, so callers read the label to learn the outcome. Only a missing reply, head or data object
 * gives a failed result.
 */
package com.mivaro.mobile.microshop.commodity.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.commodity.model.CommodityInfo;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从sumis接口查询商品信息
 */
public class QueryCommodityTask extends SuningJsonTask {

    private int picSize;
    private String content;
    private String cityCode;
    private String internalFlag;
    private String longitude;
    private String latitude;
    private String internalCCode;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public void setParams(String content, String cityCode,
                          int picSize, String internalFlag,String longitude,String latitude,String internalCCode) {
        this.content = content;
        this.picSize = picSize;
        this.cityCode = cityCode;
        this.internalFlag = internalFlag;
        this.longitude = longitude;
        this.latitude = latitude;
        this.internalCCode = internalCCode;
    }

    @Override
    public String getUrl() {
        return SuningUrl.SUMFS_SUNING_COM + "sumis-web/conversion/queryALLCommodity.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        // The single picSize value is sent as both width and height, so the requested picture is
        // square.
        params.add(new BasicNameValuePair("picWidth", picSize + ""));
        params.add(new BasicNameValuePair("picHeight", picSize + ""));
        // Location and code parameters are added only when internalFlag is exactly "1".
        // TextUtils.equals tolerates a null flag, and each optional value is skipped when null or
        // empty.
        if (TextUtils.equals(internalFlag,"1")){
            params.add(new BasicNameValuePair("internalC", internalFlag));
            if (!TextUtils.isEmpty(longitude)){
                params.add(new BasicNameValuePair("lng", longitude));
            }
            if (!TextUtils.isEmpty(latitude)){
                params.add(new BasicNameValuePair("lat", latitude));
            }
            if (!TextUtils.isEmpty(internalCCode)){
                params.add(new BasicNameValuePair("internalCCode", internalCCode));
            }
        }
        // The version parameter is a fixed string added last, after any optional parameters.
        params.add(new BasicNameValuePair("version", "20221015"));
        return params;
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null)
            return new BasicNetResult(false);

        JSONObject headObject = response.optJSONObject("head");
        if (headObject == null)
            return new BasicNetResult(false);

        String successFlg = headObject.optString("successFlg");
        if (!"1".equals(successFlg)) {
            CommodityInfo commodityInfo = new CommodityInfo();
            commodityInfo.setLabel(successFlg);
            return new BasicNetResult(true, commodityInfo);
        }

        JSONObject dataObject = response.optJSONObject("data");
        if (dataObject == null)
            return new BasicNetResult(false);

        // A missing commodity object still yields success, because CommodityInfo ignores null and
        // leaves its fields null, with only the label and popType set.
        JSONObject comodityObject = dataObject.optJSONObject("commodity");
        CommodityInfo commodityInfo = new CommodityInfo(comodityObject);
        commodityInfo.setLabel(successFlg);
        // popType is read from the data object, not from the commodity object, and optString gives
        // an empty string when it is absent.
        commodityInfo.popType = dataObject.optString("popType");
        return new BasicNetResult(true, commodityInfo);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
