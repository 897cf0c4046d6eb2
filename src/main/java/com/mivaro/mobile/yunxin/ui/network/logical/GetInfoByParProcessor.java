package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 按条件查联系人信息（getFrd.do）：searchType 1 按联系人 id，2 按手机号，3 按乾易号（后两者加密）。
 * 查到时以 458793 交给 handler（obj 为 ContactEntity），答非成功为 458800，请求失败为 458808
 */
public class GetInfoByParProcessor {

    private static final String TAG = "GetInfoByParProcessor";

    private final Context context;
    private final Handler handler;

    public GetInfoByParProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String searchKey, String searchType, String sessionId) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinQueryContactInfoUrl());
        task.addParam("searchKey", searchKey).addParam("searchType", searchType).addParam("sessionId", sessionId);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (response == null) {
                    YXHandlerResult.send(handler, 458808, null);
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                ContactEntity contact = null;
                if (YXFormPostTask.isSuccessCode(response) && data != null) {
                    try {
                        contact = new Gson().fromJson(data.toString(), ContactEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                YXHandlerResult.send(handler, contact != null ? 458793 : 458800, contact);
            }
        });
        task.execute();
    }
}
