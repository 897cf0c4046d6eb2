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
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 按渠道 id 查询渠道信息任务：成功时数据为 body 解析出的 ChannelInfoEntity
 */
public class ChannelInfoUpdateByIDTask extends YXBaseTask {

    private static final String TAG = "ChannelInfoUpdateByIDTask";

    private Context context;
    private String channelId;
    private String subChannelId;

    public ChannelInfoUpdateByIDTask(Context context) {
        this.context = context;
    }

    public void setParams(String channelId, String subChannelId) {
        this.channelId = channelId;
        this.subChannelId = subChannelId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinChannelInfoQueryByIDUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("channelId", channelId));
        params.add(new BasicNameValuePair("subChannelId", subChannelId));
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
            return new CommonNetResult<>(true, new Gson().fromJson(body.toString(), ChannelInfoEntity.class));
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
        return "ChannelInfoUpdateByIDTask{channelId='" + channelId + "', subChannelId='" + subChannelId + "'}";
    }
}
