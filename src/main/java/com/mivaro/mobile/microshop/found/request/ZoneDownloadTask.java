package com.mivaro.mobile.microshop.found.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.found.bean.VideoDownloadGraphicListBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品素材下载信息（图片地址与文案），供保存素材使用
 */
public class ZoneDownloadTask extends SuningJsonTask {

    private String commodityCode;
    private String supplierCode;

    public void setParams(String commodityCode, String supplierCode) {
        this.commodityCode = commodityCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "unionCV/queryDownloadInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("commodityCode", commodityCode));
        param.add(new BasicNameValuePair("supplierCode", supplierCode));
        return param;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    /**
     * Code "1" is success; the data object becomes a VideoDownloadGraphicListBean.
     */
    public SuningNetResult parseResponse(JSONObject json) {
        if (json == null || !TextUtils.equals(json.optString("code"), "1")) {
            return new BasicNetResult(false, "");
        }
        return new BasicNetResult(true, new VideoDownloadGraphicListBean(json.optJSONObject("data")));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
