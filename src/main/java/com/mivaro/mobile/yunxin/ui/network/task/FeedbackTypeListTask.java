/*
 * Loads the list of feedback types the user can choose from. The request carries a single fixed
 * code. The reply is parsed into a FeedbackTypeListEntity, and three failure cases are logged for
 * statistics: a parse failure, a non-zero result code, and an empty type list. Every parsed reply,
 * even a failed one, is returned to the caller, flagged as successful.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description 查询反馈类型
 */
public class FeedbackTypeListTask extends SuningJsonTask {

    private static final String TAG = "FeedbackTypeListTask";

    private Context context;
    /**
     * The only request parameter; there is no setter, so every request sends this value.
     */
    private String code = "1106";

    public FeedbackTypeListTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // Read from the YunxinChatConfig instance on each call.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackTypeListUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("code", code));
        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A missing body yields a null result and is not logged.
        if (object == null) {
            return null;
        }

        FeedbackTypeListEntity entity = null;
        boolean isSuccess = true;

        try {
            // A parse exception is swallowed and leaves entity null, which the first branch below
            // logs.
            entity = new Gson().fromJson(object.toString(), FeedbackTypeListEntity.class);
        } catch(Exception e){}
        // A null entity and a non-zero result code log the same message and code pair, with the
        // raw JSON appended; the two branches differ only in their condition.
        if(entity == null){
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appfeedbacktype", "2101"), "意见反馈类型获取失败" + object.toString(), this.getClass());
        }else if(entity.getResCode() != 0){
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appfeedbacktype", "2101"), "意见反馈类型获取失败" + object.toString(), this.getClass());
        }else {
            // Reached only when the result code is 0. Null or empty type data is logged under a
            // separate code, and without the raw JSON.
            if(entity.getResData() == null || entity.getResData().isEmpty()){
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appfeedbacktype", "2102"), "意见反馈类型为空", this.getClass());
            }
        }
        // isSuccess stays true on every path, so callers must check the entity, its code and its
        // data themselves.
        return new CommonNetResult<FeedbackTypeListEntity>(isSuccess, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        // Transport errors produce a null result.
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public int getTimeoutMs() {
        return (int) DataUtils.delay5SecLater(3000L);
    }
}
