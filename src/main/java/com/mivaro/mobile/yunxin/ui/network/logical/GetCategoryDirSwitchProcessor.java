package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.network.task.YXJsonPostTask;

import java.util.List;

/**
 * 查询给定分类的提醒开关；成功以 589831 交给 handler（obj 为 CategorySwitchEntity 列表），失败为 589832
 */
public class GetCategoryDirSwitchProcessor {

    private final Context context;
    private final Handler handler;

    public GetCategoryDirSwitchProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(String sessionId, List<CategorySwitchEntity> categories) {
        StringBuilder codes = new StringBuilder();
        if (categories != null) {
            for (CategorySwitchEntity category : categories) {
                if (category != null && category.getCategoryCode() != null) {
                    codes.append(codes.length() == 0 ? "" : ",").append(category.getCategoryCode());
                }
            }
        }
        YXFormPostTask task = new YXJsonPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetCategoryDirSwitchUrl());
        task.addParam("sessionId", sessionId).addParam("categoryCodes", codes.toString());
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                List<CategorySwitchEntity> list = GetCategoryDirProcessor.parseSwitchList(result);
                YXHandlerResult.send(handler, list == null ? 589832 : 589831, list);
            }
        });
        task.execute();
    }
}
