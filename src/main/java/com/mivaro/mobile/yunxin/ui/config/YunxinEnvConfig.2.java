package com.mivaro.mobile.yunxin.ui.config;

/**
 * Holds the endpoint URLs and connection settings used by the chat UI. Most values are
 * per-instance fields, but the connect host and ports are static, so every instance shares one
 * copy of those.
 */
public class YunxinEnvConfig {

    public enum Env {
        SIT("sit"), PRE("pre"), PREXG("prexg"), PRD("prd");


        private String env;

        Env(String env) {
            this.env = env;
        }

        @Override
        public String toString() {
            // Adds a prefix with a full-width colon, so this text is for display or logging only.
            // For example, PRE gives "environment：pre" here but "pre" from getString(). Compare or
            // build values with getString() or the constant itself.
            return "environment：" + env;
        }

        /**
         * Returns the bare code that was passed to the constructor, one of "sit", "pre", "prexg"
         * or "prd".
         */
        public String getString() {
            return env;
        }
    }

    /**
     * Has no initializer, so getEnv() returns null until something assigns this field.
     */
    private Env env;

    /**
     * 长连接配置
     */
    public static String chatTimelyConnectHost = "chat-conn.example";
    /**
     * Static and not final: a write through any path changes the value for every instance and for
     * all later getter calls.
     */
    public static int chatTimelyConnectPort = 80;

    /**
     * A second port kept apart from the primary one; getChatTimelyConnectPortBak() returns this
     * value.
     */
    public static int chatTimelyConnectPortBak = 6700;

    /**
     * Images and other media use separate upload endpoints: this one for images, the next for
     * media.
     */
    private String chatTimelyOnLineUploadImgUrl = "https://chat.example/yunxin-web/file/mupload.do";
    private String chatTimeluOnlineUploadMediaUrl = "https://chat.example/yunxin-web/file/appUpload.do";
    /*授权中心的渠道验证通道*/
    private String chatTimelyYunXinAuth = "https://chat-auth.example/yunxinauth-web/pptl/mobileLogin.do";
    /*获取LQC渠道的标签列表接口*/
    private String chatTimelyYunXinChannelInfoQueryUrl = "https://chat.example/getChannelInfo.do";
    /**
     * Uses the same getChannelInfo.do endpoint name as the field above, but on a different host
     * and context path. Each of the two has its own getter, so switching between them means
     * changing the caller.
     */
    private String chatTimelyYunXinNewChannelInfoQueryUrl = "https://chat-dcc.example/yxdcc-web/getChannelInfo.do";
    /*superVip*/
    private String chatTimelyYunXinSuperBusinessListQueryUrl = "https://chat.example/superAfterSalesChannel.do";
    /*获取标签下的业务类型*/
    private String chatTimelyYunXinBusinessListQueryUrl = "https://chat.example/yunxin-web/mobile/getBusinessList.do";
    private String chatTimelyYunXinRobotOrderListQueryUrl = "https://chat.example/yunxin-web/robotGuidance/getOrderPageBean.do";
    private String chatTimelyYunXinSxyProductListQueryUrl = "https://chat.example/yunxin-web/robotGuidance/productList.do";
    private String chatTimelyYunXinQueryOrderInfoUrl = "https://chat-busi.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
    private String chatTimelyYunXinRobotCommandQueryUrl = "https://chat.example/yunxin-web/robotGuidance/robotCommand.do";
    /**
     * Public, yet it also has a getter. Anything written to this field directly is what
     * getChatTimelyYunXinChatGetBackLabelListUrl() then returns.
     */
    public String chatTimelyYunXinChatGetBackLabelListUrl = "https://chat.example/yunxin-web/robotGuidance/getBackLabelList.do";
    private String chatTimelyYunXinChatLabelQueryUrl = "https://chat.example/yunxin-web/robotGuidance/labelInfo.do";

    private String chatTimelyYunXinSubscriptionListQueryUrl = "https://subscribe.example/pess-web/subscribe/v1/queryUserFollowAccount.do";

    private String chatTimelyYunXinCustomerCloseChatQueryUrl = "https://chat-busi.example/yunxinbusi-service-web/custCloseChat.do";

