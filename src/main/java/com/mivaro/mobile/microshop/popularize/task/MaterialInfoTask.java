/*
 * Fetches promotion material for one commodity (title, text, link, pictures and videos) and wraps
 * it in a CommodityItem. getRequestBody adds the current city code from LocationUtil each time the
 * body is built. parseResponse requires code "1" and a "newMaterial" key under data. parseMaterial
 * turns that object into a MaterialInfoBean, pairing videos with pictures by position.
 */
package com.mivaro.mobile.microshop.popularize.task;

import android.text.TextUtils;

import com.mivaro.mobile.base.util.LocationUtil;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.MaterialInfoBean;
import com.mivaro.mobile.microshop.home.bean.RecommendPicItemBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductMaterial;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取素材信息
 */

public class MaterialInfoTask extends SuningJsonTask {
    private String commodityCode;//商品编码
    private String supplierCode;//供应商编码

    public MaterialInfoTask(String commodityCode,String supplierCode){
        this.commodityCode=commodityCode;
        this.supplierCode=supplierCode;


    }
    @Override
    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResponse((JSONObject) jsonObject);
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "unionNoteVideo/getMaterialInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("commodityCode", commodityCode));
        params.add(new BasicNameValuePair("supplierCode", supplierCode));
        // The city code is looked up on each build rather than stored, so it follows location
        // changes between builds.
        params.add(new BasicNameValuePair("cityCode", LocationUtil.getCityCode()));
        return params;
    }

    public SuningNetResult parseResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        String code = jsonObject.optString("code");
        // A code other than "1" fails with the server's msg text, which is "" when msg is absent.
        if (!"1".equals(code)) {
            return new BasicNetResult(false,jsonObject.optString("msg"));
        }else{
            JSONObject dataObj=jsonObject.optJSONObject("data");

            //新版素材信息
            if(dataObj != null && dataObj.has("newMaterial")){
                JSONObject newMaterialObj=dataObj.optJSONObject("newMaterial");
                MaterialInfoBean materialInfoBean=parseMaterial(newMaterialObj);
                // The ProductMaterial carries only this task's two codes, so the item's identity
                // comes from the request, not the reply.
                ProductMaterial productMaterial=new ProductMaterial();
                productMaterial.setCommodityCode(commodityCode);
                productMaterial.setSupplierCode(supplierCode);
                CommodityItem commodityItem=new CommodityItem(productMaterial);
                commodityItem.setMaterialInfo(materialInfoBean);
                return new BasicNetResult(true, commodityItem);
            }

        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors fail with an empty message; a null reply, by contrast, fails without one.
        return new BasicNetResult(false, "");
    }

    /**
     * Each text field is copied only when its key is present, so absent keys leave the bean's own
     * defaults instead of setting "".
     */
    private static MaterialInfoBean parseMaterial(JSONObject object) {
        MaterialInfoBean materialInfoBean = new MaterialInfoBean();
        if (object.has("title")) {
            materialInfoBean.setTitle(object.optString("title"));
        }
        if (object.has("officialDocument")) {
            materialInfoBean.setOfficialDocument(object.optString("officialDocument"));
        }
        if (object.has("commodityLink")) {
            materialInfoBean.setCommodityLink(object.optString("commodityLink"));
        }
        if (object.has("isContain")) {
            materialInfoBean.setIsContain(object.optString("isContain"));
        }
        JSONArray pics = object.optJSONArray("materialPics");
        if (pics != null && pics.length() > 0) {
            for (int m = 0; m < pics.length(); m++) {
                String url = pics.optString(m);
                // The same instance is passed to both lists' add calls; picture URLs are not
                // filtered, so an empty URL still becomes an entry.
                RecommendPicItemBean recommendPicItemBean=new RecommendPicItemBean(url);
                materialInfoBean.getmPicData().add(recommendPicItemBean);
                materialInfoBean.getmSmallPicData().add(recommendPicItemBean);
            }
        }

        JSONArray videos = object.optJSONArray("materialVideos");
        if (videos != null && videos.length() > 0) {
            // Videos pair with pictures by index: with three pictures and videos ["", "v.mp4",
            // "a", "b"], picture 0 gets nothing, picture 1 gets v.mp4, picture 2 gets "a", and "b"
            // is dropped because there is no picture 3.
            for (int i = 0; i < videos.length(); i++) {
                String url = videos.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    if (materialInfoBean.getmPicData() != null && i < materialInfoBean.getmPicData().size()) {
                        materialInfoBean.getmPicData().get(i).setVideoUrl(url);
                    }
                }
            }

        }
        return materialInfoBean;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
