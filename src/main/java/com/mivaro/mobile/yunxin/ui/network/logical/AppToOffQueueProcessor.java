package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

/**
 * 结束排队（客服不在线或超出服务时间时）：只通知服务端，页面不等结果
 */
public class AppToOffQueueProcessor {

    private final Context context;
    private final Handler handler;

    public AppToOffQueueProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(YXUserInfo userInfo, ConversationEntity conversation, ProductsInfoEntity productsInfo, String accessSource,
                     String cityCode, String traceId, String channelNavi) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinAppToOffQueueUrl());
        AppToQueueProcessor.addCommonParams(task, userInfo, conversation, productsInfo, accessSource, cityCode, traceId, channelNavi);
        task.addParam("channelId", conversation == null ? "" : conversation.getChannelId());
        task.execute();
    }
}
