/*
 * Asks the server for the complaint page address of one order line and wraps the parsed
 * ComplaintH5Bean in a result. Callers set the ids, order type and source type through initParams
 * before the request is built. The two id getters return those values afterwards, so code holding
 * the task can match a response to its order line. Parse failures and network errors both become
 * failure results.
 */
package com.mivaro.mobile.microshop.complaint.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintH5Bean;
import com.mivaro.mobile.microshop.complaint.json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 投诉H5地址请求类
public class ComplaintUrlTask extends SuningJsonTask {

    private String orderType;
    private String omsOrdId;
    private String omsOrdItemId;
    private int sourceType;

    @Override
    public SuningNetResult onNetResponse(Object json) {
        return parseResult((JSONObject) json);
    }

    public String getOmsOrdId() {
        return omsOrdId;
    }

    public String getOmsOrdItemId() {
        return omsOrdItemId;
    }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "complaint/getComplaintUrlV2.json";
    }

    /**
     * The argument order is item id, order id, order type, source type, which differs from the
     * field order above; callers must keep to it.
     */
    public void initParams(String omsOrdItemId, String omsOrdId, String orderType, int sourceType) {
        this.orderType = orderType;
        this.omsOrdId = omsOrdId;
        this.omsOrdItemId = omsOrdItemId;
        this.sourceType = sourceType;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("omsOrdItemId", omsOrdItemId));
        params.add(new BasicNameValuePair("omsOrdId", omsOrdId));
        params.add(new BasicNameValuePair("orderType", orderType));
        // A sourceType of 1 sends "1"; every other value, such as 0 or 3, sends "2".
        params.add(new BasicNameValuePair("sourceType", sourceType == 1 ? "1" : "2"));
        return params;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * A bean gives a success result. A null bean or an exception while parsing gives a failure
     * result, with the stack trace printed.
     */
    public SuningNetResult parseResult(JSONObject jsonObj) {
        SuningNetResult result = null;

        try {
            ComplaintH5Bean bean = GsonHelper.parseJsonObject(jsonObj, ComplaintH5Bean.class);
            if (bean != null) {
                result = new BasicNetResult(true, bean);
            } else {
                result = new BasicNetResult(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new BasicNetResult(false);
        }
        return result;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error yields a failure result with an empty string payload.
        return new BasicNetResult(false, "");
    }

}
