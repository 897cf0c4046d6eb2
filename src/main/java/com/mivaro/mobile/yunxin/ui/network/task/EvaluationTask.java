package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;

import java.util.List;

import org.json.JSONObject;

/**
 * 评价提交任务：结果数据为返回的 result 值（"1" 为评价成功）
 */
public class EvaluationTask extends YXBaseTask {

    private static final String TAG = "EvaluationTask";

    private Context context;
    private EvaluationEntity entity;

    public EvaluationTask(Context context) {
        this.context = context;
    }

    public void setParams(EvaluationEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinEvaluationUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        if (entity != null) {
            params.add(new BasicNameValuePair("msgId", entity.getMsgId()));
            params.add(new BasicNameValuePair("companyId", entity.getCompanyId()));
            params.add(new BasicNameValuePair("chatId", entity.getChatId()));
            params.add(new BasicNameValuePair("opinion", entity.getOpinion()));
            params.add(new BasicNameValuePair("unsatisfy", entity.getUnsatisfy()));
            params.add(new BasicNameValuePair("desp", entity.getDesp()));
        }
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        if (response == null) {
            return new CommonNetResult<>(false, null);
        }
        return new CommonNetResult<>(true, response.optString("result"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }

    @Override
    public String toString() {
        return "EvaluationTask{entity=" + entity + '}';
    }
}