    private String chatTimelyYunXinTransferChatByChannelUrl = "https://chat-busi.example/yunxinbusi-service-web/business/transferChatByChannel.do";

    /*APP获取渠道id接口*/
    private String chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://chat.example/yunxin-web/getChannelAndUserInfo.do";

    /*APP推送到人工队列接口*/
    private String chatTimelyYunXinAppToQueueUrl = "https://chat.example/yunxin-web/chat/appToQueue.do";

    /*获取评价标签数据列表*/

    private String chatTimelyYunXinEvaluationUrl = "https://chat.example/visitor/chat";

    /*专属客户经理查询接口*/
    private String chatTimelyYunXinExistCustomerManagerUrl = "https://chat.example/yunxin-web/app/queryCustomerManagerNew.do";

    /*绑定专属客户经理接口*/
    private String chatTimelyYunXinBindCustomerManagerUrl = "https://chat.example/yunxin-web/app/setCustomerManagerNew.do";

    /*获取忙碌提示语接口*/
    private String chatTimelyYunXinBusyTemplateUrl = "https://chat.example/yunxin-web/app/queryBusyTemplate.do";

    /*机器智能推荐url*/
    private String chatTimelyYunXinRobotGuidanceUrl = "https://chat.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";

    /**
     * 群管理-获取群基本信息
     */
    private String groupManagerInfoUrl = "https://group.example/yxgroup-web/group/queryGroupInfo.do";

    /**
     * 群管理-获取群成员信息
     */
    private String queryGroupMembersUrl = "https://group.example/yxgroup-web/group/queryGroupMembers.do";

    /**
     * 群管理-更新群内用户昵称
     */
    private String modifyUserNickNameInGroupUrl = "https://group.example/yxgroup-web/group/modifyUserNickNameInGroup.do";

    /**
     * 群管理-修改群欢迎语
     */
    private String modifyGroupWelcomeUrl = "https://group.example/yxgroup-web/group/modifyGroupWelcome.do";

    /**
     * 群管理-修改群免打扰
     */
    private String modifyGroupDisturbUrl = "https://group.example/yxgroup-web/group/modifyGroupDisturb.do";

    /**
     * 群管理-踢出群成员
     */
    private String quitGroupByAdminUrl = "https://group.example/yxgroup-web/group/quitGroupByAdmin.do";

    /**
     * 群管理-禁言群用户
     */
    private String forbiddenTalkUserUrl = "https://group.example/yxgroup-web/group/forbiddenTalkUser.do";

    /**
     * 获取群聊功能对应的服务器开关
     */
    private String groupSwitchUrl = "https://group.example/yxgroup-web/group/getGroupSwitch.do";

    /**
     * This and the public fields that follow have no getters, so callers read them directly. A
     * field left public and non-final can also be reassigned from outside.
     */
    public String chatTimelyYunXinGetSubscribeBtnUrl = "https://subscribe.example/pess-web/subscribe/v1/getSubscribeBtn.do";

    public String chatTimelyYunXinGetFeedFirstPageUrl = "https://subscribe.example/pess-web/subscribe/v1/getFeedFirstPage.do";

    /**
     * A tracking endpoint on its own host, separate from the chat, group and subscribe hosts.
     */
    public String localMessageClickUrl = "https://chat-push.example/yunxin-upns/eventTrack/v1/mcNotice.do";

    public String chatTimelyYunXinGetCategoryDirUrl = "https://subscribe.example/pess-web/catalog/v1/getDir.do";

    public String chatTimelyYunXinGetCategoryDirSwitchUrl = "https://subscribe.example/pess-web/catalog/v1/getDirSwitchState.do";

    public String chatTimelyYunXinPushSwitchUrl = "https://gather.example/device/pushSwitch.do";

    public String chatLabelGjpUrl = "https://aftersales.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";

    /**
     * Shares its path with chatLabelWxazUrl, which only appends a tab query.
     */
    public String chatLabelThhUrl = "https://aftersales.example/wap/servicefusion/goReturnChangeList_1.do";

    public String chatLabelJyjfUrl = "https://aftersales.example/wap/adviceDispute/goAdvDisputeListPag_1.do";

