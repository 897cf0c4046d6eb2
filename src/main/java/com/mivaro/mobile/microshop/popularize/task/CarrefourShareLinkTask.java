/*
 * Asks the server to generate a promotion link for one commodity and returns its spQRCode,
 * spPageUrl, shortUrl and commandUrl in a CarrefourShareBean. The constructor takes the three
 * required codes. setPicInfo and setDataFlowId add optional values and must run before
 * getRequestBody reads the fields, or those parameters go out as null. parseResponse accepts only
 * a code of "1".
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.util.Log;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourShareBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 生成家乐福推广链接
 *
 */

public class CarrefourShareLinkTask extends SuningJsonTask {
    private String commodityCode;//商品编码
    private String supplierCode;//供应商编码
    private String pgActionId;//推广活动ID
    /**
     * Sent as this fixed value; no method in the class changes it.
     */
    private String isJlf="0";
    private String picUrl;//商品图片地址
    private String commodityName;//商品名称描述
    private String dataFlowId;//数据埋点串
    private String shareId;
    private String picSize="80";

    /**
     * The picture, name and data-flow fields stay null unless the setters below are called first.
     */
    public CarrefourShareLinkTask(String commodityCode,String supplierCode,String pgActionId){
        this.commodityCode=commodityCode;
        this.supplierCode=supplierCode;
        this.pgActionId =pgActionId;
    }

    /**
     * One call sets both the picture URL and the name, so they are always replaced together.
     */
    public void setPicInfo(String picUrl,String commodityName){
        this.picUrl=picUrl;
        this.commodityName=commodityName;
    }

    public void setDataFlowId(String dataFlowId){
        this.dataFlowId=dataFlowId;
    }

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost+"/supis-web/commodityShare/private/generateCarrefourPromotionLink.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("pgActionId",pgActionId));
        params.add(new BasicNameValuePair("isJlf",isJlf));
        params.add(new BasicNameValuePair("picUrl",picUrl));
        params.add(new BasicNameValuePair("commodityName",commodityName));
        params.add(new BasicNameValuePair("dataFlowId",dataFlowId));
        params.add(new BasicNameValuePair("shareId",shareId));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        Log.d("CarrefourShareTask", jsonObject.toString());
        // optString returns "" for a missing code, which then fails the "1" check below.
        String code = jsonObject.optString("code");
        if ("1".equals(code)) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                // Each optString gives "" for a missing key, so the bean always gets four non-null
                // strings; for example {"shortUrl":"s"} gives "" for the other three.
                String spQRCode=data.optString("spQRCode");
                String spPageUrl=data.optString("spPageUrl");
                String shortUrl=data.optString("shortUrl");
                String commandUrl=data.optString("commandUrl");
                CarrefourShareBean shareBean=new CarrefourShareBean(spQRCode,spPageUrl,shortUrl,commandUrl);
                return new BasicNetResult(true, shareBean);
            }
            // A code of "1" with no data object still counts as success, but with a null payload
            // that callers must check.
            return new BasicNetResult(true,null);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
