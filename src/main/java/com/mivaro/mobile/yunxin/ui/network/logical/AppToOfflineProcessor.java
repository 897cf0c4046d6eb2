package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

/**
 * 转离线留言：告诉服务端顾客是否满意（isSatisfied），页面不等结果
 */
public class AppToOfflineProcessor {

    private final Context context;
    private final Handler handler;

    public AppToOfflineProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(ConversationEntity conversation, boolean isSatisfied) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinAppToOfflineUrl());
        task.addParam("channelId", conversation == null ? "" : conversation.getChannelId())
                .addParam("chatId", conversation == null ? "" : conversation.getChatId())
                .addParam("isSatisfied", isSatisfied ? "1" : "0");
        task.execute();
    }
}
