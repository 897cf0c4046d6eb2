package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 分页查询顾客的订单（可按关键字）；结果交给监听（失败时为 null）或 handler
 */
public class QueryCrmOrderListByCustNumProcessor {

    private static final String TAG = "QueryCrmOrderListByCustNumProcessor";

    public interface OnCrmOrderListQueryListener {
        void onResult(OrderListDTO orderList);
    }

    private final Context context;
    private final OnCrmOrderListQueryListener listener;
    private final Handler handler;

    public QueryCrmOrderListByCustNumProcessor(Context context, OnCrmOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = null;
    }

    /**
     * 结果交给 handler：成功 458791（obj 为 OrderListDTO），失败 458792
     */
    public QueryCrmOrderListByCustNumProcessor(Context context, Handler handler) {
        this.context = context;
        this.listener = null;
        this.handler = handler;
    }

    public void get(String custNum, String keywords, String pageNumber) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyOnlineQueryCrmOrderListUrl());
        task.addParam("custNum", custNum).addParam("keywords", keywords).addParam("pageNumber", pageNumber);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                OrderListDTO dto = null;
                if (data != null) {
                    try {
                        dto = new Gson().fromJson(data.toString(), OrderListDTO.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                if (listener != null) {
                    listener.onResult(dto);
                }
                YXHandlerResult.send(handler, dto == null ? 458792 : 458791, dto);
            }
        });
        task.execute();
    }
}
