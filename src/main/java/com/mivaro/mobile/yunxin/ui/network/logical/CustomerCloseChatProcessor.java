package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

/**
 * 顾客结束会话：通知服务端关闭该会话，不关心结果
 */
public class CustomerCloseChatProcessor {

    private final Context context;

    public CustomerCloseChatProcessor(Context context) {
        this.context = context;
    }

    public void get(String chatId) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinCustomerCloseChatQueryUrl());
        task.addParam("chatId", chatId);
        task.execute();
    }
}
