package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.bean.SessionInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetErrorResult;

import java.util.List;

import org.json.JSONObject;

/**
 * 客户身份任务：成功时数据为 body 中的会话信息，失败时带回服务端错误码与错误信息
 */
public class CustomerIdentityTask extends YXBaseTask {

    private static final String TAG = "CustomerIdentityTask";

    private Context context;
    private String phoneCode;
    private String customerManagerId;
    private String branchId;
    private String userId;

    public CustomerIdentityTask(Context context) {
        this.context = context;
    }

    public void setParams(String phoneCode, String customerManagerId, String branchId, String userId) {
        this.phoneCode = phoneCode;
        this.customerManagerId = customerManagerId;
        this.branchId = branchId;
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerIdentityUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("phoneCode", phoneCode));
        params.add(new BasicNameValuePair("customerManagerId", customerManagerId));
        params.add(new BasicNameValuePair("branchId", branchId));
        params.add(new BasicNameValuePair("userId", userId));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        if (response == null) {
            return null;
        }
        // key not in the tree: guessed from the sibling chat tasks' answers (GetYWQContactInfoTask reads "body")
        JSONObject body = response.optJSONObject("body");
        if (body == null) {
            return new CommonNetErrorResult(response.optString("errorCode"), response.optString("errorMessage"));
        }
        SessionInfoEntity entity = new SessionInfoEntity(body.optString("sessionId"), body.optString("userId"),
                body.optString("conUrl"), body.optString("refreshToken"));
        return new CommonNetResult<>(true, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    @Override
    public String toString() {
        return "CustomerIdentityTask{phoneCode='" + phoneCode + "', customerManagerId='" + customerManagerId + "', branchId='" + branchId + "', userId='" + userId + "'}";
    }
}