    /**
     * Same page as chatLabelThhUrl, with tabIndex=3 added as a query. Keep the two base paths in
     * step when either one changes.
     */
    public String chatLabelWxazUrl = "https://aftersales.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";

    /**
     * 服务端查询在线降级接口
     */
    public String chatTimelyYunXinDowngradeUrl = "https://chat-auth.example/yunxinauth-web/pptl/switchcon.do";

    private String smartAssociationQueryUrl = "https://chat.example/yunxin-web/robotGuidance/inputWordNew.do";

    /**
     * Same path as smartAssociationQueryUrl with a ForYFB suffix. The caller chooses which of the
     * two to use.
     */
    private String smartAssociationQueryUrlForYFB = "https://chat.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";

    private String advertisementMsgInfoUrl = "https://chat.example/yunxin-web/app/getAdvertisementToMsgInfo.do";

    /**
     * 预约到店链接
     */
    public String SNMDAppointUrl = "https://store.example/sntk-web/vgo/appointmentStore.html";

    /**
     * 预约到店详情链接
     */
    public String SNMDAppointDetailUrl = "https://store.example/sntk-web/vgo/appointmentStore.html";

    public String chatChatTemplateUrl = "https://chat.example/yunxin-web/app/queryChatTemplate.do";

    /** 导购主页链接，参数为导购id和渠道 */
    public String shopGuideHomePageUrl = "https://store.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";

    /**
     * These rest/app endpoints sit directly under the host, while productListUrl carries the
     * yunxin-web context before rest/app.
     */
    private String chatTimelyYunXinChannelBizInfoQueryUrl = "https://chat.example/rest/app/biz/bizInfo.do";

    private String chatTimelyYunXinGetCustChatInfoUrl = "https://chat.example/yunxin-web/mobile/getCustChatInfo.do";

    private String chatTimelyYunXinGetCustChatInfoNewUrl = "https://chat.example/yunxin-web/mobile/getCustChatInfoNew.do";

    private String chatTimelyYunXinChannelInfoQueryByIDUrl = "https://chat.example/rest/app/channel/get.do";

    private String chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://chat.example/rest/app/order/list.do";

    private String productListUrl = "https://chat.example/yunxin-web/rest/app/commodity/search.do";

    private String chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://chat.example/rest/app/order/detail.do";

    private String chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://chat.example/rest/app/channel/find.do";

    /**
     * Group conversation lookups go to the group host under contacts/, not group/, unlike the
     * group-management URLs.
     */
    private String chatTimelyYunXinGetGroupConversationListUrl = "https://group.example/yxgroup-web/contacts/queryUserConversations.do";

    private String chatTimelyYunXinGetGroupConversationUrl = "https://group.example/yxgroup-web/contacts/queryUserConversationById.do";

    private String chatTimelyYunXinUpdateGroupNoteUrl = "https://group.example/yxgroup-web/group/modifyGroupNote.do";

    private String chatTimelyYunXinGetGroupMemberInfoUrl = "https://group.example/yxgroup-web/group/queryGroupMemberInfo.do";

    private String uploadOpenGroupUrl = "https://group.example/yxgroup-web/group/openGroup.do";

    private String chatTimelyYunXinGetCustomLiveInfoUrl = "https://chat.example/yunxin-web/storelive/getInfo.do";

    private String chatTimelyYunXinUploadNightDisturbInfoUrl = "https://subscribe.example/pess-web/catalog/v1/setNotDisturbCompensation.do";

    public String chatTimelyYunXinGetSubscribeBtnNewUrl = "https://subscribe.example/pess-web/subscribe/v1/getFeedEachPage.do";

    public String chatTimelyYunXinGetSubscribeQRCodeUrl = "https://subscribe.example/pess-web/subscribe/v1/getQuickResponseCode.do";

    public String chatTimelyYunXinFeedFollowUrl = "https://subscribe.example/pess-web/feed/v1/feedFollow.do";

    public String chatTimelyYunXinCustomerIdentityUrl = "https://chat-auth.example/yunxinauth-web/auth/customerIdentity.htm";

    public String chatTimelyYunXinCustomerIdentityRefreshUrl = "https://chat-auth.example/yunxinauth-web/auth/refresh.do";

