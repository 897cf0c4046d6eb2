package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.YXBaseTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按订单号查询订单详情逻辑类：结果经监听回调，失败时回调 null
 */
public class QueryCrmOrderDetailByOrderNumProcessor {

    private static final String TAG = "QueryCrmOrderDetailByOrderNumProcessor";

    public interface OnCrmOrderDetailQueryByOrderNumListener {
        void onResult(List<OrderInfoEntity> list);
    }

    private Context context;
    private OnCrmOrderDetailQueryByOrderNumListener listener;

    public QueryCrmOrderDetailByOrderNumProcessor(Context context, OnCrmOrderDetailQueryByOrderNumListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(final String custNum, final String orderCode) {
        YXBaseTask task = new YXBaseTask() {
            @Override
            public String getUrl() {
                return YunxinChatConfig.getInstance(context).getChatTimelyOnlineQueryCrmOrderDetailUrl();
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public List<NameValuePair> getRequestBody() {
                List<NameValuePair> params = super.getRequestBody();
                params.add(new BasicNameValuePair("custNum", custNum));
                params.add(new BasicNameValuePair("orderId", orderCode));
                return params;
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject response) {
                SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
                // key not in the tree: guessed from the sibling chat tasks' answers (GetYWQContactInfoTask reads "body")
                JSONObject body = response == null ? null : response.optJSONObject("body");
                JSONArray array = body == null ? null : body.optJSONArray("orderList");
                if (array == null) {
                    return new CommonNetResult<>(false, null);
                }
                List<OrderInfoEntity> list = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(gson.fromJson(item.toString(), OrderInfoEntity.class));
                    }
                }
                return new CommonNetResult<>(true, list);
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new CommonNetResult<>(false, null);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener != null) {
                    listener.onResult(result != null && result.isSuccess() ? (List<OrderInfoEntity>) result.getData() : null);
                }
            }
        });
        task.execute();
    }
}
