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
 * 订阅号推送配置任务：返回 code 为 "0"（消息中心服务的成功码）时成功，否则失败并带回返回内容
 */
public class ConfigPushTask extends YXJsonBaseTask {

    private static final String TAG = "ConfigPushTask";

    private Context context;
    private String categoryCode;
    private String orderLevel;

    public ConfigPushTask(Context context) {
        this.context = context;
    }

    public void setParams(String categoryCode, String orderLevel) {
        this.categoryCode = categoryCode;
        this.orderLevel = orderLevel;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinConfigPushUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("categoryCode", categoryCode));
        params.add(new BasicNameValuePair("orderLevel", orderLevel));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        if (response == null) {
            return null;
        }
        boolean success = "0".equals(response.optString("code"));
        return new CommonNetResult<>(success, response.toString());
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "ConfigPushTask{categoryCode='" + categoryCode + "', orderLevel='" + orderLevel + "'}";
    }
}
