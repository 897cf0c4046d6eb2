package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 取消订阅任务：返回 code 为 "0" 时成功
 */
public class CancelSubscriptionTask extends YXJsonBaseTask {

    private static final String TAG = "CancelSubscriptionTask";

    private Context context;
    private String custNum;
    private String categoryCode;
    private int categoryType;

    public CancelSubscriptionTask(Context context) {
        this.context = context;
    }

    public void setParams(String custNum, String categoryCode, int categoryType) {
        this.custNum = custNum;
        this.categoryCode = categoryCode;
        this.categoryType = categoryType;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getCancelSubscribeUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("custNo", custNum));
        params.add(new BasicNameValuePair("categoryCode", categoryCode));
        params.add(new BasicNameValuePair("categoryType", String.valueOf(categoryType)));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        return new CommonNetResult<>(response != null && "0".equals(response.optString("code")), categoryCode);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "CancelSubscriptionTask{custNum='" + custNum + "', categoryCode='" + categoryCode + "', categoryType=" + categoryType + '}';
    }
}