    public String chatTimelyYunXinNewLogoutUrl = "https://chat-auth.example/yunxinauth-web/auth/seatQuit.do";

    private String chatTimelyYunXinGetYWQContactInfoUrl = "https://chat-busi.example/yunxinbusi-service-web/user/CustomerRelative/getCustomerInfo.do";

    /**
     * Unlike the other URLs, this one ends with a slash, so a path segment can be appended
     * directly without adding a separator.
     */
    private String chatTimelyYunXinGetSwitchInfoUrl = "https://chat-auth.example/yunxinauth-web/auth/switch/";

    public String appealUrl = "https://chat.example/yunxin-web/rest/user/appeal.do";

    /**
     * Same page as ruleUrl; the two differ only in the hash fragment (#/notice versus #/rule).
     */
    public String noticeUrl = "https://union.example/union-assets/web/common/index.html#/notice";

    public String ruleUrl = "https://union.example/union-assets/web/common/index.html#/rule";

    public String groupQRCodeUrl = "https://group.example/yxgroup-web/group/queryGroupQR.do";

    public String verifyGroupQRCodeUrl = "https://group.example/yxgroup-web/group/validGroupQR.do";

    /**
     * The join and QR endpoints (groupQRCodeUrl, verifyGroupQRCodeUrl and this one) all live under
     * the same group/ path, so a change to the group context path affects all three.
     */
    public String joinGroupUrl = "https://group.example/yxgroup-web/group/joinGroup.do";

    public String groupImageChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupImage.do";

    public String groupNickNameChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupName.do";

    public String groupCouponListUrl = "https://group.example/yxgroup-web/group/queryCouponListByGroup.do";

    public String groupCouponDetailUrl = "https://group.example/yxgroup-web/group/queryCouponDetail.do";

    /**
     * This group endpoint and smsCodeGetUrl are held as separate fields on separate hosts.
     * Changing one never updates the other.
     */
    public String groupCouponGetUrl = "https://group.example/yxgroup-web/group/receiveCouponChallenge.do";

    /* 通过红包邀请入群，领取有礼*/
    public String enterGroupWithGiftUrl = "https://group.example/yxgroup-web/group/receiveAddGroupGift.do";

    public String smsCodeGetUrl = "https://coupon.example/sms/getSmsCode.do";

    public String groupSendCouponRecordUrl = "https://group.example/yxgroup-web/group/successReceiveShopCoupon.do";

    /**
     * Ends with a slash, so this acts as a base that a path is appended to, not a complete
     * address.
     */
    public String groupNoticeJumpIP = "https://shop.example/";

    /** 用户抽奖记录链接 */
    public String groupGameRaffleList = "https://game.example/sngame/groupchatdraw/mydrawlist.html";

    /** 任务抽奖详情链接 */
    public String groupGameRaffleDetail = "https://game.example/sngame/groupchatdraw/taskList.html";

    /** 群优惠券领券接口 */
    public String receiveGroupCoupon = "https://group.example/yxgroup-web/group/receiveGroupCoupon.do";

    /* 通过红包邀请入群，领取优惠劵*/
    public String enterGroupWithGiftDetailUrl = "https://member.example/m/toMyCloudDiamond.do";

    /** 富文本链接接口 */
    public String newRichTextUrl = "https://res.example/project/yunxin/x/richText.html";

    /** 获取群直播信息链接 */
    private String queryLiveTabUrl = "https://group.example/yxgroup-web/group/v1/queryLiveInfo.do";

    /** 获取商品分享卡片链接 */
    private String groupCardMessageUrl = "https://group.example/yxgroup-web/group/v1/queryGroupActivity.do";

    /** 创建抽奖或卡片 */
    private String shareCardMsgUrl = "https://group.example/yxgroup-web/group/v1/shareProduct.do";

    /** 获取抽奖或卡片 */
    private String queryShareGroupUrl = "https://group.example/yxgroup-web/group/v1/queryUserShareGroup.do";

    /** 获取抽奖设置链接 */
    private String queryLotteryInfoUrl = "https://group.example/yxgroup-web/group/v1/queryGroupTab.do";

