package com.mivaro.mobile.yunxin.ui.config;

/**
 * Holds endpoint addresses as string fields, each read through a getter. Field initializers give
 * every new instance its starting values. Most fields are public and non-final, so any code may
 * replace one. Each getter returns whatever its field holds at call time, not a copy taken
 * earlier.
 */
public class YunxinEnvConfig {
    /**
     * These getters read fields declared further down. Java resolves field names in method bodies
     * regardless of declaration order.
     */
    public String getSmartAssociationQueryUrl() {
        return smartAssociationQueryUrl;
    }

    public String getSmartAssociationQueryUrlForYFB() {
        return smartAssociationQueryUrlForYFB;
    }

    public String chatTimelyYunXinUpdateUserToContactUrl = "https://contacts.shop.example/userContacts/updateUserToContact.do";
    /**
     * Private, unlike most of its neighbours. Outside code can read this field and the next two
     * only through their getters, and cannot reassign them.
     */
    private String chatTimelyYunXinDeleteContactUrl = "https://contacts.shop.example/userContacts/updateContactByCust.do";
    /**
     * Uses the message host rather than the contacts host. It shares that host with
     * chatTimelyYunXingetReadMsgVerUrl.
     */
    private String chatTimelyYunXinGeneralPushMessageUrl = "https://talk8msg.shop.example/yunxinmsg-web/msg/generalPushV2Message.do";
    private String chatTimelyYunXinExistsContactUrl = "https://contacts.shop.example/userContacts/existsContacts.do";
    /**
     * There are two startup endpoints on the same host. This one has no "gather" path segment and
     * the next one does. Each has its own getter, so callers pick one explicitly and the two are
     * not interchangeable.
     */
    public String chatTimelyYunXinStartUpUrl = "https://yxgather.shop.example/device/startup.do";
    public String chatDeviceInfoStartUpUrl = "https://yxgather.shop.example/gather/device/startup.do";

    public String chatTimelyYunXinUpdateChatRoomNameUrl = "https://contacts.shop.example/userChatRoom/editChatRoomName.do";
    public String chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contacts.shop.example/userChatRoom/editChatRoomNotice.do";
    public String chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contacts.shop.example/userChatRoom/editChatRoomUserRemark.do";
    public String chatTimelyYunXinTranChatRoomManagerUrl = "https://contacts.shop.example/userChatRoom/tranChatRoomManager.do";
    public String chatCreateGroupUrl = "https://contacts.shop.example/userChatRoom/addChatRoomByCust.do";
    public String chatTimelyYunXinSyncUserChatRoomUrl = "https://contacts.shop.example/userChatRoom/getUserChatRoomByCust.do";
    public String chatTimelyYunXinGetUserChatRoomUrl = "https://contacts.shop.example/userChatRoom/getChatRoomInfoUsers.do";
    public String chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contacts.shop.example/chatRoom/chatRoomList.do";

    public String chatTimelyYunXinDeleteChatRoomUrl = "https://contacts.shop.example/userChatRoom/deleteChatRoom.do";
    public String chatTimelyYunXinAutoExitChatRoomUrl = "https://contacts.shop.example/userChatRoom/autoExitChatRoom.do";
    public String chatTimelyYunXinAddChatRoomUserUrl = "https://contacts.shop.example/userChatRoom/invitedChatRoomUserByCust.do";
    public String chatTimelyYunXinRemoveChatRoomUserUrl = "https://contacts.shop.example/userChatRoom/removeChatRoomUser.do";
    public String chatTimelyYunXinAgreeToChatRoomUrl = "https://contacts.shop.example/userChatRoom/agreeToChatRoom.do";
    public String chatTimelyYunXinUnDoChatRoomUserUrl = "https://contacts.shop.example/userChatRoom/unDoChatRoomUser.do";
    public String chatTimelyYunXinMuteChatRoomUrl = "https://contacts.shop.example/userChatRoom/editChatRoomTip.do";
    // 群组二维码
    public String chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contacts.shop.example/userChatRoom/refreshChatRoomQr.do";
    public String chatTimelyYunXinScanGroupQRCodeUrl = "https://contacts.shop.example/userChatRoom/scanQrChatRoomUser.do";
    /**
     * Unlike the other group entries around it, this one points at the sign host.
     */
    public String chatTimelyYunXinGenerateGroupNewsignUrl = "https://sign.shop.example/sign-web/m/newsign/to/index.do";

