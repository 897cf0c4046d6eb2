package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * 查询可发给顾客的优惠券：按会话、门店与商品，或按会员
 */
public class CouponsProcessor {

    private static final String TAG = "CouponsProcessor";

    public interface CouponsProcessorBack {
        void success(List<Template2MsgEntity.CouponObj> couponObjs, boolean success);

        void failure(String msg, boolean success);
    }

    private final Context context;
    private final CouponsProcessorBack callback;

    public CouponsProcessor(Context context, CouponsProcessorBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 商品券
     */
    public void post(String chatId, String storeId, String productId) {
        execute(newTask().addParam("chatId", chatId).addParam("storeId", storeId).addParam("productId", productId));
    }

    /**
     * 会员的券
     */
    public void post(String memberId) {
        execute(newTask().addParam("memberId", memberId));
    }

    private YXFormPostTask newTask() {
        return new YXFormPostTask(YunxinChatConfig.getInstance(context).getCouponListUrl());
    }

    private void execute(YXFormPostTask task) {
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (!YXFormPostTask.isSuccessCode(response)) {
                    callback.failure(response == null ? "网络连接失败，请稍后重试" : response.optString("msg", "查询优惠券失败"), false);
                    return;
                }
                JSONArray data = response.optJSONArray("data");
                try {
                    List<Template2MsgEntity.CouponObj> list = data == null ? null : new Gson().fromJson(data.toString(),
                            new TypeToken<List<Template2MsgEntity.CouponObj>>() {
                            }.getType());
                    callback.success(list, true);
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#onResult:" + e);
                    callback.failure("查询优惠券失败", false);
                }
            }
        });
        task.execute();
    }
}
