package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.BrandQRCodeEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import org.json.JSONObject;

/**
 * 查询品牌号二维码（二维码内容 action 与说明 itemDesc）；失败时回调 null
 */
public class BrandQRCodeProcessor {

    private static final String TAG = "BrandQRCodeProcessor";

    public interface QueryBrandQRCodeCallback {
        void onResult(BrandQRCodeEntity qrCodeInfo);
    }

    private final Context context;
    private final QueryBrandQRCodeCallback callback;

    public BrandQRCodeProcessor(Context context, QueryBrandQRCodeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void post(String feedId, String userId, String feedType, String channelType) {
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetSubscribeQRCodeUrl());
        task.addParam("feedId", feedId).addParam("userId", userId).addParam("feedType", feedType).addParam("channelType", channelType);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (callback == null) {
                    return;
                }
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                BrandQRCodeEntity entity = null;
                if (data != null) {
                    try {
                        entity = new Gson().fromJson(data.toString(), BrandQRCodeEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                callback.onResult(entity);
            }
        });
        task.execute();
    }
}