    // 获取消息未读状态
    public String chatTimelyYunXingetReadMsgVerUrl = "https://talk8msg.shop.example/yunxinmsg-web/msg/getReadMsgVer.do";

    public String chatTimelyYunXinGetMyInfoUrl = "https://contacts.shop.example/userInfo/getMyInfo.do";
    /**
     * Points at a different host from the contacts entries around it.
     */
    public String chatTimelyYunXinGetInfoByParUrl = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";
    public String chatTimelyYunXinUpLoadUserPic = "https://contacts.shop.example/userInfo/upLoadUserPic.do";
    public String chatTimelyYunXinEditUserInfo = "https://contacts.shop.example/userInfo/editUserInfo.do";

    /**
     * 群聊模块
     **/
    public String chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contacts.shop.example/chatRoom/getChatRoomInfoByVersions.do";   //查询群聊更新接口
    public String chatTimelyYunXinUserInfoEncryptUrl = "https://contacts.shop.example/chatRoom/encrypt.do";  //云信隐私加密接口
    public String chatTimelyYunXinExitRoomUrl = "https://contacts.shop.example/chatRoom/exitRoom.do";

    // 根据编码查询短群是否存在
    public String existShortRoomByRangeUrl = "https://contacts.shop.example/chatRoom/existShortRoomByRange.do";
    //退出短群
    public String exitShortRoomByRangeUrl = "https://contacts.shop.example/chatRoom/exitShortRoomByRange.do";
    //进入短群
    public String accessRoomByRangeUrl = "https://contacts.shop.example/chatRoom/accessShortRoomByRange.do";

    public String getChatTimelyYunXinUpdateUserToContactUrl() {
        return chatTimelyYunXinUpdateUserToContactUrl;
    }

    public String getChatTimelyYunXinDeleteContactUrl() {
        return chatTimelyYunXinDeleteContactUrl;
    }

    public String getChatTimelyYunXinGeneralPushMessageUrl() {
        return chatTimelyYunXinGeneralPushMessageUrl;
    }

    public String getChatTimelyYunXinExistsContactUrl() {
        return chatTimelyYunXinExistsContactUrl;
    }

    public String getChatTimelyYunXinStartUpUrl() {
        return chatTimelyYunXinStartUpUrl;
    }


    public String getChatDeviceInfoStartUpUrl() {
        return chatDeviceInfoStartUpUrl;
    }


    public String getChatTimelyYunXinUpdateChatRoomNameUrl() {
        return chatTimelyYunXinUpdateChatRoomNameUrl;
    }

    public String getChatTimelyYunXinUpdateChatRoomNoticeUrl() {
        return chatTimelyYunXinUpdateChatRoomNoticeUrl;
    }

    public String getChatTimelyYunXinUpdateChatRoomUserRemarkUrl() {
        return chatTimelyYunXinUpdateChatRoomUserRemarkUrl;
    }

    public String getChatTimelyYunXinTranChatRoomManagerUrl() {
        return chatTimelyYunXinTranChatRoomManagerUrl;
    }

    /**
     * Returns chatCreateGroupUrl. The doubled "Url" is part of the name callers use, so renaming
     * it changes every call site.
     */
    public String getChatCreateGroupUrlUrl() {
        return chatCreateGroupUrl;
    }

    public String getChatTimelyYunXinSyncUserChatRoomUrl() {
        return chatTimelyYunXinSyncUserChatRoomUrl;
    }

