package com.mivaro.mobile.yunxin.ui.network.task;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询会话渠道信息任务（按渠道 id、订单号或业务场景）：成功时数据为 body 解析出的 ChannelBizInfoEntity
 */
public class ChannelBizInfoQueryTask extends YXBaseTask {

    private static final String TAG = "ChannelBizInfoQueryTask";

    private final String url;
    private final String[] params;

    /**
     * @param params 依次为参数名、参数值
     */
    public ChannelBizInfoQueryTask(String url, String... params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = super.getRequestBody();
        for (int i = 0; params != null && i + 1 < params.length; i += 2) {
            list.add(new BasicNameValuePair(params[i], params[i + 1] == null ? "" : params[i + 1]));
        }
        return list;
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
        return "ChannelBizInfoQueryTask{url='" + url + "', params=" + java.util.Arrays.toString(params) + '}';
    }
}
