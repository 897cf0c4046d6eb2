package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONObject;

/**
 * 消息中心公告：成功（code 0，消息中心服务的成功码）时数据为 data 的 JSON 文本（content、pageAction、pageUrl、pageParam）
 */
public class GetSessionAnnouncementTask extends YXJsonBaseTask {

    private static final String TAG = "GetSessionAnnouncementTask";

    private final Context context;

    public GetSessionAnnouncementTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getSessionAnnouncementUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        if (response == null || !"0".equals(response.optString("code"))) {
            return new CommonNetResult<>(false, null);
        }
        Object data = response.opt("data");
        if (data instanceof JSONObject) {
            return new CommonNetResult<>(true, data.toString());
        }
        return new CommonNetResult<>(data instanceof String, data instanceof String ? data : null);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }
}