    /** 抽奖区抢沙发链接 */
    private String raffleUserFirstSpeakUrl = "https://group.example/yxgroup-web/group/v1/setUserFirstSpeak.do";

    /**
     * Returns whatever env currently holds, which is null if it has never been assigned.
     */
    public Env getEnv() {
        return env;
    }

    public String getChatTimelyOnLineUploadImgUrl() {
        return chatTimelyOnLineUploadImgUrl;
    }


    /**
     * Returns the media upload endpoint, which is kept separate from the image upload endpoint.
     */
    public String getChatTimelyOnLineUploadMediaUrl() {
        return chatTimeluOnlineUploadMediaUrl;
    }

    public String getChatTimelyYunXinAuth() {
        return chatTimelyYunXinAuth;
    }

    /**
     * Reads the shared static value, so the result reflects the latest write made from anywhere.
     */
    public String getChatTimelyConnectHost() {
        return chatTimelyConnectHost;
    }

    /**
     * Reads the shared static primary port; the default here is 80.
     */
    public int getChatTimelyConnectPort() {
        return chatTimelyConnectPort;
    }

    /**
     * Reads the shared static backup port; the default here is 6700.
     */
    public int getChatTimelyConnectPortBak() {
        return chatTimelyConnectPortBak;
    }

    public String getChatTimelyYunXinChannelInfoQueryUrl() {
        return chatTimelyYunXinChannelInfoQueryUrl;
    }

    public String getChatTimelyYunXinNewChannelInfoQueryUrl() {
        return chatTimelyYunXinNewChannelInfoQueryUrl;
    }

    public String getChatTimelyYunXinSuperBusinessListQueryUrl() {
        return chatTimelyYunXinSuperBusinessListQueryUrl;
    }

    public String getChatTimelyYunXinBusinessListQueryUrl() {
        return chatTimelyYunXinBusinessListQueryUrl;
    }

    public String getChatTimelyYunXinRobotOrderListQueryUrl() {
        return chatTimelyYunXinRobotOrderListQueryUrl;
    }

    public String getChatTimelyYunXinSxyProductListQueryUrl() {
        return chatTimelyYunXinSxyProductListQueryUrl;
    }

    public String getChatTimelyYunXinQueryOrderInfoUrl() {
        return chatTimelyYunXinQueryOrderInfoUrl;
    }

    public String getChatTimelyYunXinRobotCommandQueryUrl() {
        return chatTimelyYunXinRobotCommandQueryUrl;
    }

    public String getChatTimelyYunXinChannelAndCustomerInfoQueryUrl() {
        return chatTimelyYunXinChannelAndCustomerInfoQueryUrl;
    }

    public String getChatTimelyYunXinChatGetBackLabelListUrl() {
        return chatTimelyYunXinChatGetBackLabelListUrl;
    }

    public String getChatTimelyYunXinChatLabelQueryUrl() {
        return chatTimelyYunXinChatLabelQueryUrl;
    }

    public String getChatTimelyYunXinSubscriptionListQueryUrl() {
        return chatTimelyYunXinSubscriptionListQueryUrl;
    }

    public String getChatTimelyYunXinCustomerCloseChatQueryUrl() {
        return chatTimelyYunXinCustomerCloseChatQueryUrl;
    }

    public String getChatTimelyYunXinTransferChatByChannelUrl() {
        return chatTimelyYunXinTransferChatByChannelUrl;
    }

    public String getChatTimelyYunXinAppToQueueUrl() {
        return chatTimelyYunXinAppToQueueUrl;
    }


    public String getChatTimelyYunXinEvaluationUrl() {
        return chatTimelyYunXinEvaluationUrl;
    }

    public String getChatTimelyYunXinExistCustomerManagerUrl() {
        return chatTimelyYunXinExistCustomerManagerUrl;
    }

    public String getChatTimelyYunXinBindCustomerManagerUrl() {
        return chatTimelyYunXinBindCustomerManagerUrl;
    }

    /**
     * Returns the busy-prompt template endpoint held in chatTimelyYunXinBusyTemplateUrl.
     */
    public String getChatTimelyYunXinBusyTemplateManagerUrl() {
        return chatTimelyYunXinBusyTemplateUrl;
    }

