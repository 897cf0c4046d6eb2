package com.mivaro.mobile.yunxin.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.NewCheckChattingProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import java.util.HashMap;
import org.json.JSONObject;

/**
 * 云信会话页面Fragment
 *
 */
public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {
    /**
     * 是否小店售卖商品
     */
    private boolean mIsCStore;
    /**
     * Used with mOldChannelGroup to ask for the queue again for the previous chat when the channel
     * group is unchanged.
     */
    private String mOldChatId;
    private String mOldChannelGroup;
    private String factorySendFlag = "";
    private String mComeFromPage = "";// 从哪个页面进入的聊天窗口
    /**
     * 是否渠道
     */
    private boolean mIsFromChannel = false;
    private boolean mIsSpecialChannel = false;

    /**
     * 控制是否从我的评价详情跳转过来
     */
    private boolean mIsFromFeedback = false;
    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    /**
     * 记录用户在会话框上是否有编辑过文字或发送失败后产生草稿
     */
    private boolean haveDraft;
    private String mProdNo;
    private String mShopCode;
    private String mDistCode;
    private String mSourceURL;
    private String mOrderNo;
    private String mOmsOrderNo;
    /**
     * 从1086过来时 用户选择的回话
     */
    private boolean mIsFrom1086;
    private String mSelfShopCode;
    private String mCompanyId;
    /**
     * 渠道对应的业务类型
     */
    private String mSpecialBizCode;
    private String mBusinessCode;
    private String mTerminalType;
    private String mPageSource;
    private String mEnterCode;
    private String mMemberSwitch;
    private String mIsForceSeat;
    private String mSpecialService = "";
    /**
     * 控制是否进入输入状态
     */
    private boolean mIsTalk = true;
    private boolean mIsRobotBefore = false;
    private String mSingleCid;
    private String mSingleKey;
    private String mServerCode;
    private String mBizSeq;
    private String mBizCode;
    private boolean mIsShowRobotMsg = true;
    private String mChannelNavi;
    private String mChatResource;
    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private MsgEntity mWelcomeMessage;
    private String mKeyword;//搜索关键字
    private String mCF;//店铺排序的商品排序值
    private String mST;//搜索类型
    private String mSearchCondition;//商品搜索场景
    /**
     * Read from the intent. Together with mIsCStore and the entry page it decides the contact
     * type.
     */
    private boolean isSWL = false;

    public void getData(Bundle savedInstanceState) {
        ProductsInfoEntity productsInfo = new ProductsInfoEntity();
        ConversationEntity conversation = new ConversationEntity();
        Intent intent = that.getIntent();
        if (intent != null) {
            mSpecialService = intent.getStringExtra("specialService");
            mIsFromChannel = intent.getBooleanExtra("isFromChannel", false);
            mIsSpecialChannel = !TextUtils.isEmpty(intent.getStringExtra("gId"));
            mIsCStore = intent.getBooleanExtra("isCStore", false);
            mComeFromPage = intent.getStringExtra("comeFrompage");
            isSWL = intent.getBooleanExtra("isSWL", false);
            factorySendFlag = intent.getStringExtra("factorySendFlag");
            mIsFromFeedback = "1".equals(intent.getStringExtra("entrancePage"));
            // The "map" extra picks the branch below. It is only used when the chat is not opened
            // from a channel. Without it, the conversation is built field by field from the other
            // extras.
            HashMap map = (HashMap) intent.getSerializableExtra("map");
            mSelfShopCode = intent.getStringExtra("selfShopCode");
            mSingleCid = intent.getStringExtra("cid");
            mSingleKey = intent.getStringExtra("keyword");
            mCompanyId = intent.getStringExtra("companyId");
            mSpecialBizCode = intent.getStringExtra("specialBizCode");
            mServerCode = intent.getStringExtra("navServerCode");
            mBizSeq = intent.getStringExtra("bizSeq");
            mBizCode = intent.getStringExtra("bizCode");
            mProdNo = intent.getStringExtra("prodNo");
            mShopCode = intent.getStringExtra("shopCode");
            mDistCode = intent.getStringExtra("distCode");
            mSourceURL = intent.getStringExtra("sourceURL");
            mOrderNo = intent.getStringExtra("orderNo");
            mOmsOrderNo = intent.getStringExtra("omsOrderNo");
            mSearchCondition = intent.getStringExtra("yunxinSearchCondition");
            // org.json getString throws when a key is missing, and the catch swallows it. Keys
            // read before the missing one stay set. If "st" is absent, mKeyword is updated but mST
            // and mCF keep their earlier values.
            try {
                if (!TextUtils.isEmpty(mSearchCondition)) {
                    JSONObject obj = new JSONObject(mSearchCondition);
                    mKeyword = obj.getString("keyword");//搜索关键字
                    mST = obj.getString("st");//搜索标签
                    mCF = obj.getString("cf");//排序
                }
            } catch (Exception e) {

            }
            if (map != null && !mIsFromChannel) {
                // A chat reopened from this fragment carries "selectFrom" and is rebuilt from the
                // extras like a plain entry. Only then can its selfShopCode replace the one read
                // above.
                if ("ChatFragment".equals(intent.getStringExtra("selectFrom"))) {
                    initConversationByIntent(conversation, productsInfo, intent);
                    if (!TextUtils.isEmpty(conversation.getSelfShopCode())) {
                        mSelfShopCode = conversation.getSelfShopCode();
                    }
                } else {
                    conversation = ConversationUtils.getConversationFromIntentData(map);
                    if (mIsFromChannel) {
                        conversation.setChannelId(intent.getStringExtra("gId"));
                    }
                    if ("default".equals(mComeFromPage) && mPresenter != null) {
                        mPresenter.updateChannelInfo(conversation.getChannelId(), conversation.getSubChannelId());
                    }
                }
            } else {
                initConversationByIntent(conversation, productsInfo, intent);
            }
        } else if (savedInstanceState != null) {
            mSpecialService = intent.getStringExtra("specialService");
            mIsFromChannel = savedInstanceState.getBoolean("isFromChannel", false);
            mIsCStore = savedInstanceState.getBoolean("isCStore", false);
            mComeFromPage = savedInstanceState.getString("comeFrompage");
            isSWL = savedInstanceState.getBoolean("isSWL", false);
            factorySendFlag = savedInstanceState.getString("factorySendFlag");
        }
        mChatResource = intent.getStringExtra("chatResource");
        mChannelNavi = intent.getStringExtra("channelNavi");
        mIsFrom1086 = intent.getBooleanExtra("isFrom1086", false);
        // mProductsInfo refers to the same object as productsInfo. The shop code reset further
        // down also changes mProductsInfo.
        mProductsInfo = productsInfo;
        mConversation = conversation;
        SuningLog.i("ChatFragment", "productsInfo:" + productsInfo.toString());
        SuningLog.i("ChatFragment", "conversation:" + conversation.toString());
        setCurrentConversation();
        // Title, switch and shop entry are set up here only for the map path. The other paths set
        // them up later in updateChatView.
        if (mConversation != null && intent.getSerializableExtra("map") != null && !mIsFromChannel) {
            setChatTitle();
            handleConversationSwitch();
            setEnterShop();
            mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
        }
        // Login info is fetched here only when checkNeedLogin returns false.
        if (!checkNeedLogin()) {
            getLoginInfo();
        }
        showLabel();
        // The ten-zero shop code is blanked, so the empty check below counts it as having no shop
        // code.
        if ("0000000000".equals(productsInfo.getSc())) {
            productsInfo.setSc("");
        }
        if (isCStore() || !TextUtils.isEmpty(productsInfo.getSc())) {
            showCustomLive();
        }
    }

    private void initConversationByIntent(ConversationEntity conversation, ProductsInfoEntity productsInfo, Intent intent) {
        conversation.setChannelId(intent.getStringExtra("gId"));
        conversation.setContactName(intent.getStringExtra("shopName"));
        conversation.setChartType("1");
        // Contact type is "2" only for a C-store product that is either not SWL or opened from
        // fourGoodpage. Every other case gets "1".
        if (mIsCStore && (!isSWL || "fourGoodpage".equals(mComeFromPage))) {
            conversation.setContactType("2");
        } else {
            conversation.setContactType("1");
        }
        if (!mIsCStore) {
            productsInfo.setB2cGroupId(intent.getStringExtra("b2cGroupId"));
            productsInfo.setGroupmember(intent.getStringExtra("groupmember"));
            productsInfo.setClassCode(intent.getStringExtra("classCode"));
        } else {
            productsInfo.setShopName(intent.getStringExtra("shopName"));
            String shopCode = intent.getStringExtra("shopCode");
            // isEmpty is tested first, so split is never called on null. "A" is kept whole. "A_B"
            // gives product shop code "A" and conversation and self shop code "B". "A_B_C" also
            // gives A and B, and C is dropped.
            if (TextUtils.isEmpty(shopCode) || shopCode.split("_").length == 1) {
                productsInfo.setSc(shopCode);
                conversation.setShopCode(shopCode);
            } else {
                String[] scAndProvinceCode = shopCode.split("_");
                if (scAndProvinceCode != null && scAndProvinceCode.length > 1) {
                    productsInfo.setSc(scAndProvinceCode[0]);
                    conversation.setShopCode(scAndProvinceCode[1]);
                    mSelfShopCode = scAndProvinceCode[1];
                } else {
                    productsInfo.setSc(shopCode);
                    conversation.setShopCode(shopCode);
                }
            }
        }
        // The page is stored before an order number can change mComeFromPage below. productsInfo
        // keeps the page the chat was entered from.
        productsInfo.setComeFromPage(mComeFromPage);
        productsInfo.setGoodsName(intent.getStringExtra("goodsName"));
        String productUrl = intent.getStringExtra("productUrl");
        if (!TextUtils.isEmpty(productUrl)) {
            productsInfo.setGoodsUrl(productUrl);
        } else {
            productsInfo.setGoodsUrl(ChatUtils.getGoodsUrl(intent.getStringExtra("shopCode"), intent.getStringExtra("productId"), mIsCStore));
        }
        productsInfo.setProductType(intent.getStringExtra("productType"));
        productsInfo.setGoodsPrice(intent.getStringExtra("goods_price"));
        productsInfo.setGoodsImage(intent.getStringExtra("productImage"));
        productsInfo.setOr(intent.getStringExtra("orderNo"));
        // Any order number turns the entry into an order consult. This has to run before the Pno
        // choice below, so the order's product code is used. It also changes the page used later
        // in onSuccessUserInfo.
        if (!TextUtils.isEmpty(intent.getStringExtra("orderNo"))) {
            mComeFromPage = "orderconsult";
        }
        productsInfo.setOrPrice(intent.getStringExtra("order_cost"));
        productsInfo.setOrTime(intent.getStringExtra("order_datetime"));
        productsInfo.setOrStatus(intent.getStringExtra("order_status"));
        if ("fourGoodpage".equals(mComeFromPage)) {
            productsInfo.setPno(intent.getStringExtra("productId"));
        } else if ("orderconsult".equals(mComeFromPage)) {
            productsInfo.setPno(intent.getStringExtra("order_productCode"));
        }
        productsInfo.setBrand(intent.getStringExtra("brandId"));
        // With the switch off, the intent image is ignored and the URL is built from the order
        // product code. That build uses the shop code as it is at this point, before the
        // vendorCode override.
        String orItemImage = YxSwitchManager.getInstance().getNeedProductUrlSwitch(that) ? intent.getStringExtra("order_productImage") : "";
        if (TextUtils.isEmpty(orItemImage)) {
            String orderItemCode = that.getIntent().getStringExtra("order_productCode");
            productsInfo.setOrUrl(ChatUtils.getOrderGoodsImageUrl(mActivity, orderItemCode, productsInfo.getSc()));
        } else {// 设置末端商品主图URL地址
            productsInfo.setOrUrl(orItemImage);
        }
        productsInfo.setCityName(intent.getStringExtra("cityName"));
        productsInfo.setRouteModel(intent.getStringExtra("routeModel"));
        productsInfo.setNavServiceCode(intent.getStringExtra("navServiceCode"));
        productsInfo.setCommodityCategory(intent.getStringExtra("commodityCategory"));
        productsInfo.setDeliveryType(intent.getStringExtra("deliveryType"));
        productsInfo.setInstallType(intent.getStringExtra("installType"));
        // A non-empty vendorCode replaces the shop code from "shopCode" for both store types.
        String vendorCode = intent.getStringExtra("vendorCode");
        if (!TextUtils.isEmpty(vendorCode)) {
            productsInfo.setSc(vendorCode);
        }
        //给业务组件添加参数
        mBusinessCode = intent.getStringExtra("businessCode");
        mTerminalType = intent.getStringExtra("terminalType");
        mPageSource = intent.getStringExtra("pageSource");
        mEnterCode = intent.getStringExtra("enterCode");
        mMemberSwitch = intent.getStringExtra("memberSwitch");
        mIsForceSeat = intent.getStringExtra("isForceSeat");
        mIsShowRobotMsg = intent.getBooleanExtra("showRobot", true);
        mOldChatId = intent.getStringExtra("oldChatId");
        mOldChannelGroup = intent.getStringExtra("newChannelGroup");
    }

    @Override
    protected void onSuccessUserInfo() {
        // Entry from the default page, not via a channel. A "05" biz type gets the marketing view.
        // Ordinary shops first check for a running chat. Anything else opens the normal view
        // directly.
        if ("default".equals(mComeFromPage) && !mIsFromChannel) {
            if (comeFromDefault() && specicalBizChannel(mConversation.getChannelBizType())) {
                hideInnerLoadView();
                updateSpecicalChatView(mConversation.getChannelBizType());
            } else if (comeFromDefault() && !isCStore() && !isSupplier() && !mPresenter.isSelfShop(mConversation)) {
                if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                    // The sub-channel id is preferred when present. Otherwise the check falls back
                    // to the channel id.
                    new NewCheckChattingProcessor(that, handler).post(mConversation.getChannelId(), mUserInfo.custNum);
                } else {
                    new NewCheckChattingProcessor(that, handler).post(mConversation.getSubChannelId(), mUserInfo.custNum);
                }
            } else {
                hideInnerLoadView();
                updateChatView();
            }
        } else {
            if (mPresenter != null) {
                ProductsInfoEntity productsInfo = mProductsInfo.copyOf(mProductsInfo);
                if (mIsFromChannel) {
                    // Channel entries send no product context. Shop code, group, class, brand and
                    // product number are all blanked.
                    if (TextUtils.isEmpty(productsInfo.getSc()) || "0000000000".equals(productsInfo.getSc())) {
                        productsInfo.setSc("");
                    }
                    productsInfo.setB2cGroupId("");
                    productsInfo.setGroupmember("");
                    productsInfo.setClassCode("");
                    productsInfo.setBrand("");
                    productsInfo.setPno("");
                }

                String channelInterfaceType = getChannelInterfaceType();
                // Interface types "1" and "2" use findChannel. Here a non-empty mProdNo always
                // replaces the product number. The else branch only fills it in when it is empty.
                if ("1".equals(channelInterfaceType)
                        || "2".equals(channelInterfaceType)) {
                    if (!TextUtils.isEmpty(mProdNo)) {
                        productsInfo.setPno(mProdNo);
                    }
                    if (TextUtils.isEmpty(productsInfo.getSc())) {
                        productsInfo.setSc(mShopCode);
                    }
                    mPresenter.findChannel(mUserInfo.custNum, mConversation.getChannelId(),
                            ChatUtils.getChatResource(mComeFromPage, mChatResource), productsInfo,
                            mBusinessCode, mTerminalType, mPageSource, mEnterCode, mMemberSwitch, mSpecialService,
                            mChannelBizInfoEntity, mChannelNavi, LocationUtils.getCityCode(mActivity),
                            mServerCode, mSpecialBizCode);
                } else {
                    // A 1086 entry first looks up the conversation in the local database by gId.
                    // The channel info is queried from the server only when the lookup finds
                    // nothing.
                    if (mIsFrom1086) {
                        String channelSN = that.getIntent().getStringExtra("gId");
                        ConversationEntity defaultConversation = DataBaseManager.queryConversationByChannelId(that, channelSN);
                        if (defaultConversation != null) {
                            mConversation = defaultConversation;
                            updateChatView();
                            hideInnerLoadView();
                        } else {// 本地缓存数据库没找到会话
                            mPresenter.queryChannelInfo(channelSN);
                        }
                    } else {
                        if (TextUtils.isEmpty(productsInfo.getPno())) {
                            productsInfo.setPno(mProdNo);
                        }
                        if (TextUtils.isEmpty(productsInfo.getSc())) {
                            productsInfo.setSc(mShopCode);
                        }
                        if (TextUtils.isEmpty(productsInfo.getOr())) {
                            productsInfo.setOr(mOrderNo);
                        }

                        // Default-page entries send empty bizSeq and bizCode.
                        String bizSeq = "default".equals(mComeFromPage) ? "" : mBizSeq;
                        String bizCode = "default".equals(mComeFromPage) ? "" : mBizCode;
                        mPresenter.queryChannelInfo(mUserInfo.custNum, mConversation.getChannelId(),
                                ChatUtils.getChatResource(mComeFromPage, mChatResource), productsInfo,
                                mBusinessCode, mTerminalType, mPageSource, mEnterCode, mMemberSwitch,
                                mSpecialService, mChannelNavi, mSelfShopCode, LocationUtils.getCityCode(mActivity),
                                bizSeq, bizCode, mProdNo, mShopCode, mDistCode, mSourceURL, mOrderNo, mOmsOrderNo);
                    }
                }
            }
        }
        checkYunXinNickName();

    }

    private boolean specicalBizChannel(String channelBizType) {
        return "05".equals(channelBizType);
    }

    private boolean comeFromDefault() {
        return !mIsFromChannel && "default".equals(mComeFromPage);
    }

    /**
     * Missing to, chatId or channelId is only logged. The view is still rebuilt with this
     * conversation.
     */
    protected void updateConversation(ConversationEntity conversation) {
        mConversation = conversation;
        if (mConversation != null) {
            if (TextUtils.isEmpty(mConversation.getContactNo())
                    || TextUtils.isEmpty(mConversation.getChatId())
                    || TextUtils.isEmpty(mConversation.getChannelId())) {

                LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "", LogStatisticsUtils
                        .getLogCode("appsocketsend", "2100062"), "updateConversation缺少to、chatId、channelId");
            }
        }
        if (mConversation != null) {
            setCurrentConversation();
        }
        hideInnerLoadView();
        updateChatView();
    }

    private void updateSpecicalChatView(String channelBizType) {
        if ("05".equals(channelBizType)) {
            initSingleChatMarketingChatView();
        }
    }

    private void updateChatView() {
        setChatTitle();
        handleConversationSwitch();
        setEnterShop();
        if (isNormalTalk()) {
            ViewUtils.setViewsVisibility(View.VISIBLE, mBottomView);
            ViewUtils.setViewsVisibility(View.VISIBLE, mCommentLabelView);
            if (mConversation != null) {
                mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
            }
            updateEvaluationButton();
        } else {
            ViewUtils.setViewsVisibility(View.GONE, mBottomView);
            ViewUtils.setViewsVisibility(View.GONE, mCommentLabelView);
            if (!YunxinPreferenceUtil.isShowNaviGuideView(that)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mActivity.findViewById(R.id.navi_guide_view));
            }
        }

        // The welcome message is cleared before the list is reloaded, so the message list below
        // starts without a welcome message.
        mWelcomeMessage = null;
        // 初始化与展示消息列表
        getMsgDataList(false);
        removeChannelNavigationViewMsg();
        // The navigation end view is used only for a returning visitor in normal talk mode who was
        // not with the robot before. Every other case goes through the order-code navigation.
        if (isRepeatVisitor() && isNormalTalk() && !mIsRobotBefore) {
            handlerChannelNavigationViewEnd();
        } else {
            handlerChannelNavigationViewForOrderCode();
        }
        handlerQueuePosition(true);
        // 设置编辑草稿文本数据
        haveDraft = ChatUtils.setEditDraftText(that, mUserInfo, mConversation, mBottomView.getContentEditText(), mIsTalk);
        NoticeUtil.cancelNotice(that, mConversation.getChannelId());
        // When the old channel group matches this channel, the chat id is cleared. The queue is
        // then requested with the previous chat id.
        if(!TextUtils.isEmpty(mOldChannelGroup) && mOldChannelGroup.equals(mConversation.getChannelId())){
            mConversation.setChatId("");
            requestQueue(mOldChatId, "", "");
        }
        if(mChannelBizInfoEntity!=null) {
            // A queue status other than empty or "0" means the user is queuing. Only the
            // sub-channel is taken, and only when the rank group matches this channel. With no
            // queue, a chatting id for the same channel restores both sub-channel and chat id.
            if(!TextUtils.isEmpty(mChannelBizInfoEntity.getQueueStatus()) && !"0".equals(mChannelBizInfoEntity.getQueueStatus())) {
                if (mConversation.getChannelId().equals(mChannelBizInfoEntity.getRankChannelGroup())) {
                    mConversation.setSubChannelId(mChannelBizInfoEntity.getSubChannelId());
                }
            } else if(!TextUtils.isEmpty(mChannelBizInfoEntity.getChattingId()) && mConversation.getChannelId().equals(
                    mChannelBizInfoEntity.getChannelId())) {
                mConversation.setSubChannelId(mChannelBizInfoEntity.getSubChannelId());
                mConversation.setChatId(mChannelBizInfoEntity.getChattingId());
            }
            // The biz info is blanked after one use. A later call then matches neither branch and
            // cannot reapply stale ids.
            mChannelBizInfoEntity.setQueueStatus("");
            mChannelBizInfoEntity.setRankChannelGroup("");
            mChannelBizInfoEntity.setRankChannelId("");
            mChannelBizInfoEntity.setChannelId("");
            mChannelBizInfoEntity.setSubChannelId("");
            mChannelBizInfoEntity.setChattingId("");
        }
    }

    /**
     * The marketing view loads the "more" menu for fixed contact type "10" and hides the chat
     * label. It skips the navigation and queue-id handling of updateChatView.
     */
    private void initSingleChatMarketingChatView() {
        setChatTitle();
        handleConversationSwitch();
        setEnterShop();
        if (mConversation != null) {
            mBottomView.getMoreChatItemMgr().initData(that, "10");
        }
        ViewUtils.setViewsVisibility(View.GONE,mChatLabel);
        getMsgDataList(false);
        handlerQueuePosition(true);
        // 设置编辑草稿文本数据
        haveDraft = ChatUtils.setEditDraftText(that, mUserInfo, mConversation, mBottomView.getContentEditText(), mIsTalk);
        NoticeUtil.cancelNotice(that, mConversation.getChannelId());
    }

    /**
     * A returning visitor is one whose channel biz info already carries a chat id.
     */
    private boolean isRepeatVisitor() {
        return mChannelBizInfoEntity != null && !TextUtils.isEmpty(mChannelBizInfoEntity.getChatId());
    }

}
