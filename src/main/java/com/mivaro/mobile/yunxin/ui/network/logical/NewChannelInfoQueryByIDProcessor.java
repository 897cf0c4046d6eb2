package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.ChannelBizInfoQueryTask;

/**
 * 按渠道 id 查询渠道信息逻辑类。成功发送 458755（渠道导航时 589859），失败发送 458756（渠道导航时 589860），
 * 渠道提示关闭发送 589906；obj 为 ChannelBizInfoEntity。
 */
public class NewChannelInfoQueryByIDProcessor {

    private static final String TAG = "NewChannelInfoQueryByIDProcessor";
    private Context context;
    private Handler handler;
    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private boolean mChannelNavigationFlag = false;

    public NewChannelInfoQueryByIDProcessor(Context context, Handler handler, ChannelBizInfoEntity channelBizInfo) {
        this.context = context;
        this.handler = handler;
        this.mChannelBizInfoEntity = channelBizInfo;
    }

    /**
     * 是否渠道导航
     */
    public NewChannelInfoQueryByIDProcessor setChannelNavigationFlag(boolean flag) {
        this.mChannelNavigationFlag = flag;
        return this;
    }

    public void post(String userId, String channelId) {
        execute("userId", userId, "channelId", channelId);
    }

    public void post(String sceneCode, String preSaleBusCode, String goodsSaleType, ProductsInfoEntity goodsInfo,
                     String contactTemplate, String preProStatus, String fastCardNum, String productSticker,
                     String giftCardTag, String isLogin, String orderDetailId, String afterfreightSkillCode) {
        execute("sceneCode", sceneCode, "channelId", preSaleBusCode, "goodsSaleType", goodsSaleType,
                "productId", goodsInfo == null ? "" : goodsInfo.getPno(), "vendorCode", goodsInfo == null ? "" : goodsInfo.getVendorCode(),
                "contactTemplate", contactTemplate, "preProStatus", preProStatus, "fastCardNum", fastCardNum,
                "productSticker", productSticker, "giftCardTag", giftCardTag, "isLogin", isLogin,
                "orderDetailId", orderDetailId, "afterfreightSkillCode", afterfreightSkillCode);
    }

    private void execute(String... params) {
        ChannelBizInfoQueryTask task = new ChannelBizInfoQueryTask(
                YunxinChatConfig.getInstance(context).getChatTimelyYunXinNewChannelInfoQueryUrl(), params);
        task.setOnResultListener(new ChannelBizInfoResultListener(handler, mChannelBizInfoEntity,
                mChannelNavigationFlag ? 589859 : 458755, mChannelNavigationFlag ? 589860 : 458756));
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }
}
