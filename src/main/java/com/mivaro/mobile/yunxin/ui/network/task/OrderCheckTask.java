/*
 * Sends a caller-supplied params string plus the logged-in member number to the order-query
 * endpoint and turns the reply's body into an OrderCheckEntitiy. setParams must be called before
 * the request body is built, since getRequestBody reads the stored value. onNetResponse maps the
 * body's errorCode to one of two fixed labels, keeps only the "app" field of the nested returnUrl
 * JSON, and wraps the entity in a success result; a missing reply or body logs a failure statistic
 * and yields null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderCheckTask extends SuningJsonTask {
    private static final String TAG = "OrderCheckTask";

    private Context context;
    /**
     * Sent unchanged as the "params" form field and repeated in failure statistics; null until
     * setParams is called.
     */
    private String params;

    public OrderCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinQueryOrderInfoUrl();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> formparams = new ArrayList<>();
        formparams.add(new BasicNameValuePair("params", params));
        // Falls back to an empty memberId when there is no user info, so the field is always sent.
        String memberId = "";
        if (YunxinChatConfig.getInstance(context).getUserInfo() != null) {
            memberId = YunxinChatConfig.getInstance(context).getUserInfo().custNum;
        }
        formparams.add(new BasicNameValuePair("memberId", memberId));
        return formparams;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            // A null reply and a missing body share the same "ordercheck"/"2102" statistic code,
            // each followed by a null result.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("ordercheck", "2102"), "接口成功数据为空,Invalid Data params = " + params);
            return null;
        }
        try {
            JSONObject body = jsonObject.optJSONObject("body");
            if (body == null) {
                SuningLog.w(TAG, "_fun#onNetResponse:bodyObject is null");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信会话页面", getUrl(), LogStatisticsUtils.getLogCode("ordercheck", "2102"), "接口成功数据为空,Invalid Data params = " + params);
                return null;
            }
            String atferSaleFlag = body.optString("afterSaleFlag");
            String returnUrl = body.optString("returnUrl");
            String errorCode = body.optString("errorCode");
            String returnApp = "";
            // returnUrl holds a JSON object as text; only its "app" value is kept, and text that
            // is not valid JSON throws into the catch below, so the whole response yields null.
            if (!TextUtils.isEmpty(returnUrl)) {
                JSONObject returnUrlObject = new JSONObject(returnUrl);
                returnApp = returnUrlObject.optString("app");
            }
            String errorMassage = body.optString("errorMassage");
            OrderCheckEntitiy entitiy = new OrderCheckEntitiy();
            entitiy.setErrorMessage(errorMassage);
            entitiy.setAtferSaleFlag(atferSaleFlag);
            entitiy.setReturnUrl(returnApp);
            // M001, M002, M005, M007, M008, M009 and M010 get the first label; M000, M003, M004,
            // M006 or an absent code get the second; any other code, such as "M011", leaves
            // modifiable unset.
            if ("M001".equals(errorCode) || "M002".equals(errorCode) || "M005".equals(errorCode) ||
                    "M007".equals(errorCode) || "M008".equals(errorCode) || "M010".equals(errorCode) || "M009".equals(errorCode)) {
                entitiy.setModifiable("修改过期");
            } else if ("M003".equals(errorCode) || "M004".equals(errorCode) || "M006".equals(errorCode)
                    || "M000".equals(errorCode) || TextUtils.isEmpty(errorCode)) {
                entitiy.setModifiable("修改失败");
            }

            // The true flag means the body was parsed, not that the check passed; the outcome is
            // carried by the entity's fields.
            return new CommonNetResult<OrderCheckEntitiy>(true, entitiy);


        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#onNetResponse:json exception = " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }
}
