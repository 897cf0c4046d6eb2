/*
 * Looks up channel info for a channel code and user, merges it into a ChannelBizInfoEntity and
 * reports that entity to a Handler. Callers may pass an existing entity to the constructor; if
 * none was given, the listener creates one, then stores the returned ChannelInfoEntity and its
 * traceId into it. post is a shortcut to get with only the channel code and user id, the other
 * string fields blank and no product info. The navigation flag selects one of two code pairs:
 * 589859/589860 for success/failure with the flag set, and 458755/458756 without it.
 */
package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.FindChannelTask;

/**
 * FindChannel逻辑处理类
 */

public class FindChannelProcessor {

    private static final String TAG = "FindChannelProcessor";

    private Context context;
    private Handler handler;
    /**
     * Once created, this entity is reused and overwritten on every successful reply, so the same
     * object reaches the handler each time.
     */
    private ChannelBizInfoEntity mChannelBizInfoEntity;

    private boolean mChannelNavigationFlag = false;

    public FindChannelProcessor(Context context, Handler handler, ChannelBizInfoEntity channelBizInfo) {
        this.context = context;
        this.handler = handler;
        this.mChannelBizInfoEntity = channelBizInfo;
    }

    /**
     * 是否渠道导航
     */
    public FindChannelProcessor setChannelNavigationFlag(boolean flag) {
        // The flag is read in the callback, not at request time, so changing it before the reply
        // arrives changes which codes are used. It returns this so the call can be chained before
        // post or get.
        this.mChannelNavigationFlag = flag;
        return this;
    }

    /**
     * Argument order differs: post takes userId first, but get takes the channel code first, so
     * post swaps them here.
     */
    public void post(String userId, String channelCode) {
        get(channelCode, userId, "", null, "", "", "", "", "", "", "", "", "", "");
    }

    public void get(String channelCodeFa, String userId, String userNickName, ProductsInfoEntity productsInfo, String purChaseOrderId, String serviceType,
                    String orderId, String returnId, String styleId, String colorId, String sizeId, String questionType,
                    String selectVaList, String product_uri) {
        FindChannelTask task = new FindChannelTask(context);
        task.setParams(channelCodeFa, userId, userNickName, productsInfo, purChaseOrderId, serviceType,
                orderId, returnId, styleId, colorId, sizeId, questionType,
                selectVaList, product_uri);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (result == null || !result.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                if (mChannelNavigationFlag) {
                    // Failure sends an empty message, so the receiver gets no entity.
                    notifyResult(589860, null);
                } else {
                    notifyResult(458756, null);
                }
                return;
            }

            CommonNetResult netResult = (CommonNetResult) result;
            SuningLog.i(TAG, "_fun#onResult:result success , channelInfo " + netResult.getData());

            // The data is cast to ChannelInfoEntity, and its traceId is copied onto the biz entity
            // below.
            ChannelInfoEntity channelInfo = (ChannelInfoEntity) netResult.getData();
            // Created on demand, so a constructor given null still has a target to fill.
            if (mChannelBizInfoEntity == null) {
                mChannelBizInfoEntity = new ChannelBizInfoEntity();
            }
            mChannelBizInfoEntity.setChannelInfoEntity(channelInfo);
            mChannelBizInfoEntity.setTraceId(channelInfo.traceId);

            // 按渠道导航标识回调
            if (mChannelNavigationFlag) {
                notifyResult(589859, mChannelBizInfoEntity);
            } else {
                notifyResult(458755, mChannelBizInfoEntity);
            }
        }
    };

    /**
     * 结果通知
     */
    private void notifyResult(int what, ChannelBizInfoEntity entity) {
        if (handler != null) {
            // The success path always passes the non-null field, so empty messages come only from
            // the failure path.
            if (entity == null) {
                handler.sendEmptyMessage(what);
                return;
            }
            Message message = handler.obtainMessage();
            message.what = what;
            message.obj = entity;
            handler.sendMessage(message);
        }
    }
}
