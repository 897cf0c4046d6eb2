/*
 * Describes a POST request to the configured lottery-info endpoint for a shop group chat,
 * returning a parsed activity entity as a success result. setParams fills the session, group and
 * shop code before execution, and getRequestBody adds the app code and app version at request
 * time. onNetResponse maps the reply's body into QueryTabActivityEntity and returns null on every
 * failure path.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.shop;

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
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 顶部tab-查询抽奖信息
 */
public class QueryLotteryInfoTask extends SuningJsonTask {

    private static final String TAG = "QueryLotteryInfoTask";
    private Context context;

    private String sessionId;//用户sessionID
    private String groupId;//查询群ID
    /**
     * Sent to the server under the key companyCode.
     */
    private String shopCode;//店铺代码

    public QueryLotteryInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getQueryLotteryInfoUrl();
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Five form pairs; unlike the live-tab query, this request also sends appVersion.
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("sessionId", sessionId));
        nvps.add(new BasicNameValuePair("groupId", groupId));
        nvps.add(new BasicNameValuePair("companyCode", shopCode));
        nvps.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        nvps.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        return nvps;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A null reply is logged as a statistics failure with the group ID appended to the
        // message, so each log names the group.
        if (response == null) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("getshoptabinfo","2102"),"店铺群聊抽奖活动,接口成功数据返回空,群ID_"+groupId,this.getClass());
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // optString returns "" for a missing key and the text form of a nested object, so body
            // may arrive either as a JSON object or as a JSON string and reaches Gson as text
            // either way.
            String bodyObj = response.optString("body");
            if (!TextUtils.isEmpty(bodyObj)) {
                Gson gson = new Gson();
                QueryTabActivityEntity entity = gson.fromJson(bodyObj, QueryTabActivityEntity.class);
                // An entity whose isSuccess is false ends in the same null return as an empty
                // body, without a statistics log.
                if (entity != null && entity.isSuccess()) {
                    return new CommonNetResult<QueryTabActivityEntity>(true, entity);
                }
            }
        } catch (Exception e) {
            // Malformed body text makes Gson throw; the exception is logged with its own log code
            // and the group ID, then falls through to null.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信群聊页面", getUrl(), LogStatisticsUtils.getLogCode("getshoptabinfo","2101"),"查询店铺群聊抽奖活动异常,群ID_"+groupId,this.getClass());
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
     * @param groupId
     */
    public void setParams(String sessionId, String groupId, String shopCode) {
        // Null or empty arguments become "", so no pair carries null; setParams("s1", null, "")
        // sends groupId and companyCode as empty strings.
        this.sessionId = TextUtils.isEmpty(sessionId) ? "" : sessionId;
        this.groupId = TextUtils.isEmpty(groupId) ? "" : groupId;
        this.shopCode = TextUtils.isEmpty(shopCode) ? "" : shopCode;
    }
}
