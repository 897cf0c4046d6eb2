package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelBizInfoQueryTask;

/**
 * 按订单号查询渠道信息逻辑类：成功发送 458755，失败发送 458756，渠道提示关闭发送 589906；obj 为 ChannelBizInfoEntity
 */
public class ChannelInfoQueryByOrderNumProcessor {

    private static final String TAG = "ChannelInfoQueryByOrderNumProcessor";
    private Context context;
    private Handler handler;
    private ChannelBizInfoEntity mChannelBizInfoEntity;

    public ChannelInfoQueryByOrderNumProcessor(Context context, Handler handler, ChannelBizInfoEntity channelBizInfo) {
        this.context = context;
        this.handler = handler;
        this.mChannelBizInfoEntity = channelBizInfo;
    }

    public void get(String applyType, String preSaleBusCode, String goodsSaleType, ProductsInfoEntity goodsInfo,
                    String orderNumber, String optId, String contactTemplate, String orderBusCode, String orderStatus,
                    String orderSeriesId, String orderDetailId, String afterfreightSkillCode) {
        ChannelBizInfoQueryTask task = new ChannelBizInfoQueryTask(
                YunxinChatConfig.getInstance(context).getChatTimelyYunXinChannelInfoQueryByOrderNumUrl(),
                "applyType", applyType, "channelId", preSaleBusCode, "goodsSaleType", goodsSaleType,
                "productId", goodsInfo == null ? "" : goodsInfo.getPno(), "vendorCode", goodsInfo == null ? "" : goodsInfo.getVendorCode(),
                "orderNumber", orderNumber, "optId", optId, "contactTemplate", contactTemplate, "orderBusCode", orderBusCode,
                "orderStatus", orderStatus, "orderSeriesId", orderSeriesId, "orderDetailId", orderDetailId,
                "afterfreightSkillCode", afterfreightSkillCode);
        task.setOnResultListener(new ChannelBizInfoResultListener(handler, mChannelBizInfoEntity, 458755, 458756));
        SuningLog.i(TAG, "_fun#get:task = " + task);
        task.execute();
    }
}
