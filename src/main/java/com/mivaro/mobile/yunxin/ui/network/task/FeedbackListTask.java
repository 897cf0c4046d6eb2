/*
 * Fetches the current user's feedback list. The caller constructs the task with a Context, then
 * calls setParams to fix the customer and problem state. The request body is built from those
 * fields plus fixed paging values. The JSON reply is parsed into a FeedbackListEntity; failures
 * are logged for statistics, but the result is still returned to the caller.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 我的意见反馈
 */
public class FeedbackListTask extends SuningJsonTask {

    private static final String TAG = "FeedbackListTask";

    private Context context;
    /**
     * 用户ID，为空时传空字符串
     */
    private String customerId;
    /**
     * 问题状态
     */
    private int problemState;
    /**
     * 返回第几页
     */
    private String pageNo = "1";
    /**
     * 每页返回条数
     */
    private String pageSize = "200";
    /**
     * Sent unchanged as the utm parameter; no setter changes it.
     */
    private String utm = "004";

    public FeedbackListTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // The URL is read from the YunxinChatConfig instance on every call rather than stored in
        // this task.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackListUrl();
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        // Five parameters go out in a fixed order; problemState is turned into text by
        // concatenation, so 3 becomes "3". pageNo and pageSize have no setters, so the request
        // always asks for page 1 with up to 200 entries.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("customerId", customerId));
        paramList.add(new BasicNameValuePair("problemState", problemState + ""));
        paramList.add(new BasicNameValuePair("pageNo", pageNo));
        paramList.add(new BasicNameValuePair("pageSize", pageSize));
        paramList.add(new BasicNameValuePair("utm", utm));
        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A missing body yields a null result and is not logged.
        if (object == null) {
            return null;
        }

        FeedbackListEntity entity = null;
        boolean isSuccess = true;

        try {
            // A parse exception is swallowed, which leaves entity null so the check below logs it
            // as a failure.
            entity = new Gson().fromJson(object.toString(), FeedbackListEntity.class);
        } catch(Exception e){
        }
        // A null entity and a non-zero result code are logged the same way, with the raw JSON
        // appended to the message.
        if(entity == null || entity.getResCode() != 0){
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appmyfeedback", "2101"), "我的意见反馈获取失败" + object.toString(), this.getClass());
        }
        // isSuccess is never set to false here, so callers must look at the entity and its result
        // code to detect a failure.
        return new CommonNetResult<FeedbackListEntity>(isSuccess, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Transport errors produce a null result rather than a CommonNetResult.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    @Override
    public int getMethod() {
        // Returns 0, as FeedbackTypeListTask does, while FeedbackSubmitTask returns 1.
        return 0;
    }

    @Override
    public int getTimeoutMs() {
        return (int) DataUtils.delay5SecLater(3000L);
    }


    public void setParams(String customerId, int problemState) {
        // Null or empty input becomes "" so the body never carries a null customerId; problemState
        // is stored as given.
        this.customerId = TextUtils.isEmpty(customerId) ? "" : customerId;
        this.problemState = problemState;
    }
}
