package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

import org.json.JSONObject;

/**
 * 申请排队接入人工客服：收到响应时以 458759 交给 handler（obj 为 CommonNetResult，返回码 resultCode，
 * 数据为渠道信息），请求失败为 458760
 */
public class AppToQueueProcessor {

    private static final String TAG = "AppToQueueProcessor";

    private final Context context;
    private final Handler handler;

    public AppToQueueProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(YXUserInfo userInfo, ConversationEntity conversation, ProductsInfoEntity productsInfo, String accessSource,
                     String cityCode, String channelId, String businessCode, String terminalType, String isForceSeat,
                     String traceId, String channelNavi, String oldChatId, String bizSeq, String bizCode, String keyword) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinAppToQueueUrl());
        addCommonParams(task, userInfo, conversation, productsInfo, accessSource, cityCode, traceId, channelNavi);
        task.addParam("channelId", channelId).addParam("businessCode", businessCode).addParam("terminalType", terminalType)
                .addParam("isForceSeat", isForceSeat).addParam("oldChatId", oldChatId).addParam("bizSeq", bizSeq)
                .addParam("bizCode", bizCode).addParam("keyword", keyword);
        execute(context, task, handler, 458759, 458760);
    }

    static void addCommonParams(YXFormPostTask task, YXUserInfo userInfo, ConversationEntity conversation,
                                ProductsInfoEntity productsInfo, String accessSource, String cityCode, String traceId,
                                String channelNavi) {
        task.addParam("custNum", userInfo == null ? "" : userInfo.custNum)
                .addParam("chatId", conversation == null ? "" : conversation.getChatId())
                .addParam("companyId", conversation == null ? "" : conversation.getCompanyID())
                .addParam("productCode", productsInfo == null ? "" : productsInfo.getPno())
                .addParam("orderCode", productsInfo == null ? "" : productsInfo.getOr())
                .addParam("accessSource", accessSource).addParam("cityCode", cityCode)
                .addParam("traceId", traceId).addParam("channelNavi", channelNavi);
    }

    /**
     * 收到响应时以 successWhat 交出 CommonNetResult（resultCode 为响应的 code，数据为 data 中的渠道信息），否则 failWhat
     */
    static void execute(Context context, YXFormPostTask task, final Handler handler, final int successWhat, final int failWhat) {
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                JSONObject response = result == null ? null : (JSONObject) result.getData();
                if (response == null) {
                    YXHandlerResult.send(handler, failWhat, null);
                    return;
                }
                ChannelInfoEntity channelInfo = null;
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    try {
                        channelInfo = new Gson().fromJson(data.toString(), ChannelInfoEntity.class);
                    } catch (Exception e) {
                        SuningLog.e(TAG, "_fun#onResult:" + e);
                    }
                }
                CommonNetResult<ChannelInfoEntity> netResult = new CommonNetResult<>(YXFormPostTask.isSuccessCode(response), channelInfo);
                netResult.setResultCode(response.optString("code"));
                YXHandlerResult.send(handler, successWhat, netResult);
            }
        });
        task.execute();
    }
}