    public String getChatTimelyYunXinGetUserChatRoomUrl() {
        return chatTimelyYunXinGetUserChatRoomUrl;
    }

    /**
     * The method name lacks the "Url" suffix that its field carries.
     */
    public String getChatTimelyYunXinGetUserUnReadMsgChatRoomList() {
        return chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl;
    }

    public String getChatTimelyYunXinDeleteChatRoomUrl() {
        return chatTimelyYunXinDeleteChatRoomUrl;
    }

    public String getChatTimelyYunXinAutoExitChatRoomUrl() {
        return chatTimelyYunXinAutoExitChatRoomUrl;
    }

    public String getChatTimelyYunXinAddChatRoomUserUrl() {
        return chatTimelyYunXinAddChatRoomUserUrl;
    }

    public String getChatTimelyYunXinRemoveChatRoomUserUrl() {
        return chatTimelyYunXinRemoveChatRoomUserUrl;
    }

    public String getChatTimelyYunXinAgreeToChatRoomUrl() {
        return chatTimelyYunXinAgreeToChatRoomUrl;
    }

    public String getChatTimelyYunXinUnDoChatRoomUserUrl() {
        return chatTimelyYunXinUnDoChatRoomUserUrl;
    }

    public String getChatTimelyYunXinMuteChatRoomUrl() {
        return chatTimelyYunXinMuteChatRoomUrl;
    }

    public String getChatTimelyYunXinGenerateGroupQRCodeUrl() {
        return chatTimelyYunXinGenerateGroupQRCodeUrl;
    }

    public String getChatTimelyYunXinScanGroupQRCodeUrl() {
        return chatTimelyYunXinScanGroupQRCodeUrl;
    }

    public String getChatTimelyYunXinGenerateGroupNewsignUrl() {
        return chatTimelyYunXinGenerateGroupNewsignUrl;
    }

    /**
     * The lowercase "get" inside the name matches the field name chatTimelyYunXingetReadMsgVerUrl.
     */
    public String getChatTimelyYunXingetReadMsgVerUrl() {
        return chatTimelyYunXingetReadMsgVerUrl;
    }

    /**
     * Returns chatTimelyYunXinGetMyInfoUrl, even though the method name has no "Get".
     */
    public String getChatTimelyYunXinMyInfoUrl() {
        return chatTimelyYunXinGetMyInfoUrl;
    }

    public String getChatTimelyYunXinGetInfoByParUrl() {
        return chatTimelyYunXinGetInfoByParUrl;
    }

    public String getChatTimelyYunXinUpLoadUserPic() {
        return chatTimelyYunXinUpLoadUserPic;
    }

    public String getChatTimelyYunXinEditUserInfo() {
        return chatTimelyYunXinEditUserInfo;
    }


    public String getChatTimelyYunXinGetChatRoomInfoByVersionsUrl() {
        return chatTimelyYunXinGetChatRoomInfoByVersionsUrl;
    }

    public String getChatTimelyYunXinUserInfoEncryptUrl() {
        return chatTimelyYunXinUserInfoEncryptUrl;
    }

    public String getChatTimelyYunXinExitRoomUrl() {
        return chatTimelyYunXinExitRoomUrl;
    }

    public String getExistShortRoomByRangeUrl() {
        return existShortRoomByRangeUrl;
    }

    public String getExitShortRoomByRangeUrl() {
        return exitShortRoomByRangeUrl;
    }

    public String getAccessRoomByRangeUrl() {
        return accessRoomByRangeUrl;
    }

    public String getMerchantNoUrl() {
        return merchantNoUrl;
    }

    public String getChatTimelyYunXinLogoutUrl() {
        return chatTimelyYunXinLogoutUrl;
    }

    public String getChatTimelyYunXinAppToOfflineUrl() {
        return chatTimelyYunXinAppToOfflineUrl;
    }

    public String getChatTimelyYunXinQuitLineUpUrl() {
        return chatTimelyYunXinQuitLineUpUrl;
    }

