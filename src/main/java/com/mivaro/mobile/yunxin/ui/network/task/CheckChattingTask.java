package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 检验会话任务：成功时数据为 body 解析出的 ChannelBizInfoEntity
 */
public class CheckChattingTask extends YXBaseTask {

    private static final String TAG = "CheckChattingTask";

    private Context context;
    private String userId;
    private String channelCodeFa;

    public CheckChattingTask(Context context) {
        this.context = context;
    }

    public void setParams(String userId, String channelCodeFa) {
        this.userId = userId;
        this.channelCodeFa = channelCodeFa;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinChannelBizInfoQueryUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("channelCodeFa", channelCodeFa));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        // key not in the tree: guessed from the sibling chat tasks' answers (GetYWQContactInfoTask reads "body")
        JSONObject body = response == null ? null : response.optJSONObject("body");
        if (body == null) {
            return new CommonNetResult<>(false, null);
        }
        try {
            return new CommonNetResult<>(true, new Gson().fromJson(body.toString(), ChannelBizInfoEntity.class));
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onNetResponse:json exception = " + e);
            return new CommonNetResult<>(false, null);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "CheckChattingTask{userId='" + userId + "', channelCodeFa='" + channelCodeFa + "'}";
    }
}
