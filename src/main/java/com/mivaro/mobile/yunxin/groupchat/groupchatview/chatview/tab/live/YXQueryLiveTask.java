/*
 * Describes a POST request that asks the configured live-tab endpoint for live information and
 * turns the JSON reply into a result. setParams must run before execution so the body carries the
 * session, live and group IDs. onNetResponse parses the reply's body object and returns a success
 * result only when the parsed entity reports success, and null on every other path.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播容器
 * 查询直播信息
 *
 */
public class YXQueryLiveTask extends SuningJsonTask {

    private static final String TAG = "YXQueryCatalogActivityTask";
    private Context context;
    private String sessionId;//用户sessionID
    private String liveId;//直播ID
    private String groupId;//直播群ID

    public YXQueryLiveTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryLiveTabUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    /**
     * The app code is read from YunXinConfig when the body is built, not passed in through
     * setParams.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("sessionId", sessionId));
        nvps.add(new BasicNameValuePair("liveId", liveId));
        nvps.add(new BasicNameValuePair("groupId", groupId));
        nvps.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply is recorded as a statistics failure with the log code built from
        // getonliveinfo and 2102.
        if (response == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("getonliveinfo","2102"),"获取直播信息数据成功数据返回空",this.getClass());

            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // optJSONObject yields null when body is missing or is not a JSON object, so such
            // replies reach the null return without any statistics log.
            JSONObject bodyObj = response.optJSONObject("body");
            if (bodyObj != null) {
                Gson gson = new Gson();
                LiveTabEntity entity = gson.fromJson(bodyObj.toString(), LiveTabEntity.class);
                // An entity whose isSuccess is false also ends in the null return, the same
                // outcome as a missing body.
                if (entity != null && entity.isSuccess()) {
                    return new CommonNetResult<LiveTabEntity>(true, entity);
                }
            }
        } catch (Exception e) {
            // A parse exception, for example malformed JSON inside body, is logged with the 2101
            // log code and then falls through to the null return.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("getonliveinfo","2101"),"获取直播信息获取直播信息异常");
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     * 设置请求参数
     *
     * @param sessionId
     * @param liveId
     * @param crossGroupId
     */
    public void setParams(String sessionId, String liveId, String crossGroupId) {
        // Null or empty inputs become "", so getRequestBody never sends a null value;
        // setParams(null, "123", "") sends liveId 123 with empty sessionId and groupId, and
        // crossGroupId goes out under the key groupId.
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.liveId = TextUtils.isEmpty(liveId) ? "" : liveId;
        this.groupId = TextUtils.isEmpty(crossGroupId) ? "" : crossGroupId;
    }
}