    public String getChatTimelyYunXinFollowSubscriptionUrl() {
        return chatTimelyYunXinFollowSubscriptionUrl;
    }

    public String getSessionAnnouncementUrl() {
        return sessionAnnouncementUrl;
    }

    public String getPostInvalidDevicePushTokenUrl() {
        return postInvalidDevicePushTokenUrl;
    }

    public String getChatTimelyYunXinUnFollowSubscriptionUrl() {
        return chatTimelyYunXinUnFollowSubscriptionUrl;
    }

    public String getChatTimelyYunXinQueryHasFollowSubscriptionUrl() {
        return chatTimelyYunXinQueryHasFollowSubscriptionUrl;
    }

    public String getChatTimelyYunXinQueryRecommendSubscriptionUrl() {
        return chatTimelyYunXinQueryRecommendSubscriptionUrl;
    }

    public String getChatTimelyYunXinQuerySubscriptionInfoUrl() {
        return chatTimelyYunXinQuerySubscriptionInfoUrl;
    }

    public String getChatTimelyYunXinQuerySubscriptionHistoryMsgUrl() {
        return chatTimelyYunXinQuerySubscriptionHistoryMsgUrl;
    }

    public String getChatTimelyYunXinQueryFirstSubscriptionMsgUrl() {
        return chatTimelyYunXinQueryFirstSubscriptionMsgUrl;
    }

    public String getChatTimelyYunXinGetRecommendUrl() {
        return chatTimelyYunXinGetRecommendUrl;
    }

    public String getChatTimelyYunXinSendRedPacketUrl() {
        return chatTimelyYunXinSendRedPacketUrl;
    }

    public String getChatTimelyYunXinCommodityProjectionUrl() {
        return chatTimelyYunXinCommodityProjectionUrl;
    }

    public String getChatTimelyYunXinConfigPushUrl() {
        return chatTimelyYunXinConfigPushUrl;
    }

    public String getChatTimelyYunXinSetNightDisturbTimeUrl() {
        return chatTimelyYunXinSetNightDisturbTimeUrl;
    }

    public String getChatTimelyYunXinGetVideoChannelUrl() {
        return chatTimelyYunXinGetVideoChannelUrl;
    }

    public String getChatTimelyYunXinCloseVideoChannelUrl() {
        return chatTimelyYunXinCloseVideoChannelUrl;
    }

    public String getChatTimelyYunXinGetStoreContactInfoUrl() {
        return chatTimelyYunXinGetStoreContactInfoUrl;
    }

    public String getChatTimelyYunXinChannelNaviQueryUrl() {
        return chatTimelyYunXinChannelNaviQueryUrl;
    }

    public String getChatTimelyYunXinGetChannelNavUrl() {
        return chatTimelyYunXinGetChannelNavUrl;
    }

    public String getChatTimelyYunXinGetNewChannelNavUrl() {
        return chatTimelyYunXinGetNewChannelNavUrl;
    }

    public String getChatTimelyYunXinNewGetChannelNavUrl() {
        return chatTimelyYunXinNewGetChannelNavUrl;
    }

    public String getChatTimelyYunXinQueryCustNickNameUrl() {
        return chatTimelyYunXinQueryCustNickNameUrl;
    }

    public String getChatTimelyYunXinInsertCustNickNameUrl() {
        return chatTimelyYunXinInsertCustNickNameUrl;
    }

    public String getChatTimelyYunXinFloorInfoUrl() {
        return chatTimelyYunXinFloorInfoUrl;
    }

    public String getChatTimelyYunXinGetSubscribeBtnUrl() {
        return chatTimelyYunXinGetSubscribeBtnUrl;
    }

    public String getChatTimelyYunXinGetFeedFirstPageUrl() {
        return chatTimelyYunXinGetFeedFirstPageUrl;
    }


    public String getLocalMessageClickUrl() {
        return localMessageClickUrl;
    }

    public String getChatTimelyYunXinGetCategoryDirUrl() {
        return chatTimelyYunXinGetCategoryDirUrl;
    }

