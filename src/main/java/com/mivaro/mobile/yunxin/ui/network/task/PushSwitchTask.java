/*
 * Sends the device push token and an on/off switch value as form parameters to the push-switch
 * endpoint and reports the outcome as a BasicNetResult. setParams URL-encodes the token and stores
 * the switch; getRequestBody reads both along with the app code and a fixed device type. A reply
 * counts as success only when its "result" field equals "success" ignoring case; other replies and
 * network errors give a false result, and bad replies are also sent to the statistics log.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PushSwitchTask extends SuningJsonTask {

    private static String TAG = "PushSwitchTask";

    private String deviceToken = "";
    /**
     * Defaults to "1" until setParams replaces it; setParams assigns switchStatus even when it is
     * null.
     */
    private String pushSwitch = "1";
    private Context context;

    public PushSwitchTask(Context context) {
        this.context = context;
    }

    /**
     * @param token        推送token
     * @param switchStatus 推送开关
     */
    public void setParams(String token, String switchStatus) {
        // An empty or null token leaves deviceToken at its previous value, "" for a new task; an
        // encoding failure does the same.
        if (!TextUtils.isEmpty(token)) {
            try {
                deviceToken = URLEncoder.encode(token, "UTF-8");
            } catch (Throwable e) {

            }

        }
        pushSwitch = switchStatus;

    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinPushSwitchUrl();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> formparams = new ArrayList<>();
        formparams.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        // Device type is always sent as "1".
        formparams.add(new BasicNameValuePair("deviceType", "1"));
        formparams.add(new BasicNameValuePair("deviceToken", deviceToken));
        formparams.add(new BasicNameValuePair("pushSwitch", pushSwitch));
        return formparams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                boolean result = "success".equalsIgnoreCase(jsonObject.optString("result"));
                if (result) {
                    return new BasicNetResult(true);
                } else {
                    // A reply with any other "result" value is logged under code "2101"; a null
                    // reply below uses "2102".
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心", getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2101"), "接口成功返回异常", this.getClass());
                    return new BasicNetResult(false);

                }
            } else {

                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心", getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2102"), "接口成功数据为空", this.getClass());
                return new BasicNetResult(false);
            }

        } catch (Exception e) {
            // If the block throws, the failure is logged and null is returned, not a false result.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信消息中心", getUrl(), LogStatisticsUtils.getLogCode("appmcpushs", "2102"), "接口成功数据为空", this.getClass());

            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;

    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Unlike the other tasks here, a network error yields a false result rather than null.
        return new BasicNetResult(false);
    }

}
