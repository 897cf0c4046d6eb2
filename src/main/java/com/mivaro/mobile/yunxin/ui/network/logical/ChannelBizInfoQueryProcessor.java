package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelBizInfoQueryTask;

/**
 * 按业务场景查询渠道信息逻辑类：成功发送 458755，失败发送 458756，渠道提示关闭发送 589906；obj 为 ChannelBizInfoEntity
 */
public class ChannelBizInfoQueryProcessor {

    private static final String TAG = "ChannelBizInfoQueryProcessor";
    private Context context;
    private Handler handler;

    public ChannelBizInfoQueryProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void get(String sceneCode, String preSaleBusCode, String goodsSaleType, ProductsInfoEntity goodsInfo, String optId,
                    String contactTemplate, String breakServiceBusCodes, String breakServiceAttrCodes, String productSticker,
                    String giftCardTag, String vendorProperty, String vendorTypeKey, String commodityVat, String freeAssemblyTag,
                    String freeAssemblyWhole, String changeProducePoint, String chatEntry, String channelInfo, String originSource,
                    String orderDetailId, String afterfreightSkillCode) {
        ChannelBizInfoQueryTask task = new ChannelBizInfoQueryTask(
                YunxinChatConfig.getInstance(context).getChatTimelyYunXinChannelBizInfoQueryUrl(),
                "sceneCode", sceneCode, "channelId", preSaleBusCode, "goodsSaleType", goodsSaleType,
                "productId", goodsInfo == null ? "" : goodsInfo.getPno(), "vendorCode", goodsInfo == null ? "" : goodsInfo.getVendorCode(),
                "optId", optId, "contactTemplate", contactTemplate, "breakServiceBusCodes", breakServiceBusCodes,
                "breakServiceAttrCodes", breakServiceAttrCodes, "productSticker", productSticker, "giftCardTag", giftCardTag,
                "vendorProperty", vendorProperty, "vendorTypeKey", vendorTypeKey, "commodityVat", commodityVat,
                "freeAssemblyTag", freeAssemblyTag, "freeAssemblyWhole", freeAssemblyWhole, "changeProducePoint", changeProducePoint,
                "chatEntry", chatEntry, "channelInfo", channelInfo, "originSource", originSource, "orderDetailId", orderDetailId,
                "afterfreightSkillCode", afterfreightSkillCode);
        task.setOnResultListener(new ChannelBizInfoResultListener(handler, null, 458755, 458756));
        SuningLog.i(TAG, "_fun#get:task = " + task);
        task.execute();
    }
}
