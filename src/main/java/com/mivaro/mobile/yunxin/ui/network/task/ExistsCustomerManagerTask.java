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
 * 客户经理是否存在任务：成功时数据为 body（含 flag、template）
 */
public class ExistsCustomerManagerTask extends YXBaseTask {

    private static final String TAG = "ExistsCustomerManagerTask";

    private Context context;
    private String channelCodeFa;
    private String userId;

    public ExistsCustomerManagerTask(Context context) {
        this.context = context;
    }

    public void setParams(String channelCodeFa, String userId) {
        this.channelCodeFa = channelCodeFa;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinExistCustomerManagerUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("channelCodeFa", channelCodeFa));
        params.add(new BasicNameValuePair("userId", userId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        // key not in the tree: guessed from the sibling chat tasks' answers (GetYWQContactInfoTask reads "body")
        JSONObject body = response == null ? null : response.optJSONObject("body");
        return new CommonNetResult<>(body != null, body);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "ExistsCustomerManagerTask{channelCodeFa='" + channelCodeFa + "', userId='" + userId + "'}";
    }
}
