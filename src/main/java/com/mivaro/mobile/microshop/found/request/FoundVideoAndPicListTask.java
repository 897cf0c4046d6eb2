/*
 * Fetches a page of video and image-text material, choosing between two endpoints according to the
 * appointHg flag fixed at construction. When the flag is set, the product code is also sent.
 * setProductCode normalises that code through ProductCodeUtils.format, and setPaging stores the
 * page and size strings exactly as given. Both setters must run before the request body is built.
 * Replies flow through onNetResponse into parseResponse, which wraps the data array in a
 * FoundVideoAndPicListBean.
 */
package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.base.util.ProductCodeUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.FoundVideoAndPicListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：视频及图文素材集合
 */
public class FoundVideoAndPicListTask extends SuningJsonTask{

    /**
     * The flag is only set here, so one instance always uses the same endpoint and parameter set.
     */
    public  FoundVideoAndPicListTask(boolean appointHg){
        this.appointHg=appointHg;
    }

    @Override
    public String getUrl() {
        if (appointHg){
            return UrlConfig.sumisUrl+"unionCV/queryUnionProductAppointHgVideo.do";
        }else {
            return UrlConfig.sumisUrl+"unionCV/queryUnionContentVideo.do";
        }
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        // Page and size are the raw strings from setPaging and are null if it was never called.
        param.add(new BasicNameValuePair("page", page));
        param.add(new BasicNameValuePair("size", size));
        // The product code is sent only on the appointHg path; the other endpoint receives just
        // the paging.
        if (appointHg){
            param.add(new BasicNameValuePair("productCode", productCode));
        }
        return param;
    }

    public SuningNetResult parseResponse(JSONObject json) {
        Log.e(getClass().getSimpleName(), "aaa");
        if (json == null) {
            return new BasicNetResult(false);
        }
        Log.e(getClass().getSimpleName(), json.toString());
        // isNull is true both when "code" is absent and when it is JSON null. Either case, like
        // any value other than "1", fails with an empty message.
        boolean b = json.isNull("code");
        if (b || !TextUtils.equals(json.optString("code"), "1")) {
            return new BasicNetResult(false, "");
        }

        // optJSONArray returns null when "data" is missing or is not an array, and that null goes
        // straight into the bean constructor.
        JSONArray data = json.optJSONArray("data");
        FoundVideoAndPicListBean foundVideoAndPicListBean = new FoundVideoAndPicListBean(data);

        return new BasicNetResult(true,foundVideoAndPicListBean);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

    private String size;
    private String page;
    private String productCode;

    public void setProductCode(String productCode) {
        // The code is formatted when it is set, so getRequestBody sends the already-normalised
        // value.
        this.productCode = ProductCodeUtils.format(productCode);
    }

    public void setPaging(String  page, String  size) {
        this.page = page;
        this.size = size;
    }

    boolean appointHg;
}
