package com.mivaro.mobile.yunxin.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomLiveInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCustomLiveInfoProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import java.io.File;
import java.util.List;

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    private LinearLayout mCustomLiveContent;
    private RoundImageView mLiveImg;
    private TextView mLiveNum;
    private TextView mLiveName;
    private TextView mLiveTheme;
    private ImageView mLiveState;

    private String mSingleKey, mSingleCid;

    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();

    private String mLinkUrl;
    private String mSpecialBizCode;

    private String mServerCode;

    private boolean mIsTalk = true;

    /**
     * Names and ids are parallel arrays matched by index. Both must keep the same length and
     * order.
     */
    private String[] defaultChannelName = {"订单咨询", "送货安装", "维修退换货"};
    private String[] defaultChannelId = { YunxinChannelConfig.getChannelOrder(),
            YunxinChannelConfig.getChannelInstalled(), YunxinChannelConfig.getChannelReturn()};

    private ChannelBizInfoEntity mChannelBizInfoEntity;

    private MsgEntity mChannelNavigationViewMsg;

    /**
     * This stays true until the first channel response has been handled.
     */
    private boolean pullRobotFirstMessage = true;

    private boolean mIsRobotBefore = false;

    @Override
    protected void showLabel() {
        if (mConversation != null && mUserInfo != null) {
            List<ChatLabelEntity> list = ChatLabelManager.getInstance().getChatLabel(that, mConversation.getContactType(), mUserInfo.custNum, mConversation.getChannelId());
            // The current labels are cleared only when the fetch returns a non-empty list. A null
            // or empty result leaves the labels already shown untouched.
            if (chatLabels != null && list != null && !list.isEmpty()) {
                chatLabels.clear();
                for (ChatLabelEntity entity : list) {
                    if (entity != null && !TextUtils.isEmpty(entity.getLabels())) {
                        String labels = entity.getLabels();
                        if ("买家秀".equals(labels) || "问答".equals(labels)) {//商品页,补全相关参数
                            // The two product-page labels need a product number and an action code
                            // to build their link. Without either, the label is dropped rather
                            // than shown with a broken target.
                            if (mProductsInfo == null || TextUtils.isEmpty(mProductsInfo.getPno()) || TextUtils.isEmpty(entity.getActionCode())) {//缺少商品信息时跳过该标签
                                continue;
                            }
                            String originActionCode = entity.getActionCode();
                            String pno = mProductsInfo.getPno();
                            String shopCode = "";
                            if (mConversation != null) {
                                shopCode = mConversation.getShopCode();
                            }
                            if (TextUtils.isEmpty(shopCode)) {//服务可能返回的为空,此时使用默认店铺编码
                                shopCode = "0000000000";
                            }
                            // The entity's action code is changed in place. For example, "page"
                            // becomes "page?productCode=P1&venderCode=S1" for the first label. The
                            // second label appends shopCode, vendorCode and productName instead.
                            if (!originActionCode.endsWith("?")) {
                                originActionCode += "?";
                            }
                            if ("买家秀".equals(labels)) {
                                originActionCode += ("productCode=" + pno + "&venderCode=" + shopCode);
                            } else {
                                originActionCode += ("productCode=" + pno + "&shopCode=" + shopCode + "&vendorCode=" + mProductsInfo.getGroupmember() + "&productName=" + mProductsInfo.getGoodsName());
                            }
                            entity.setActionCode(originActionCode);
                        }
                        chatLabels.add(entity);
                    }
                }
                // This is reached only when every fetched label was skipped. The locally stored
                // labels then fill the view so it is not left empty.
                if (chatLabels.size() == 0) {
                    List<ChatLabelEntity> localLabelList = ChatLabelManager.getInstance().getLocalLabelForH5Dialog(that, mConversation.getContactType(), mUserInfo.custNum, mConversation.getChannelId());
                    chatLabels.addAll(localLabelList);
                }
            }
        }
        // The adapter is notified only when the base check allows the label views to be updated.
        if (canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView)) {
            return;
        }
        SuningLog.i("ChatFragment", "fun#showLabel:" + chatLabels);
        if (shortcutBtnAdapter != null) {
            shortcutBtnAdapter.notifyDataSetChanged();
        }
    }

    //部分人工会话显示部分直播内容，请求接口
    protected void showCustomLive() {
        // With no network, no request is made and the live panel keeps whatever visibility it
        // already had.
        if (NetworkUtil.isNetworkAvailable(that)) {
            GetCustomLiveInfoProcessor processor = new GetCustomLiveInfoProcessor(that, new GetCustomLiveInfoProcessor.OnCustomLiveResultListener() {
                @Override
                public void onResult(CustomLiveInfoEntity result) {
                    if (result != null) {
                        if ("1".equals(result.getOnlineFlag())) {
                            mCustomLiveContent.setVisibility(View.VISIBLE);
                            mLiveName.setText("客服：" + result.getNickName());
                            mLiveTheme.setText(result.getTitle());
                            // The viewer count is shown only when a title is present.
                            if (TextUtils.isEmpty(result.getTitle())) {
                                mLiveNum.setVisibility(View.GONE);
                            } else {
                                mLiveNum.setVisibility(View.VISIBLE);
                                mLiveNum.setText(result.getMockCount());
                            }
                            mLinkUrl = result.getLinkUrl();
                            Meteor.with(that).loadImage(result.getCoverUrl(), mLiveImg, R.drawable.default_background_small);
                            Meteor.with(that).loadGifImage(R.drawable.live, mLiveState);
                        } else {
                            if (mCustomLiveContent != null) {
                                mCustomLiveContent.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (mCustomLiveContent != null) {
                            mCustomLiveContent.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // The request is keyed by the product's sc value. mProductsInfo is created at field
            // declaration, so it is non-null here unless it has been reassigned.
            processor.get(mProductsInfo.getSc());
        }
    }

    //直接指定到session
    protected void directToChat(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // The extras are written onto the hosting activity's existing intent before
        // showChatFragment is called, so they are in place when the chat fragment is shown. This
        // requires that the context is an Activity and the host implements
        // IChatActivityHandleFragment.
        Intent intent = ((Activity) that).getIntent();
        if (intent != null) {
            intent.putExtra("gId", sessionId);
            intent.putExtra("isFromChannel", true);
            intent.putExtra("mContent", "");
            intent.putExtra("comeFrompage", "default");//直接显示chatFragment
            ((IChatActivityHandleFragment) mActivity).showChatFragment();
        }else{
            SuningLog.w("ChatFragment","handAfterSaleBusinessMessage mActivity.getIntent() is null");
        }
    }

    /**
     * 获取服务接口类型
     */
    private String getChannelInterfaceType() {
        String serverInterfaceType = "";
        if(that != null){
            if(that.getIntent() != null){
                serverInterfaceType = that.getIntent().getStringExtra("serverInterfaceType");
                // The extra is consumed: it is cleared after reading, so later calls return an
                // empty string. The first call returns null when the extra was never set.
                that.getIntent().putExtra("serverInterfaceType", "");
            }
        }
        return serverInterfaceType;
    }

    /**
     * 是否一般会话
     */
    @Override
    public boolean isNormalTalk() {
        return mIsTalk;
    }

    /**
     * 表情
     */
    @Override
    public void emoji() {
        // Each tool action reports its analytics events before delegating to the base behaviour.
        // Voice reports only the custom event.
        YunXinDepend.getInstance().setClickEvent("1430202");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060201");
        super.emoji();
    }

    /**
     * 图片
     */
    @Override
    public void doImage() {
        YunXinDepend.getInstance().setClickEvent("1430203");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060300");
        super.doImage();
    }

    /**
     * 相机
     */
    @Override
    public void doCamera() {
        YunXinDepend.getInstance().setClickEvent("1430204");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060301");
        super.doCamera();
    }

    /**
     * 语音
     */
    @Override
    public void doVoice() {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060200");
        super.doVoice();
    }

    /**
     * 视频
     */
    @Override
    public void doVideo() {
        YunXinDepend.getInstance().setClickEvent("1430207");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060302");
        super.doVideo();
    }

    /**
     * 发送拍照图片
     */
    @Override
    public void showPicture(Bitmap bit, String path) {
        // The saved picture is scaled to the same dp value in both dimensions. The millisecond
        // timestamp gives each capture its own file name.
        int width = DimenUtils.dip2px(that, 150.0F);
        int height = DimenUtils.dip2px(that, 150.0F);
        String name = System.currentTimeMillis() + ".png";
        File dir = PictureUtils.saveBitMapToFile(path, width, height, name);
        sendMessage(1, "", dir, "");
    }

    /**
     * 展示拍照失败信息
     */
    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }

    /**
     * 添加订单校验提示消息
     */
    @Override
    public void createOrderCheckTipMsg(MsgEntity entity) {
        // The tip is shown, scrolled to and persisted, but startIndex is not advanced as it is in
        // sendLocalMsg.
        mMsgList.add(entity);
        jumpToBottom(true);
        DataBaseManager.insertMessage(that, entity);
    }

    /**
     * 发送消息
     */
    @Override
    public void sendMessage() {
        super.sendMessage();
    }

    /**
     * 智能营销
     */
    @Override
    public void createMarketingRecommendMsg(MarketingRecommendEntity entity) {
        // The loading view is hidden first, so it is dismissed even when no entity arrives.
        hideInnerLoadView();
        if (entity == null) {
            return;
        }

        // When goods are present, a goods-with-coupon message is built. Otherwise the first-load
        // text is tried as a robot template and sent only if its dialog has content. A parse
        // failure sends nothing.
        if (entity.getGoods() != null && !entity.getGoods().isEmpty()) {
            entity.setCi(mSingleCid);
            entity.setKeyword(mSingleKey);
            String msgContent = Template2MsgHelper.createGoodsWithCouponMsgContent(entity);
            MsgEntity msgEntity = ChatUtils.createMessage(mConversation, msgContent, mUserInfo.custNum, 1, "2305", DataUtils.getStepMessageTime());
            sendLocalMsg(msgEntity, true, true);
        } else {
            try {
                RobotMsgTemplate robotMsgTemplate = new Gson().fromJson(entity.getFirstLoadMsg(), RobotMsgTemplate.class);
                if (robotMsgTemplate != null && robotMsgTemplate.getDialog() != null && robotMsgTemplate.getDialog().getContent() != null && !robotMsgTemplate.getDialog().getContent().isEmpty()) {
                    MsgEntity msgEntity = ChatUtils.createMessage(mConversation, entity.getFirstLoadMsg(), mUserInfo.custNum, 1, "140", DataUtils.getStepMessageTime());
                    sendLocalMsg(msgEntity, true, true);
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * 保存本地消息
     *
     * @param msgEntity
     * @param isWriteDB
     */
    private void sendLocalMsg(MsgEntity msgEntity, boolean isWriteDB) {
        sendLocalMsg(msgEntity, isWriteDB, false);
    }

    /**
     * startIndex is advanced only for messages written to the database. A first-load message also
     * saves the conversation so it exists alongside its first message.
     */
    private void sendLocalMsg(MsgEntity msgEntity, boolean isWriteDB, boolean isFirstLoadMsg) {
        mMsgList.add(msgEntity);
        jumpToBottom(true);
        if (isWriteDB) {
            startIndex++;
            DataBaseManager.insertMessage(that, msgEntity);
            if(isFirstLoadMsg){//同时保存会话
                DataBaseManager.addConversation(that, mConversation, true);
            }
        }
    }

    private void resetServerCode() {
        mServerCode = null;
        mSpecialBizCode = null;
    }

    /**
     * 进行机器人前的处理
     */
    private void handleRobotBefore() {
        SuningLog.i("ChatFragment", "handleRobotBefore");
        // The previous navigation message is removed first, so at most one is kept in the list.
        // The new one records the current chat id.
        removeChannelNavigationViewMsg();
        mChannelNavigationViewMsg = ChatUtils.createChannelNavigationViewMessage(mConversation, mChannelBizInfoEntity, mUserInfo.custNum, "1", defaultChannelName, defaultChannelId);
        mChannelNavigationViewMsg.setIsForeSeat("1");
        mChannelNavigationViewMsg.setOldChatId(mConversation.getChatId());
        mMsgList.add(mChannelNavigationViewMsg);
    }

    /**
     * 根据重构频道接口返回数据更新频道信息
     * @param msg
     */
    private void updateChannelInfoByResetMsgCenter(Message msg) {
        // The instanceof check already excludes null. mIsRobotBefore changes only when channel
        // info is returned and otherwise keeps its previous value.
        if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
            ChannelBizInfoEntity temp = (ChannelBizInfoEntity) msg.obj;
            if (temp != null) {
                ChannelInfoEntity channelInfoEntity = temp.getChannelInfoEntity();
                if (channelInfoEntity != null) {//是否会显示机器人，以服务是否返回该字段为准
                    mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();//boolean型.
                }
            }
            mChannelBizInfoEntity = temp;
        }
        // This runs even when the message carries no channel data, so the first-request flag is
        // always cleared and the view refreshed.
        pullRobotFirstMessage = false;//首次请求重构频道接口完成
        updateChatView();
    }

    @Override
    public boolean hasOrderNo() {
        // This returns true only when the intent carries a non-empty orderNo.
        String orderId = "";
        if(mActivity != null){
            if(mActivity.getIntent() != null){
                orderId = mActivity.getIntent().getStringExtra("orderNo");
            }
        }
        return !TextUtils.isEmpty(orderId);
    }

    /**
     * 处理加载历史消息时最近三条中未选中的智能助手卡片，将其置为不可点击
     */
    private void handleRobotTextIntentionMsg() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            int j = 0;
            // Only the newest three messages are inspected. For example, with five messages,
            // indices 4, 3 and 2 are checked.
            for (int i = mMsgList.size() - 1; i >= 0; i--) {
                MsgEntity msgEntity = mMsgList.get(i);
                j++;
                if (j > 3) {
                    break;
                }
                if (msgEntity.isRobotIntentionMsg()) {
                    String msgContent = msgEntity.getMsgContent();
                    RobotMsgTemplate robotMsgTemplate = MessageUtils.decodeRobotMsgTemplate(msgContent);
                    // A selection stored as empty or as the text "null" means no choice was made.
                    // Such a card is made unclickable both in memory and in the database.
                    if (TextUtils.isEmpty(robotMsgTemplate.getSelectPosition()) || "null".equals(robotMsgTemplate.getSelectPosition())) {
                        robotMsgTemplate.setIsClick("false");
                        String resetContent = MessageUtils.createRobotMsgTemplate(robotMsgTemplate);
                        mMsgList.get(i).setMsgContent(resetContent);
                        mMsgList.get(i).setRobotMsgTemplate(robotMsgTemplate);
                        DataBaseManager.updateMessageContent(mActivity, resetContent, msgEntity.getMsgContent1(), msgEntity.getMsgId());
                    }
                }
            }
        }
    }

    /**
     * 添加统计信息
     */
    @Override
    public String getPagerStatistics() {
        return "云信消息-人工会话";
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-人工会话";
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
    }
}
