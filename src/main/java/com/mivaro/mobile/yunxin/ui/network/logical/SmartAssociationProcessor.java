package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.SmartAssociationEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 输入联想：按已输入的文字查询联想问题；失败时不回调
 */
public class SmartAssociationProcessor {

    private static final String TAG = "SmartAssociationProcessor";

    public interface OnSmartAssosiationQueryListener {
        void onResult(SmartAssociationEntity entity);
    }

    private final Context context;
    private final OnSmartAssosiationQueryListener listener;

    public SmartAssociationProcessor(Context context, OnSmartAssosiationQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param associateType "1" 易点客联想，"0" 客服联想
     */
    public void post(String input, String companyType, String shopCode, String associateType) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getSmartAssociationQueryUrl());
        task.addParam("content", input).addParam("companyType", companyType).addParam("shopCode", shopCode)
                .addParam("associateType", associateType);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                if (data == null || listener == null) {
                    return;
                }
                try {
                    listener.onResult(new Gson().fromJson(data.toString(), SmartAssociationEntity.class));
                } catch (Exception e) {
                    SuningLog.e(TAG, "_fun#onResult:" + e);
                }
            }
        });
        task.execute();
    }
}
