package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询用户关注的公众号（店铺、达人）分页任务：成功时数据为 SubscriptionsEntity
 */
public class QueryCustNoFollowsTask extends YXJsonBaseTask {

    private static final String TAG = "QueryCustNoFollowsTask";

    private Context context;
    private String custNum;
    private int pageNum;
    private String feedType;

    public QueryCustNoFollowsTask(Context context) {
        this.context = context;
    }

    public void setParams(String custNum, int pageNum, String feedType) {
        this.custNum = custNum;
        this.pageNum = pageNum;
        this.feedType = feedType;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinFollowsQueryUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("custNo", custNum));
        params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNum)));
        params.add(new BasicNameValuePair("feedType", feedType));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        // The pess API answers code "0" with the page in data (totalPage, dataList).
        JSONObject data = response == null || !"0".equals(response.optString("code")) ? null : response.optJSONObject("data");
        if (data == null) {
            return new CommonNetResult<>(false, null);
        }
        try {
            SubscriptionsEntity entity = new SubscriptionsEntity();
            entity.setTotalPage(data.optInt("totalPage"));
            List<SubscriptionListEntity> list = new ArrayList<>();
            JSONArray array = data.optJSONArray("dataList");
            Gson gson = new Gson();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(gson.fromJson(item.toString(), SubscriptionListEntity.class));
                }
            }
            entity.setSubscriptionsListEntity(list);
            return new CommonNetResult<>(true, entity);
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
        return "QueryCustNoFollowsTask{custNum='" + custNum + "', pageNum=" + pageNum + ", feedType='" + feedType + "'}";
    }
}