    public String getChatTimelyYunXinGetCategoryDirSwitchUrl() {
        return chatTimelyYunXinGetCategoryDirSwitchUrl;
    }

    public String getChatTimelyYunXinPushSwitchUrl() {
        return chatTimelyYunXinPushSwitchUrl;
    }

    /**
     * This getter and the next three return fields named chatLabel..., not the names the getters
     * suggest.
     */
    public String getGjpUrl() {
        return chatLabelGjpUrl;
    }

    public String getThhUrl() {
        return chatLabelThhUrl;
    }

    public String getJyjfUrl() {
        return chatLabelJyjfUrl;
    }

    public String getWxazUrl() {
        return chatLabelWxazUrl;
    }

    public String getChatTimelyYunXinDowngradeUrl() {
        return chatTimelyYunXinDowngradeUrl;
    }

    public String getAdvertisementMsgInfoUrl() {
        return advertisementMsgInfoUrl;
    }

    public String getSNMDAppointUrl() {
        return SNMDAppointUrl;
    }

    public String getSNMDAppointDetailUrl() {
        return SNMDAppointDetailUrl;
    }

    /**
     * Returns chatChatTemplateUrl, which has a doubled "chat".
     */
    public String getChatTemplateUrl() {
        return chatChatTemplateUrl;
    }

    public String getChatTimelyYunXinChannelBizInfoQueryUrl() {
        return chatTimelyYunXinChannelBizInfoQueryUrl;
    }

    public String getChatTimelyYunXinGetCustChatInfoUrl() {
        return chatTimelyYunXinGetCustChatInfoUrl;
    }

    public String getChatTimelyYunXinGetCustChatInfoNewUrl() {
        return chatTimelyYunXinGetCustChatInfoNewUrl;
    }

    public String getChatTimelyYunXinChannelInfoQueryByIDUrl() {
        return chatTimelyYunXinChannelInfoQueryByIDUrl;
    }

    public String getChatTimelyYunXinOrderInfoQueryByCustNumUrl() {
        return chatTimelyYunXinOrderInfoQueryByCustNumUrl;
    }


    public String getProductListUrl() {
        return productListUrl;
    }

    /**
     * The method name ends in "Ur". It returns chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl.
     */
    public String getChatTimelyYunXinOrderDetailInfoQueryByOrderNumUr() {
        return chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl;
    }

    public String getChatTimelyYunXinChannelInfoQueryByOrderNumUrl() {
        return chatTimelyYunXinChannelInfoQueryByOrderNumUrl;
    }

    public String getChatTimelyYunXinGetGroupConversationListUrl() {
        return chatTimelyYunXinGetGroupConversationListUrl;
    }

    public String getChatTimelyYunXinGetGroupConversationUrl() {
        return chatTimelyYunXinGetGroupConversationUrl;
    }

    public String getChatTimelyYunXinUpdateGroupNoteUrl() {
        return chatTimelyYunXinUpdateGroupNoteUrl;
    }

    public String getChatTimelyYunXinGetGroupMemberInfoUrl() {
        return chatTimelyYunXinGetGroupMemberInfoUrl;
    }

    public String getUploadOpenGroupUrl() {
        return uploadOpenGroupUrl;
    }

    public String getChatTimelyYunXinGetCustomLiveInfoUrl() {
        return chatTimelyYunXinGetCustomLiveInfoUrl;
    }

    /**
     * Static, so it reads a class-level value shared by every instance, and can be called without
     * an instance.
     */
    public static String getYunXinImageViewUrl() {
        return yunXinImageViewUrl;
    }

    public String getChatTimelyYunXinUploadNightDisturbInfoUrl() {
        return chatTimelyYunXinUploadNightDisturbInfoUrl;
    }

