package com.mivaro.mobile.yunxin.activity.fragment;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSpecialSendText;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.GetGoodsShadowMsgRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for one conversation. It applies channel info to mConversation, shows the welcome or
 * channel notice, and builds, lists and sends the user's outgoing messages.
 */
public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {
    private boolean haveDraft;
    private String mComeFromPage = "";
    private boolean mIsFromChannel = false;
    private String mSearchCondition;
    private String mSingleKey;
    private String mSingleCid;
    private String mBizSeq;
    private boolean isTipRebortBeyond = false;
    private boolean isItemOnClick = false;
    private boolean isAddConversation = false;
    private boolean isChannelDisable = false;
    private boolean isChannelChanged = false;
    private boolean mIsFrom1086;
    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();
    private MsgEntity mWelcomeMessage;
    private MsgEntity mRobotWelcomeMessage;
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    private MsgEntity mChannelNavigationViewMsg;
    private String mST, mCF, mKeyword;
    private String mSpecialService = "";
    /**
     * Starts true, so messages are sent until channel info turns talk mode off.
     */
    private boolean mIsTalk = true;
    /**
     * Handler message code for showing the channel navigation view (0x000D is 13).
     */
    public int HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW = 0x000D;

    private boolean mIsRobotBefore = false;
    private ChannelBizInfoEntity mChannelBizInfoEntity;

    private void addWelcomeMessage() {
        if (mConversation != null && specicalBizChannel(mConversation.getChannelBizType())) {
            return;
        }

        // From the "default" page, the welcome is added only when the chat came from a channel, an
        // item click or a channel change.
        if (mMsgList == null || ("default".equals(mComeFromPage) && !mIsFromChannel && !isItemOnClick && !isChannelChanged)) {
            return;
        }
        // Cleared on every pass that gets this far, so a channel change adds the welcome once.
        isChannelChanged = false;
        if (isChannelDisable) {
            // A disabled channel with a transfer id other than empty or "0" shows a notice. After
            // 3000 ms it posts message 589849 carrying that id to the handler.
            if (!TextUtils.isEmpty(mConversation.getTransferChannelId()) && !"0".equals(mConversation.getTransferChannelId())) {
                isTipRebortBeyond = true;
                addQueueStatusMsg("由于业务调整，此通道已不再使用，将为您转接新的客服，请耐心等待。", "", "213", mConversation.getTransferChannelId());
                Message msg = new Message();
                msg.what = 589849;
                msg.obj = mConversation.getTransferChannelId();
                handler.sendMessageDelayed(msg, 3000);
            } else {
                isTipRebortBeyond = true;
                addQueueStatusMsg("由于业务调整，此通道已不再使用，请您谅解。", "", "213", null);
            }
        } else {
            // No welcome is added if one of the last 5 messages has type "306".
            if (hasOrderConfirmCard(5)) return;
            String msg = mConversation.getWelcomeMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "您好，为了安排更专业的客服，请简要描述问题。";
            }
            mWelcomeMessage = ChatUtils.addWelcomeMessage(mConversation, msg, mUserInfo.custNum);
            mMsgList.add(mWelcomeMessage);
        }
    }

    private boolean hasOrderConfirmCard(int size) {
        if (null == mMsgList) return false;
        int startIndex = mMsgList.size() - 1;
        // Scans only the newest size messages, or the whole list if it is shorter. With size 5 and
        // 8 messages it checks indices 7 down to 3. With 3 messages it checks 2 down to 0. An
        // empty list gives start -1, so the loop never runs and the result is false.
        int endIndex = mMsgList.size() < size ? 0 : mMsgList.size() - size;
        for (int i = startIndex; i >= endIndex; i--) {
            MsgEntity message = mMsgList.get(i);
            if (null != message && "306".equals(message.getMsgType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateConversationInfo(ChannelInfoEntity channelInfo) {
        if (channelInfo == null) {
            return;
        }
        // Unless opened with mIsFrom1086, info carrying a sub channel is ignored when this
        // conversation has none.
        if (!mIsFrom1086 && TextUtils.isEmpty(mConversation.getSubChannelId()) && !TextUtils.isEmpty(channelInfo.getSubChannelId())) {
            return;
        }

        if (!TextUtils.isEmpty(channelInfo.getChannelId())) {
            SuningLog.i(ChatFragment.class.getSimpleName(), "save last update time , channelId = " + channelInfo.getChannelId());
            YunxinPreferenceUtil.saveLastupdate(that, channelInfo.getChannelId());
        }

        // Only non-empty fields overwrite the conversation. The shop code is filled only while the
        // conversation has none.
        if (!TextUtils.isEmpty(channelInfo.getCompanyType())) {
            mConversation.setContactType(ConversationUtils.getConversationContactType(channelInfo.getCompanyType()));
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelType())) {
            mConversation.setChannelType(channelInfo.getChannelType());
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelChildType())) {
            mConversation.setChannelChildType(channelInfo.getChannelChildType());
        }
        if (!TextUtils.isEmpty(channelInfo.getIntelligenceAssociate())) {
            mConversation.setIntelligenceAssociate(channelInfo.getIntelligenceAssociate());
        }

        if (!TextUtils.isEmpty(channelInfo.getChannelName())) {
            mConversation.setContactName(channelInfo.getChannelName());
            setChatTitle();
            handleConversationSwitch();
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelLogo())) {
            mConversation.setContactUrl(channelInfo.getChannelLogo());
            // A new logo also updates the header URL of messages already loaded, then scrolls to
            // the bottom.
            MessageUtils.updateMsgHeaderUrl(mMsgList, channelInfo.getChannelLogo());
            jumpToBottom(true);
        }

        if (TextUtils.isEmpty(mConversation.getShopCode()) && !TextUtils.isEmpty(channelInfo.getSupplierCode())) {
            mConversation.setShopCode(channelInfo.getSupplierCode());
        }
        // Title animation and nav switch are copied even when empty.
        mConversation.setChannelTitleAnim(channelInfo.getChannelTitleAnim());
        mConversation.setBusinessNavSwitch(channelInfo.getBusinessNavSwitch());
        if (mIsFrom1086) {
            hideInnerLoadView();
            updateChatView();
        }
    }

    @Override
    public void updateChannelInfo(ChannelBizInfoEntity channelBizInfoEntity) {
        SuningLog.i(ChatFragment.class.getSimpleName(), "handleChannelInfo = " + channelBizInfoEntity);

        if (null == channelBizInfoEntity || null == channelBizInfoEntity.getChannelInfoEntity())
            return;
        mChannelBizInfoEntity = channelBizInfoEntity;
        // Read before getOldConversationInfo and before the fields below overwrite mConversation.
        mIsRobotBefore = channelBizInfoEntity.getChannelInfoEntity().getIsServiceSpecialChannel();

        getOldConversationInfo(mConversation);

        ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
        // A non-empty isTalk from the server decides talk mode ("1" means talk). Without it, talk
        // mode is off only when mSpecialService is "1".
        if (!TextUtils.isEmpty(channelInfoEntity.getIsTalk())) {
            mIsTalk = "1".equals(channelInfoEntity.getIsTalk());
        } else {
            mIsTalk = !"1".equals(mSpecialService);
        }

        // These setters overwrite without checking, so empty or null values from channelInfoEntity
        // replace whatever mConversation held.
        mConversation.setChannelId(channelInfoEntity.getChannelId());
        mConversation.setSubChannelId(channelInfoEntity.getSubChannelId());
        mConversation.setSuperChannelId(channelInfoEntity.getSuperChannelId());
        mConversation.setContactUrl(channelInfoEntity.getChannelLogo());
        mConversation.setCompanyID(channelInfoEntity.getCompanyId());
        mConversation.setChannelStatus(channelInfoEntity.getChannelStatus());
        mConversation.setTransferChannelId(channelInfoEntity.getTransferChannelId());
        mConversation.setOfflineMsg(channelInfoEntity.getOfflineMsg());
        mConversation.setWelcomeMsg(channelInfoEntity.getWelcomeMsg());
        mConversation.setChartType("1");
        mConversation.setShopCode(channelInfoEntity.getSupplierCode());
        mConversation.setChannelType(channelInfoEntity.getChannelType());
        mConversation.setChannelChildType(channelInfoEntity.getChannelChildType());
        mConversation.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
        mConversation.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
        mConversation.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
        mConversation.setChannelBizType(channelInfoEntity.getChannelBizType());
        if (!TextUtils.isEmpty(channelInfoEntity.getSelfShopCode())) {
            mConversation.setSelfShopCode(channelInfoEntity.getSelfShopCode());
        }

        if ("0".equals(channelInfoEntity.getChannelStatus())) {
            isChannelDisable = true;
        } else {
            isChannelDisable = false;
        }

        mConversation.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity.getCompanyType()));
        if (!TextUtils.isEmpty(channelInfoEntity.getChannelName()) && !"null".equals(channelInfoEntity.getChannelName())) {
            mConversation.setContactName(channelInfoEntity.getChannelName());
        } else {
            if (!TextUtils.isEmpty(mConversation.getContactName())) {
                // Writes the existing contact name back into channelInfoEntity. The database
                // update further down then keeps that name instead of storing an empty one or the
                // literal "null".
                channelInfoEntity.setChannelName(mConversation.getContactName());
            }
        }

        if (!TextUtils.isEmpty(mConversation.getChannelId())) {
            ConversationEntity conversationEntity =
                    DataBaseManager.queryConversationByChannelId(that, mConversation.getChannelId());
            // Stored chatId, contactId and contactNo are restored only when both chatId and
            // contactId are present in the stored row.
            if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.getChatId()) && !TextUtils.isEmpty(conversationEntity.getContactId())) {
                mConversation.setChatId(conversationEntity.getChatId());
                mConversation.setContactId(conversationEntity.getContactId());
                mConversation.setContactNo(conversationEntity.getContactNo());
            }
        }

        if (null != mConversation &&
                (TextUtils.isEmpty(mConversation.getContactNo()) || TextUtils.isEmpty(mConversation.getChatId())||TextUtils.isEmpty(mConversation.getChannelId()))) {
            LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "", LogStatisticsUtils.getLogCode("appsocketsend", "2100062"), "updateChannelInfo chatId "+mConversation.getChatId()+" channelId "+mConversation.getChannelId());
        }

        if (!TextUtils.isEmpty(channelInfoEntity.getChannelId())) {
            YunxinPreferenceUtil.saveLastupdate(that, channelInfoEntity.getChannelId());
        }

        // Must run after the name fallback above, because it saves channelInfoEntity as modified
        // there.
        DataBaseManager.updateConversationByChannelInfoWithBizType(that, channelInfoEntity);
        SuningLog.i(ChatFragment.class.getSimpleName(), "#fun_updateChannelInfo mConversation = " + mConversation);
        // Special business channels skip updateChatView and resetServerCode. From PopChatFragment
        // they only hide the loading view. Otherwise they fetch marketing recommendations.
        if (specicalBizChannel(mConversation.getChannelBizType())) {
            updateSpecicalChatView(mConversation.getChannelBizType());
            if ("PopChatFragment".equals(mComeFromPage)) {
                hideInnerLoadView();
                return;
            }

            if (mPresenter != null) {
                mPresenter.getMarketingRecommendInfo(that, mActivity, mSingleKey, mSingleCid, mConversation.getChannelId(),mBizSeq, mSearchCondition);
            }
            return;
        }
        updateChatView();
        resetServerCode();
    }

    @Override
    public void sendCancelMessage(MsgEntity currentMsg) {
        if (currentMsg != null) {
            MsgEntity msg = new MsgEntity();
            // Takes the fresh entity's id before copying and restores it afterwards, so the cancel
            // packet keeps its own id. The cancelled message's id travels only in the JSON content
            // under "msgID".
            String msgId = msg.getMsgId();
            msg.copyMsgEntity(currentMsg);
            msg.setMsgId(msgId);
            msg.setMsgType("150");
            if (mConversation != null) {
                msg.setChatId(mConversation.getChatId());
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msgID", currentMsg.getMsgId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.setMsgContent(jsonObject.toString());
            MsgCancelHelper.sendCancelPacket(msg, currentMsg);
        }
    }

    @Override
    public void sendMessage(int msgType, String text, File file, String url) {
        if (mIsTalk) {
            removeChannelNavigationViewMsg();
        }
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }

        // Types 1, 5 and 6 call file.getAbsolutePath() below, so a missing file must stop here.
        if (1 == msgType && file == null) {
            return;
        }

        if (6 == msgType && file == null) {
            return;
        }

        if (5 == msgType && file == null) {
            return;
        }

        // Placed after the input checks and before anything is listed or sent.
        if (isChannelDisable) {
            displayToast("无法联系当前客服，暂无法发送消息");
            return;
        }

        handleRobotTextIntentionMsg();
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        // With talk mode off, the message is only listed, with status 3, and never sent.
        if (mIsTalk) {
            msgEntity.setMsgStatus(1);
        } else {
            msgEntity.setMsgStatus(3);
        }
        msgEntity.setChatType("1");
        msgEntity.setChannelId(mConversation.getChannelId());
        msgEntity.setSubChannelId(mConversation.getSubChannelId());
        msgEntity.setFrom(mUserInfo.custNum);
        msgEntity.setTo(mConversation.getContactId());
        msgEntity.setChatId(mConversation.getChatId());
        msgEntity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        msgEntity.setCompanyId(mConversation.getCompanyID());
        msgEntity.setAppCode("SNYT");

        if (msgType == 0) {
            msgEntity.setMsgType("100");
            msgEntity.setMsgContent(text);
            // startIndex is raised every time a message is added to mMsgList, so keep the two in
            // step.
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }

            if (YunXinSwitch.getConfigProductShadowSwitch(that)) {
                List<GoodsShadowResultEntity> resultEntities = MessageUtils.getGoodHttps(msgEntity.getMsgContent());
                if (null != resultEntities && resultEntities.size() != 0) {
                    TaskManager.execute(new GetGoodsShadowMsgRunnable(that, resultEntities, msgEntity));
                }
            }
        } else if (1 == msgType
                || 5 == msgType
                || 6 == msgType) {
            String filePath = file.getAbsolutePath();
            if (1 == msgType) {
                msgEntity.setMsgType("101");
                msgEntity.setMsgContent(filePath);
            } else if (5 == msgType) {
                msgEntity.setMsgType("121");
                String content = MessageUtils.getMediaMsgContentByMsgType(that, "121", file);
                // An empty media content returns before the message is listed or counted.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                msgEntity.setMsgContent(content);
            } else if (6 == msgType) {
                msgEntity.setMsgType("122");
                String content = MessageUtils.getMediaMsgContentByMsgType(that, "122", file);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                msgEntity.setMsgContent(content);
            }

            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendImageMessage(mConversation, msgEntity);
            }
        } else if (msgType == 2) {
            msgEntity.setMsgType("100");
            msgEntity.setMsgContent("url#####" + url);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                // Sends the URL as type 3 with this entry's id passed as text. Type 3 reuses that
                // id, so the packet and the listed message share one id.
                sendMessage(3, msgEntity.getMsgId(), null, "url#####" + url);
                //存储订单类型的消息
                DataBaseManager.insertMessage(that, msgEntity);
            }
        } else if (msgType == 3) {
            // Here text carries a message id, not text to send. This type is never added to
            // mMsgList, so the visible entry comes from the type 2 caller.
            msgEntity.setMsgId(text);
            // Falls back to the product's goods URL when no goods URL can be found in url.
            String matcher = GoodsUrlUtil.getGoodsUrl(url);
            if (!TextUtils.isEmpty(matcher)) {
                msgEntity.setMsgContent(matcher);
            } else {
                msgEntity.setMsgContent(mProductsInfo.getGoodsUrl());
            }
            msgEntity.setMsgType("100");
            if (mIsTalk) {
                ChatManager.getInstance().sendPacket(msgEntity);
            }

            if (YunXinSwitch.getConfigProductShadowSwitch(that)) {
                List<GoodsShadowResultEntity> resultEntities = MessageUtils.getGoodHttps(msgEntity.getMsgContent());
                if (null != resultEntities && resultEntities.size() != 0) {
                    TaskManager.execute(new GetGoodsShadowMsgRunnable(that, resultEntities, msgEntity));
                }
            }
        } else if (msgType == 4) {
            // Types 4, 15 and 17 are sent without being added to mMsgList.
            msgEntity.setMsgType("106");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 7) {
            msgEntity.setMsgType("131");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }

        } else if (msgType == 13) {
            msgEntity.setMsgType("315");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 16) {
            msgEntity.setMsgType("316");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 11) {
            msgEntity.setMsgType("300");
            msgEntity.setMsgContent(text);
            msgEntity.setMsgContent1(MessageUtils.decodeRobotSentTextJson(text));
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (14 == msgType) {
            msgEntity.setMsgType("314");
            // Only when mST, mCF or mKeyword is set and subMsgType is "2" are the set values
            // merged into sendText and re-serialized. If parsing fails, text is sent as given.
            if (!TextUtils.isEmpty(mST) || !TextUtils.isEmpty(mCF) || !TextUtils.isEmpty(mKeyword)) {
                try {
                    RobotSpecialSendText robotSpecialSendText = new Gson().fromJson(text, RobotSpecialSendText.class);
                    Map<String, String> sendTextEntity = robotSpecialSendText.getSendText();
                    String subMsgType = sendTextEntity.get("subMsgType");
                    if ("2".equals(subMsgType)) {
                        if (!TextUtils.isEmpty(mST)) {
                            sendTextEntity.put("st", mST);
                        }
                        if (!TextUtils.isEmpty(mCF)) {
                            sendTextEntity.put("cf", mCF);
                        }
                        if (!TextUtils.isEmpty(mKeyword)) {
                            sendTextEntity.put("keyword", mKeyword);
                        }
                        text = new Gson().toJson(robotSpecialSendText);
                    }
                } catch (Exception e) {
                }
            }
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (15 == msgType) {
            msgEntity.setMsgType("313");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendPacketUnResult(msgEntity);
            }
        } else if (17 == msgType) {
            msgEntity.setMsgType("501");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendPacketUnResult(msgEntity);
            }
        }
        // The draft is cleared once per draft. The conversation and welcome messages are saved
        // only on the first message sent in talk mode.
        if (mIsTalk) {
            // 如果有草稿，发送后要清楚数据库中草稿
            if (haveDraft && null != mPresenter) {
                mPresenter.clearDraftText(mConversation);
                haveDraft = false;
            }

            if (!isAddConversation && null != mPresenter) {
                //保存会话消息
                mPresenter.saveConversationInfoAndWelcomeMessage(mConversation, mWelcomeMessage, mRobotWelcomeMessage);
                isAddConversation = true;
            }
        }

        if (!mIsTalk) {
            if (mChannelNavigationViewMsg != null) {
                // Drops any pending show so that only one is queued, and shows the navigation view
                // 500 ms after sending.
                handler.removeMessages(HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW);
                handler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW, 500);
            }
        }

    }
}
