/*
 * Loads short note and video material for a product in a shop and wraps it in a
 * CreateShortMaterialBean-style CommodityShortMaterialBean. Both codes are fixed at construction,
 * so each task instance serves one product. A top-level code of "1" means success, and any other
 * code returns the server's msg.
 */
package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.popularize.bean.CommodityShortMaterialBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnionNoteVideoTask extends SuningJsonTask {

    private String productCode;
    private String shopCode;

    /**
     * Both codes are sent even when null, because no emptiness check is made before sending.
     */
    public UnionNoteVideoTask(String productCode, String shopCode) {
        this.productCode = productCode;
        this.shopCode = shopCode;
    }

    @Override
    public String getUrl() {
        return AppConfig.UrlConfig.sumisUrl + "unionNoteVideo/getUnionNoteVideo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("productCode",productCode));
        nameValuePairList.add(new BasicNameValuePair("shopCode",shopCode));
        return nameValuePairList;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if(jsonObject == null){
            return new BasicNetResult(false);
        }
        if("1".equals(jsonObject.optString("code"))){
            // 成功
            JSONObject jsonData = jsonObject.optJSONObject("data");
            // data is passed on unchecked, so a success reply without data hands null to the bean
            // constructor.
            CommodityShortMaterialBean materialBean = new CommodityShortMaterialBean(jsonData);
            return new BasicNetResult(true,materialBean);
        }else{
            // 失败
            return new BasicNetResult(false,jsonObject.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors return an empty message, as the other tasks in this package do.
        return new BasicNetResult(false,"");
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject) o);
    }
}
