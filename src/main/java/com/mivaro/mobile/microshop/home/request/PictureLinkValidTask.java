/*
 * The content string is fixed at construction. Two optional values, dataFlowId and internalC, are
 * added to the request only when they are set and non-empty, and the city code is always sent.
 * parseResult succeeds only when code is "1", data is an object, and the TransformPicListBean
 * built from data.links has a non-empty code map. Every failure carries a message string, taken
 * from whichever level of the reply explains it.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.TransformPicListBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：批量校验并转换图片链接
 */
public class PictureLinkValidTask extends SuningJsonTask {
    private String dataFlowId;
    private String internalC;
    private String content;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * The content is sent unchanged as the "content" parameter, which is the only required input.
     */
    public PictureLinkValidTask(String content) {
        this.content = content;
    }

    public void setDataFlowId(String flowId) {
        this.dataFlowId = flowId;
    }

    public void setInternalC(String internalC) {
        this.internalC = internalC;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "conversion/private/bacthPictureCustomLinkForValid.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBodys = new ArrayList<>();
        NameValuePair nameValuePairLink = new BasicNameValuePair("content", content);
        requestBodys.add(nameValuePairLink);
        if (!TextUtils.isEmpty(dataFlowId)) {
            requestBodys.add(new BasicNameValuePair("dataFlowId", dataFlowId));
        }
        if (!TextUtils.isEmpty(internalC)) {
            requestBodys.add(new BasicNameValuePair("internalC", internalC));
        }
        requestBodys.add(new BasicNameValuePair("cityCode", Utils.getDefaultCityCode()));
        return requestBodys;
    }

    public SuningNetResult parseResult(JSONObject json) {
        if (null == json) {
            return new BasicNetResult(false);
        }
        String code = json.optString("code");
        JSONObject data = json.optJSONObject("data");
        if ("1".equals(code) && data != null) {
            JSONArray jsonArray = data.optJSONArray("links");
            TransformPicListBean picListBean = new TransformPicListBean(jsonArray);
            // A code of "1" with no usable links still fails, carrying data.failReason as its
            // message. optString gives "" when that field is absent.
            if (picListBean.getCodeMap().isEmpty()) {
                return new BasicNetResult(false, data.optString("failReason"));
            }
            return new BasicNetResult(true, picListBean);
        } else {
            // Any other code, or a missing data object, fails with the top-level msg as its
            // message.
            return new BasicNetResult(false, json.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
