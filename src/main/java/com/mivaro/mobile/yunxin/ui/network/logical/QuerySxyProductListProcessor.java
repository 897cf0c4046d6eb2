package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotServiceResult;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

/**
 * 机器人商品列表（售后 1016、售后申请 1017）翻页：按查询条件取某一页，回调机器人话术（其 dialog 中带该页商品）；
 * 取不到或解析不了时回调 null
 */
public class QuerySxyProductListProcessor {

    public interface OnSxyProductListQueryListener {
        void onResult(RobotServiceResult result);
    }

    private final Context context;
    private final OnSxyProductListQueryListener listener;

    public QuerySxyProductListProcessor(Context context, OnSxyProductListQueryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void get(String queryCondition, int currentPage, String chatId, String templateCode) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinSxyProductListQueryUrl());
        // parameter names not in the tree: guessed from the callers' arguments and RobotMsgTemplate's fields
        task.addParam("queryCondition", queryCondition).addParam("currentPage", String.valueOf(currentPage))
                .addParam("chatId", chatId).addParam("templateCode", templateCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                RobotServiceMsgTemplate template = RobotFirstLoadProcessor.parseRobotReply(result);
                RobotServiceResult serviceResult = null;
                if (template != null) {
                    serviceResult = new RobotServiceResult(true);
                    serviceResult.setRobotServiceMsg(template);
                }
                listener.onResult(serviceResult);
            }
        });
        task.execute();
    }
}
