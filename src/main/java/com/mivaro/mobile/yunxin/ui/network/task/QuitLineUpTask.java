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
 * 退出排队任务：返回 result 为 success 时成功
 */
public class QuitLineUpTask extends YXBaseTask {

    private static final String TAG = "QuitLineUpTask";

    private Context context;
    private String custNum;
    private String channelId;
    private String chatId;
    private String productId;
    private String orderSeriesId;
    private String cityCode;

    public QuitLineUpTask(Context context) {
        this.context = context;
    }

    public void setParams(String custNum, String channelId, String chatId, String productId, String orderSeriesId, String cityCode) {
        this.custNum = custNum;
        this.channelId = channelId;
        this.chatId = chatId;
        this.productId = productId;
        this.orderSeriesId = orderSeriesId;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinQuitLineUpUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("custNum", custNum));
        params.add(new BasicNameValuePair("channelId", channelId));
        params.add(new BasicNameValuePair("chatId", chatId));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("orderSeriesId", orderSeriesId));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        return new CommonNetResult<>(response != null && "success".equalsIgnoreCase(response.optString("result")), channelId);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "QuitLineUpTask{custNum='" + custNum + "', channelId='" + channelId + "', chatId='" + chatId + "'}";
    }
}
