package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 分页查询顾客的商品（购物车、足迹、收藏，按 tabType）；失败时回调 null
 */
public class QueryProcudtListByCustNumProcessor {

    private static final String TAG = "QueryProcudtListByCustNumProcessor";

    public interface OnCrmOrderListQueryListener {
        void onResult(ProductListDTO result);
    }

    private final Context context;
    private final OnCrmOrderListQueryListener listener;

    public QueryProcudtListByCustNumProcessor(Context context, OnCrmOrderListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String custNum, String pageNumber, String tabType) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getProductListUrl());
        task.addParam("custNum", custNum).addParam("pageNumber", pageNumber).addParam("tabType", tabType);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                ProductListDTO dto = null;
                if (data != null) {
                    try {
                        dto = new Gson().fromJson(data.toString(), ProductListDTO.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                listener.onResult(dto);
            }
        });
        task.execute();
    }
}