    /**
     * Static like getYunXinImageViewUrl. It returns yxFestivalBgRes, so trace that name, not the
     * getter's, when following the value.
     */
    public static String getYxFestivalBgUrl() {
        return yxFestivalBgRes;
    }
    /**
     * Static as well; the returned value is shared across all instances.
     */
    public static String getRedPacketRainUrl() {
        return redPacketRainUrl;
    }
    public String getCancelSubscribeUrl() {
        return cancelSubscribeUrl;
    }

    public String getCancelOrderSubmitUrl() {
        return cancelOrderSubmitUrl;
    }

    public String getBrandGoSelectPageUrl() {
        return brandGoSelectPageUrl;
    }


    public String getChatTimelyYunXinGetSubscribeBtnNewUrl() {
        return chatTimelyYunXinGetSubscribeBtnNewUrl;
    }

    public String getChatTimelyYunXinGetSubscribeQRCodeUrl() {
        return chatTimelyYunXinGetSubscribeQRCodeUrl;
    }


    public String getChatTimelyYunXinFeedFollowUrl() {
        return chatTimelyYunXinFeedFollowUrl;
    }


    /**
     * 意见反馈 url获取
     */

    public String getFeedbackTypeListUrl() {
        return feedbackTypeListUrl;
    }

    public String getFeedbackUploadImageUrl() {
        return feedbackUploadImageUrl;
    }

    public String getFeedbackSubmitUrl() {
        return feedbackSubmitUrl;
    }

    public String getFeedbackListUrl() {
        return feedbackListUrl;
    }

    public String getFeedbackGoodAdviceUrl() {
        return feedbackGoodAdviceUrl;
    }

    public String getCommoditySecuritiesUrl() {
        return commoditySecuritiesUrl;
    }

    public String getIndividualSecuritiesUrl() {
        return individualSecuritiesUrl;
    }

    public String getUringLogisticsUrlUrl(){
        return uringLogisticsUrl;
    }


    public String getFindChannelUrl() {
        return findChannelUrl;
    }

    public String getCardConfirmUrl() {
        return cardConfirmUrl;
    }


    public String getChatTimelyYunXinMyGroupListQueryUrl(){
        return chatTimelyYunXinMyGroupListQueryUrl;
    }

    public String getChatTimelyYunXinFollowsQueryUrl() {
        return chatTimelyYunXinFollowsQueryUrl;
    }

    public String getChatTimelyYunXinAllMsgQueryUrl() {
        return chatTimelyYunXinAllMsgQueryUrl;
    }

    public String getChatTimelyYunXinGetFloorUrl() {
        return chatTimelyYunXinGetFloorUrl;
    }

    public String getChatTimelyYunXinGetAllSwitchUrl() {
        return chatTimelyYunXinGetAllSwitchUrl;
    }

    public String getAjaxCreateDuplicatTask() {
        return ajaxCreateDuplicatTask;
    }

    public String getChatTimelyYunXinCustomerIdentityUrl() {
        return chatTimelyYunXinCustomerIdentityUrl;
    }

    public String getChatTimelyYunXinCustomerIdentityRefreshUrl() {
        return chatTimelyYunXinCustomerIdentityRefreshUrl;
    }


    public String getChatTimelyYunXinNewLogoutUrl() {
        return chatTimelyYunXinNewLogoutUrl;
    }

    public String getChatTimelyYunXinGetYWQContactInfoUrl() {
        return chatTimelyYunXinGetYWQContactInfoUrl;
    }

    public String getChatTimelyYunXinGetSwitchInfoUrl(){
        return chatTimelyYunXinGetSwitchInfoUrl;
    }

    public String getAppealUrl() {
        return appealUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    /**
     * Applies one environment to this config. setUrlEnv and setChatUrlEnv run first and act on
     * this instance. YunxinChannelConfig.init is called on the class rather than on this object,
     * so its effect is not tied to this instance and repeats whenever any instance calls this
     * method. Because the method is protected, only this package or a subclass can call it.
     */
    protected void setServiceEnv(Env env) {
        setUrlEnv(env);
        setChatUrlEnv(env);
        YunxinChannelConfig.init(env);
    }

}