    public String getChatTimelyYunXinRobotGuidanceUrl() {
        return chatTimelyYunXinRobotGuidanceUrl;
    }

    public String getGroupManagerInfoUrl() {
        return groupManagerInfoUrl;
    }

    public String getQueryGroupMembersUrl() {
        return queryGroupMembersUrl;
    }

    public String getModifyUserNickNameInGroupUrl() {
        return modifyUserNickNameInGroupUrl;
    }

    public String getModifyGroupWelcomeUrl() {
        return modifyGroupWelcomeUrl;
    }

    public String getModifyGroupDisturbUrl() {
        return modifyGroupDisturbUrl;
    }

    public String getQuitGroupByAdminUrl() {
        return quitGroupByAdminUrl;
    }

    public String getForbiddenTalkUserUrl() {
        return forbiddenTalkUserUrl;
    }

    public String getForbiddenTalkGroupUrl() {
        return forbiddenTalkGroupUrl;
    }

    public String getcheckGroupMemberUpdateUrl() {
        return checkGroupMemberUpdateUrl;
    }

    public String getGroupSwitchUrl() {
        return groupSwitchUrl;
    }

    public String getQuitGroupUrl() {
        return quitGroupUrl;
    }

    public String getChatTimelyYunXinAppToOffQueueUrl() {
        return chatTimelyYunXinAppToOffQueueUrl;
    }

    public String getChatTimelyYunXinGetPushCategoryInfoUrl() {
        return chatTimelyYunXinGetPushCategoryInfoUrl;
    }

    public String getChatTimelyYunXinRobot() {
        return chatTimelyYunXinRobot;
    }

    public String getChatTimelyYunXinRobotToServerRecord() {
        return chatTimelyYunXinRobotToServerRecord;
    }

    public String getChatTimelyYunXinCustomerHeadImagPrefixUrl() {
        return chatTimelyYunXinCustomerHeadImagPrefixUrl;
    }

    public String getChatTimelyYunXinCustomerIsBlack() {
        return chatTimelyYunXinCustomerIsBlack;
    }

    public String getChatTimelyYunXinRobotProductIconUrl() {
        return chatTimelyYunXinRobotProductIconUrl;
    }

    public String getchatTimelyYunXinUploadConnectionLogUrl() {
        return chatTimelyYunXinUploadConnectionLogUrl;
    }

    public String getChatTimelyOnlineQueryCrmOrderListUrlOld() {
        return chatTimelyOnlineQueryCrmOrderListUrlOld;
    }

    public String getChatTimelyOnlineQueryCrmOrderListUrl() {
        return chatTimelyOnlineQueryCrmOrderListUrl;
    }

    public String getChatTimelyOnlineQueryCrmOrderDetailUrl() {
        return chatTimelyOnlineQueryCrmOrderDetailUrl;
    }

    public String getChatTimelyOnlineSyncContactUrl() {
        return chatTimelyOnlineSyncContactUrl;
    }

    public String getChatTimelyYunXinCustIconUrl() {
        return chatTimelyYunXinCustIconUrl;
    }

    public String getChatTimelyYunXinAddUserToContactUrl() {
        return chatTimelyYunXinAddUserToContactUrl;
    }

    public String getChatTimelyYunXinCmpSubmitUrl() {
        return chatTimelyYunXinCmpSubmitUrl;
    }

    public String getChatTimelyYunXinGetCmpTypeListUrl() {
        return chatTimelyYunXinGetCmpTypeListUrl;
    }

    public String getChatTimelyYunXinQueryContactInfoUrl() {
        return chatTimelyYunXinQueryContactInfoUrl;
    }

    public String getChatTimelyYunXinSyncPhoneNumContactInfoUrl() {
        return chatTimelyYunXinSyncPhoneNumContactInfoUrl;
    }

    public String getChatTimelyYunXinUpdateContactRemarksUrl() {
        return chatTimelyYunXinUpdateContactRemarksUrl;
    }

    public String getChatTimelyYunXinUpdateContactMuteUrl() {
        return chatTimelyYunXinUpdateContactMuteUrl;
    }
}
