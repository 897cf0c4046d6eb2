/*
 * Requests the automatic red packet draw for one customer number. The body carries a fixed
 * activity code and channel, the customer number given to the constructor, and a detect value from
 * GestureUtils. The reply's boolean data field becomes the result.
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/******************************************************************************
 * <pre>
 * 描述：		领取红包活动
 * </pre>
 ******************************************************************************/
public class DrawPacketTask extends SuningJsonTask {

    /**
     * Sent unchanged as the custNo parameter; the constructor is the only place it is set.
     */
    private String custNo;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    public DrawPacketTask(String custNo) {
        this.custNo = custNo;
    }

    @Override
    public String getUrl() {
        return SuningUrl.ACT_SUNING_COM + "act-wap-web/gateway/newred/packet/drawAuto.do";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("activityCode", "new199"));
        parameter.add(new BasicNameValuePair("custNo", custNo));
        parameter.add(new BasicNameValuePair("channel", "1"));
        // The detect value is fetched each time the body is built, not when the task is created.
        parameter.add(new BasicNameValuePair("detect", GestureUtils.getParam()));
        return parameter;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // Only code "1" is looked at further; the result is then true only when data is true, and
        // a missing data field falls back to false through the optBoolean default.
        if ("1".equals(jsonObject.optString("code"))) {
            try {
                boolean isHas = jsonObject.optBoolean("data", false);
                return new BasicNetResult(isHas);
            } catch (Exception e) {
                SuningLog.e("may", e);
                return new BasicNetResult(false);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors and any code other than "1" both end as a plain false result.
        return new BasicNetResult(false);
    }

}
