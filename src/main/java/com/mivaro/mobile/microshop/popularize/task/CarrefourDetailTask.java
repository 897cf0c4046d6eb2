/*
 * Requests one commodity's details by commodity, supplier, city, store and biz codes, and turns
 * the JSON reply into a CommodityItem. The constructor fixes every request value. getRequestBody
 * sends those values with a fixed 600 by 600 image size. onNetResponse hands the reply to
 * parseResponse, which accepts only a code of "1".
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
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 家乐福商品详情
 *
 */

public class CarrefourDetailTask extends SuningJsonTask {
    /**
     * All seven values are set once in the constructor and only read afterwards; callers never
     * supply width or height.
     */
    private String bizCode,storeCode,commodityCode,supplierCode,cityCode,width,height;

    /**
     * The store argument fills storeCode; arguments come in a different order from the order the
     * parameters are sent.
     */
    public CarrefourDetailTask(String commodityCode,String supplierCode,String cityCode,String store,String bizCode){
        this.commodityCode=commodityCode;
        this.supplierCode=supplierCode;
        this.bizCode=bizCode;
        this.cityCode=cityCode;
        this.storeCode =store;
        width="600";
        height="600";
    }

    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        // A reply that is not a JSONObject makes this cast throw ClassCastException; a null reply
        // passes the cast and parseResponse turns it into a failure.
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/commodity/gateway/queryCarrfourDetails.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        params.add(new BasicNameValuePair("storeCode", storeCode));
        params.add(new BasicNameValuePair("bizCode", bizCode));
        params.add(new BasicNameValuePair("height", height));
        params.add(new BasicNameValuePair("width", width));
        return params;
    }

    /**
     * Example: {"code":"1","data":{"commodity":{...}}} gives success with a CommodityItem built
     * from CarrefourDetailBean.parse; {"code":"1","data":{}} gives success with a null payload; a
     * missing or different code, such as "0", gives a plain failure.
     */
    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        // The whole reply is written to the debug log before any checks.
        Log.d("CarrefourCommodityTask", jsonObject.toString());
        String code=jsonObject.optString("code");
        if ("1".equals(code)) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject commodity=data.optJSONObject("commodity");
                if (commodity != null) {
                  CarrefourDetailBean carrefourDetailBean=CarrefourDetailBean.parse(commodity);
                  CommodityItem commodityItem=new CommodityItem(carrefourDetailBean);
                  return new BasicNetResult(true, commodityItem);
                }
                return new BasicNetResult(true,null);
            }
            return new BasicNetResult(true,null);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // A network error becomes a failure with no message or payload.
        return new BasicNetResult(false);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
