/*
 * Posts a product share message to a group. The session id comes from ConnectionManager and the
 * user id from DataBaseManager, both read at construction. setParams supplies the group id and the
 * message content. onNetResponse parses the "body" string as JSON and returns a successful
 * CommonNetResult with null data when returnCode is exactly "Y". Otherwise it returns a failed
 * result carrying the server's returnMsg for errorCode "1004", or null data for any other error
 * code. A null response or a parse failure is logged to LogStatisticsUtils with the group id
 * appended, and yields null rather than a result object.
 */
package com.mivaro.mobile.yunxin.groupchat.groupshareproduct.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SendShareMsgTask extends SuningJsonTask {

    private final static String TAG = "SendShareMsgTask";

    private String sessionId;
    private String userId;
    private String groupId;
    private String productInfo;
    private Context context;

    /**
     * The session and user ids are captured once here, so a task keeps whatever values were
     * current when it was created.
     */
    public SendShareMsgTask(Context context) {
        this.sessionId = ConnectionManager.getInstance().getSessionId();
        this.userId = "";
        this.context = context;
        this.userId = DataBaseManager.getLoginId(context);
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getShareCardMsgUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    /**
     * setParams must run before the request is built, because the constructor leaves groupId and
     * productInfo null.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> requestBody = new ArrayList<>();
        requestBody.add(new BasicNameValuePair("sessionId", sessionId));
        requestBody.add(new BasicNameValuePair("userId", userId));
        requestBody.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        requestBody.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        requestBody.add(new BasicNameValuePair("groupId", groupId));
        requestBody.add(new BasicNameValuePair("msgContent", productInfo));
        return requestBody;
    }

    /**
     * Null or empty arguments become "", so the group id and message content are never sent as
     * null once this has run.
     */
    public void setParams(String groupId, String productInfo) {
        if (TextUtils.isEmpty(groupId)) {
            groupId = "";
        }
        if (TextUtils.isEmpty(productInfo)) {
            productInfo = "";
        }
        this.groupId = groupId;
        this.productInfo = productInfo;
    }

    @Override
    public String toString() {
        return "SendShareMsgTask{" +
                "context=" + context +
                ", groupId='" + groupId + '\'' +
                ", productInfo='" + productInfo + '\'' +
                '}';
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            LogStatisticsUtils.getInstance(context).
                    doLogStatisticsFail(context, "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762"
                            , getUrl()
                            , LogStatisticsUtils.getLogCode("sendshareproduct", "2102")
                            , "\u53d1\u9001\u5206\u4eab\u5546\u54c1,\u63a5\u53e3\u6210\u529f\u6570\u636e\u4e3a\u7a7a,\u7fa4ID_" + groupId
                            , getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        // A missing body gives "" from optString, and new JSONObject("") throws. A missing body is
        // therefore logged under code 2101 here, whereas QueryShareGroupTask returns null for it
        // without logging.
        try {
            String body = jsonObject.optString("body");
            JSONObject object = new JSONObject(body);
            String code = object.optString("returnCode");
            String errorCode = object.optString("errorCode");
            // The match is case-sensitive, unlike in QueryShareGroupTask, so a returnCode of "y"
            // is treated as a failure.
            if ("Y".equals(code)) {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + code);
                // Success carries no data; only the success flag matters to the caller.
                return new CommonNetResult<String>(true,null);
            }else {
                SuningLog.d(TAG, "_fun#onNetResponse:code = " + code);
                // Only errorCode 1004 passes the server's text on. For example, returnCode "N"
                // with errorCode "1004" and returnMsg "full" gives a failed result whose data is
                // "full"; errorCode "1005" gives a failed result with null data.
                if ("1004".equals(errorCode)){
                    String errorMsg = object.optString("returnMsg");
                    return  new CommonNetResult<>(false, errorMsg);
                }
                return new CommonNetResult<String>(false,null);
            }

        } catch (Exception e) {
            LogStatisticsUtils.getInstance(context)
                    .doLogStatisticsFail(context, "\u4e91\u4fe1\u7fa4\u804a\u9875\u9762"
                            , getUrl()
                            , LogStatisticsUtils.getLogCode("sendshareproduct", "2101")
                            , "\u53d1\u9001\u5206\u4eab\u5546\u54c1\u5f02\u5e38,\u7fa4ID_" + groupId
                            , getClass());
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        // Reached only after an exception, because every branch inside the try returns.
        return null;
    }

    /**
     * Transport errors return null without a statistics entry, unlike a null response body.
     */
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
