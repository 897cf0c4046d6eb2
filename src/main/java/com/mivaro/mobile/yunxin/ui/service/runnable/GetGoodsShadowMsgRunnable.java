package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品影子：查出文字消息中各商品链接的商品信息，都查完后把该消息改为商品投影消息（226，商品列表放在
 * content1），存库并以 ACTION_COMMODITY_PROJECTION_MSG 通知会话页；一个商品也没查到时不变
 */
public class GetGoodsShadowMsgRunnable implements Runnable {

    private static final String TAG = "GetGoodsShadowMsgRunnable";

    private final Context context;
    private final List<GoodsShadowResultEntity> results;
    private final MsgEntity msgEntity;

    public GetGoodsShadowMsgRunnable(Context context, List<GoodsShadowResultEntity> results, MsgEntity msgEntity) {
        this.context = context;
        this.results = results;
        this.msgEntity = msgEntity;
    }

    @Override
    public void run() {
        if (context == null || results == null || results.isEmpty() || msgEntity == null) {
            return;
        }
        for (final GoodsShadowResultEntity result : results) {
            YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinCommodityProjectionUrl());
            task.addParam("url", result.requestUrl);
            task.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult netResult) {
                    JSONObject response = netResult == null ? null : (JSONObject) netResult.getData();
                    JSONObject data = YXFormPostTask.isSuccessCode(response) ? response.optJSONObject("data") : null;
                    if (data != null) {
                        try {
                            result.resultEntity = new Gson().fromJson(data.toString(), ProductEntity.class);
                        } catch (Exception e) {
                            SuningLog.e(TAG, "_fun#onResult:" + e);
                        }
                    }
                    result.requestResult = result.resultEntity != null;
                    result.isRequest = true;
                    onProductQueried();
                }
            });
            task.execute();
        }
    }

    private synchronized void onProductQueried() {
        List<ProductEntity> products = new ArrayList<>();
        for (GoodsShadowResultEntity result : results) {
            if (!result.isRequest) {
                return;
            }
            if (result.requestResult) {
                products.add(result.resultEntity);
            }
        }
        if (products.isEmpty()) {
            return;
        }
        MsgEntity projection = new MsgEntity();
        projection.copyMsgEntity(msgEntity);
        projection.setMsgType("226");
        projection.setMsgContent1(new Gson().toJson(products));
        DataBaseManager.updateMessage(context, projection);
        ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, projection.getMsgId());
        event.setMsgEntity(projection);
        EventNotifier.getInstance().notifyEvent(event);
    }
}
