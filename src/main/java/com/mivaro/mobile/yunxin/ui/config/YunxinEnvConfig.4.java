package com.mivaro.mobile.yunxin.ui.config;

/*
 * Service addresses, hosts and ports for each environment.
 */
public class YunxinEnvConfig {

    /**
     * Static fields start with production addresses and are shared by every instance. Code that
     * reads them before any setUrlEnv call gets these values. After that they hold whatever the
     * most recent setUrlEnv call on any instance assigned.
     */
    private static String ajaxCreateDuplicatTask = "https://assss.retail.example/assss-web/robot/ajaxCreateDuplicatTask.do";
    /**
     * Ends with a slash, so a path segment can be appended directly. Every branch keeps the
     * trailing slash.
     */
    private static String brandGoSelectPageUrl = "https://shop.m.retail.example/brdIndex/";//商品品牌跳转页
    private static String cancelOrderSubmitUrl = "https://assss.retail.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消
    private static String cancelSubscribeUrl = "https://pess.retail.example/pess-web/feed/v1/cancelFeedFollow.do";//取消订阅
    private static String cardConfirmUrl = "https://talk8.retail.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传
    /**
     * Primary host for the long-lived connection. The four Bak fields after it are the alternates,
     * in order. All five are public, static and not final, so any code can reassign them.
     * setUrlEnv overwrites all five together with both ports.
     */
    public static String chatTimelyConnectHost = "talk8ca.retail.example";
    public static String chatTimelyConnectHostBak1 = "talk8cabak.retail.example";
    /**
     * Backups 2 to 4 are literal addresses rather than host names. SIT, PRE and PRD all assign
     * these same three values.
     */
    public static String chatTimelyConnectHostBak2 = "203.0.113.10";
    public static String chatTimelyConnectHostBak3 = "203.0.113.11";
    public static String chatTimelyConnectHostBak4 = "203.0.113.12";
    /**
     * Port for the primary connection. Every branch of setUrlEnv writes the same two port numbers,
     * so changing environment never changes the ports.
     */
    public static int chatTimelyConnectPort = 80;
    /**
     * Alternate port, used together with the backup host entries. Every branch writes the same
     * value it has here.
     */
    public static int chatTimelyConnectPortBak = 6700;
    /**
     * These pess subscribe and group queries are static and moved by every branch. The SIT, PRE
     * and PREXG versions are near the end of each branch.
     */
    private static String chatTimelyYunXinAllMsgQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedAllMessage.do";
    private static String chatTimelyYunXinFollowsQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getCustNoFollows.do";
    private static String chatTimelyYunXinGetAllSwitchUrl = "https://pess.retail.example/pess-web/catalog/v1/getAllSwitch.do";
    private static String chatTimelyYunXinGetFloorUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
    private static String chatTimelyYunXinMyGroupListQueryUrl = "https://pess.retail.example/pess-web/group/v1/getCustNoGroupsPage.do";
    private static String commoditySecuritiesUrl = "https://talk8.retail.example/yunxin-web/securities/getCommodityStock.do";
    /**
     * The part after # is a fragment. Text appended at the end, such as ?a=1, lands inside the
     * fragment and is not sent to the server with the request.
     */
    private static String feedbackGoodAdviceUrl = "https://ueip.retail.example/h5/index.html#/goodAdvice";
    private static String feedbackListUrl = "https://ueip.retail.example/problem/problemInfo/list.do";
    private static String feedbackSubmitUrl = "https://ueip.retail.example/problem/problemInfo/save.do";
    private static String feedbackTypeListUrl = "https://ueip.retail.example/problem/problemInfo/getDropDownBox.do";
    private static String feedbackUploadImageUrl = "https://ueip.retail.example/web/img/uploadImg.do";
    private static String findChannelUrl = "https://talk8.retail.example/rest/app/channel/findChannel.do";
    private static String individualSecuritiesUrl = "https://talk8.retail.example/yunxin-web/securities/getIndividualSecurities.do";
    /**
     * Page address rather than a .do endpoint. Every branch points it at the group front-end index
     * page.
     */
    private static String redPacketRainUrl = "https://yxgp.retail.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
    private static String uringLogisticsUrl = "https://assss.retail.example/assss-web/robotService/uringLogistics.do";
    /**
     * Ends with a slash, so a file name is appended directly. For example, yunXinImageViewUrl +
     * "a.jpg" gives .../yunxinImg/a.jpg.
     */
    private static String yunXinImageViewUrl = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";//图片访问地址
    /**
     * Same image directory as yunXinImageViewUrl, but without the trailing slash. The two fields
     * cannot be swapped where a file name is joined on.
     */
    private static String yxFestivalBgRes = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg";
    /**
     * Holds the argument of the last setUrlEnv call on this object, even when that argument was
     * null or matched no branch. A call on another instance may have moved the static addresses
     * since then, so this field alone does not tell which hosts the static fields point at.
     */
    private Env env;
    /**
     * Non-static addresses. Each instance starts with the production values below, and only its
     * own setUrlEnv call moves them. Two instances can therefore hold different environments here
     * while sharing the static fields above.
     */
    private String chatTimelyOnlineUrl = "https://talk8.retail.example/yunxin-web/visitor/chat";
    /**
     * The persistent connection, message fetch and message send all go to the msg host. The chat
     * host serves uploads and the visitor page.
     */
    private String chatTimelyOnlinePersisConnUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/comet.do";
    /**
     * Fetch and send share the msg host with the persistent connection. Every branch moves all
     * three together.
     */
    private String chatTimelyOnlinGetMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/msg.do";
    private String chatTimelyOnlinSendMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/send.do";
    private String chatTimelyOnLineUploadImgUrl = "https://talk8.retail.example/yunxin-web/file/mupload.do";
    private String chatTimeluOnlineUploadMediaUrl = "https://talk8.retail.example/yunxin-web/file/appUpload.do";
    /**
     * switch.do sits at the host root, outside /yunxin-web, in every branch.
     */
    private String chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8.retail.example/switch.do";
    /**
     * Login goes to the auth host. Logout, identity, refresh and downgrade addresses are also set
     * on an auth host in each branch.
     */
    private String chatTimelyYunXinAuth = "https://talk8a.retail.example/yunxinauth-web/pptl/mobileLogin.do";
    /**
     * Contact sync goes to the business-service host, not the contacts host that serves the
     * userContacts endpoints.
     */
    private String chatTimelyYunXinContactSyncUrl = "https://talk8b.retail.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";
    private String chatTimelyYunXinChannelInfoQueryUrl = "https://talk8.retail.example/getChannelInfo.do";
    /**
     * Newer channel-info query on its own dcc host, separate from
     * chatTimelyYunXinChannelInfoQueryUrl on the chat host. Every branch sets both.
     */
    private String chatTimelyYunXinNewChannelInfoQueryUrl = "https://yunxindcc.retail.example/yxdcc-web/getChannelInfo.do";
    private String chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8.retail.example/getChannelAndUserInfo.do";
    /**
     * Not the same path as chatTimelyOnlineUrl: this one has no /yunxin-web segment. Every branch
     * keeps that difference.
     */
    private String chatTimelyYunXinCSStatusQueryUrl = "https://talk8.retail.example/visitor/chat";

    /**
     * Points the endpoints of this class at one environment by overwriting the fields in place.
     * Static fields are shared by the whole process, so a call on one instance also moves the
     * static addresses seen by every other instance. The non-static fields change only on this
     * object. A field that a branch does not assign keeps its previous value. Switching
     * environment therefore moves only the fields that appear in the target branch, and a second
     * call replaces values rather than resetting them first.
     */
    private void setUrlEnv(Env env) {

        // env is stored before it is compared. A null argument therefore still replaces the stored
        // value, then throws NullPointerException at the first equals, and every URL, host and
        // port keeps the value it had.
        this.env = env;
        // The four branches are exclusive and compare against enum constants, so at most one block
        // runs. An Env that is none of SIT, PRE, PREXG or PRD changes only the env field. Every
        // address then keeps its previous value: the initializer, or whatever an earlier call
        // assigned.
        if (env.equals(YunxinEnvConfig.Env.SIT)) {

            // SIT environment. This branch does not assign findChannelUrl,
            // chatTimelyYunXinGetAllSwitchUrl, productListUrl or
            // chatTimelyYunXinRobotToServerRecord. After setUrlEnv(SIT) those four keep their
            // previous value, which is the production initializer or the address set by an earlier
            // call with another Env.
            chatTimelyOnlineUrl = "https://talk8sit.retail-test.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8msgsit.retail-test.example/yunxin-web/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msgsit.retail-test.example/yunxin-web/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msgsit.retail-test.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8sit.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8sit.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8sit.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8asit.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // In SIT the first backup host equals the primary, so the first fallback reaches the
            // same host again. Only backups 2 to 4 differ from it.
            chatTimelyConnectHost = "talk8csit.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8csit.retail-test.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // In SIT, endpoints under yunxinbusi-service-web sit on talk8bsit hosts and those
            // under yunxinauth-web on talk8asit. Most other chat endpoints use talk8sit.
            chatTimelyYunXinContactSyncUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";
            chatTimelyYunXinChannelInfoQueryUrl = "https://talk8sit.retail-test.example/getChannelInfo.do";
            chatTimelyYunXinNewChannelInfoQueryUrl = "https://talk8bsit.retail-test.example/yxdcc-web/getChannelInfo.do";
            chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8sit.retail-test.example/getChannelAndUserInfo.do";
            chatTimelyYunXinSuperBusinessListQueryUrl = "https://talk8sit.retail-test.example/superAfterSalesChannel.do";
            chatTimelyYunXinBusinessListQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getBusinessList.do";
            chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/getOrderPageBean.do";
            chatTimelyYunXinSxyProductListQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/productList.do";
            chatTimelyYunXinQueryOrderInfoUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
            chatTimelyYunXinRobotCommandQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/robotCommand.do";
            chatTimelyYunXinCSStatusQueryUrl = "https://talk8sit.retail-test.example/visitor/chat";
            chatTimelyYunXinAppToQueueUrl = "https://talk8sit.retail-test.example/yunxin-web/chat/appToQueue.do";
            chatTimelyYunXinIsAppAvailableUrl = "https://talk8sit.retail-test.example/chat/isAppAvailable.do";
            chatTimelyYunXinExistCustomerManagerUrl = "https://talk8sit.retail-test.example/yunxin-web/app/queryCustomerManagerNew.do";
            chatTimelyYunXinBindCustomerManagerUrl = "https://talk8sit.retail-test.example/yunxin-web/app/setCustomerManagerNew.do";
            chatTimelyYunXinBusyTemplateUrl = "https://talk8sit.retail-test.example/yunxin-web/app/queryBusyTemplate.do";
            // Holds the same address as chatTimelyYunXinCSStatusQueryUrl in every branch. They are
            // separate fields, so a change to one does not carry over to the other.
            chatTimelyYunXinEvaluationUrl = "https://talk8sit.retail-test.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            // Group-management endpoints from queryGroupInfo to quitGroup live on the yxgroup
            // host. The chat-room endpoints further down live on the contacts host, so the two
            // sets are configured independently.
            groupManagerInfoUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/queryGroupInfo.do";
            queryGroupMembersUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/queryGroupMembers.do";
            modifyUserNickNameInGroupUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/modifyUserNickNameInGroup.do";
            modifyGroupWelcomeUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/modifyGroupWelcome.do";
            modifyGroupDisturbUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/modifyGroupDisturb.do";
            quitGroupByAdminUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/quitGroupByAdmin.do";
            forbiddenTalkUserUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/forbiddenTalkUser.do";
            checkGroupMemberUpdateUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/updateGroupMemberUserInfo.do";
            forbiddenTalkGroupUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/forbiddenTalkGroup.do";
            quitGroupUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/quitGroup.do";

            chatTimelyYunXinAppToOffQueueUrl = "https://talk8sit.retail-test.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8sit.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            // Same endpoint name as chatTimelyYunXinChannelInfoQueryUrlByID, but under
            // /yunxin-web. The two fields point at different paths and are not interchangeable.
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            chatTimelyYunXinSubscriptionListQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8bsit.service.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            // Customer-service default avatar prefix. It ends with a slash like
            // chatTimelyYunXinCustIconUrl, but it lives under a different directory.
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8sit.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobot = "https://talk8sit.retail-test.example/robot/appAskRobot.do";//机器人问询
            // No trailing slash, unlike the avatar prefixes around it, in every branch. A path
            // joined onto it needs its own leading "/".
            chatTimelyYunXinRobotProductIconUrl = "https://uimgpre.retail-test-cdn.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            chatTimelyYunXinAddToken = "";


            // Two order-list addresses are kept: the Old one on the order host and the other on
            // the chat host. Every branch assigns both, so whichever one a caller uses follows the
            // environment.
            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://ordersit.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表
            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8sit.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8sit.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            chatTimelyOnlineSyncContactUrl = "https://contactssit.retail-test.example/userContacts/getUserContactByCust.do";//同步个人通讯录

            // This avatar prefix ends with a slash, so an image name is appended directly. SIT,
            // PRE and PREXG all use the same host for it.
            chatTimelyYunXinCustIconUrl = "https://uimgpre.retail-test.example/uimg/cmf/cust_headpic/";//头像
            sessionAnnouncementUrl = "https://pess.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            // Invalid push tokens are reported to the gather host, the same service that receives
            // device start-up reports.
            postInvalidDevicePushTokenUrl = "https://yxgathersit.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；

            chatTimelyYunXinAddUserToContactUrl = "https://contactssit.retail-test.example/userContacts/addUserToContact.do";
            chatTimelyYunXinCmpSubmitUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/complaint/submitCmp.do";//投诉反馈信息提交
            chatTimelyYunXinGetCmpTypeListUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyYunXinQueryContactInfoUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrd.do";
            chatTimelyYunXinSyncPhoneNumContactInfoUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrdByMobi.do";//手机通讯录同步查询
            chatTimelyYunXinAppToOfflineUrl = "https://talk8sit.retail-test.example/chat/turn.do";
            chatTimelyYunXinUpdateContactRemarksUrl = "https://contactssit.retail-test.example/userContacts/updateContactInfo.do";//修改客户通讯录备注名
            chatTimelyYunXinUpdateUserToContactUrl = "https://contactssit.retail-test.example/userContacts/updateUserToContact.do";
            chatTimelyYunXinUpdateContactMuteUrl = "https://contactssit.retail-test.example/userContacts/editUserContactTip.do";
            chatTimelyYunXinDeleteContactUrl = "https://contactssit.retail-test.example/userContacts/updateContactByCust.do";
            chatTimelyYunXinGeneralPushMessageUrl = "https://talk8msgsit.retail-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
            chatTimelyYunXinExistsContactUrl = "https://contactssit.retail-test.example/userContacts/existsContacts.do";
            // Two device start-up addresses on the same gather host: /device/startup.do here and
            // /gather/device/startup.do on the next line. Every branch sets both.
            chatTimelyYunXinStartUpUrl = "https://yxgathersit.retail-test.example/device/startup.do";//设备信息上报
            // Same gather host as the line above, but with a /gather prefix on the path.
            chatDeviceInfoStartUpUrl = "https://yxgathersit.retail-test.example/gather/device/startup.do";//设备信息上报
            chatTimelyYunXinUpdateChatRoomNameUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomName.do";//修改群聊名称
            chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomNotice.do";//修改群聊公告
            chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomUserRemark.do";//修改群聊备注
            chatTimelyYunXinTranChatRoomManagerUrl = "https://contactssit.retail-test.example/userChatRoom/tranChatRoomManager.do";//转移群主
            // Despite the name, group creation goes to the contacts chat-room service, alongside
            // the other userChatRoom endpoints, not to the yxgroup host.
            chatCreateGroupUrl = "https://contactssit.retail-test.example/userChatRoom/addChatRoomByCust.do";//增加群聊
            chatTimelyYunXinSyncUserChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/getUserChatRoomByCust.do";//同步群聊个人数据
            chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contactssit.retail-test.example/chatRoom/chatRoomList.do";//拉取有未读消息的群聊列表
            chatTimelyYunXinGetUserChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/getChatRoomInfoUsers.do";//拉取群聊信息
            chatTimelyYunXinDeleteChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/deleteChatRoom.do";//删除群聊
            chatTimelyYunXinAutoExitChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/autoExitChatRoom.do";//退出群聊
            chatTimelyYunXinAddChatRoomUserUrl = "https://contactssit.retail-test.example/userChatRoom/invitedChatRoomUserByCust.do";//添加群聊成员接口
            chatTimelyYunXinRemoveChatRoomUserUrl = "https://contactssit.retail-test.example/userChatRoom/removeChatRoomUser.do";//移除群聊成员接口
            chatTimelyYunXinAgreeToChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/agreeToChatRoom.do";//同意进群接口
            chatTimelyYunXinUnDoChatRoomUserUrl = "https://contactssit.retail-test.example/userChatRoom/unDoChatRoomUser.do";//拒绝进群接口
            chatTimelyYunXinMuteChatRoomUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomTip.do";//设置群聊免打扰接口地址
            chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contactssit.retail-test.example/userChatRoom/refreshChatRoomQr.do";//生成群聊二维码
            chatTimelyYunXinScanGroupQRCodeUrl = "https://contactssit.retail-test.example/userChatRoom/scanQrChatRoomUser.do";//扫描群聊二维码
            chatTimelyYunXinGenerateGroupNewsignUrl = "https://signsit.retail.example/sign-web/m/newsign/to/index.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://talk8msgsit.retail-test.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGetMyInfoUrl = "https://contactssit.retail-test.example/userInfo/getMyInfo.do";//获取自己在易联的个人信息
            chatTimelyYunXinGetInfoByParUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";//查询群聊内客户信息
            chatTimelyYunXinUpLoadUserPic = "https://contactssit.retail-test.example/userInfo/upLoadUserPic.do";//用户上传头像
            chatTimelyYunXinEditUserInfo = "https://contactssit.retail-test.example/userInfo/editUserInfo.do";//用户编辑资料
            chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contactssit.retail-test.example/chatRoom/getChatRoomInfoByVersions.do";//获取群聊信息接口新
            chatTimelyYunXinUserInfoEncryptUrl = "https://contactssit.retail-test.example/userInfo/encrypt.do";
            chatTimelyYunXinExitRoomUrl = "https://contactssit.retail-test.example/chatRoom/exitRoom.do";
            existShortRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            merchantNoUrl = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8asit.retail-test.example/yunxinauth-web/mobiLoginOut.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8sit.retail-test.example/chat/quit.do";
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            chatTimelyYunXinGetRecommendUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            // SIT, PRE and PREXG all use this same red-packet page. An edit for one test
            // environment does not reach the others unless it is repeated in each of them.
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8sit.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pess.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pess.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8sit.retail-test.example/mobile/getNavServers.do";//新渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8sit.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8sit.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            chatTimelyYunXinFloorInfoUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            localMessageClickUrl = "https://upnssit.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgathersit.retail-test.example/device/pushSwitch.do";//上报push开关状态

            chatLabelGjpUrl = "https://asssssit.retail-test.example/assss-web/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://asssssit.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://asssssit.retail-test.example/assss-web/wap/adviceDispute/goAdvDisputeListPag_1.do";
            // This address already carries a query string, tabIndex=3, so any further parameter
            // must be joined with & rather than ?. Thh and Wxaz share the same path and differ
            // only in this parameter.
            chatLabelWxazUrl = "https://asssssit.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            chatTimelyYunXinDowngradeUrl = "https://talk8asit.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限接口


            // Two association-word endpoints, the plain one and the ForYFB one, differ only in the
            // final path segment. Every branch sets both.
            smartAssociationQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            SNMDAppointUrl = "https://sntksit.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntksit.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8sit.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            // This is a format template. %1$s takes the guide id as text and %2$d takes the
            // channel as an integer. For example, String.format(shopGuideHomePageUrl, "G100", 2)
            // gives ...salesManInfo.html?guideId=G100&longitude=&latitude=&channel=2. A
            // non-integer second argument throws IllegalFormatConversionException. Longitude and
            // latitude are left empty by the template itself.
            shopGuideHomePageUrl = "https://sntksit.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//新获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgsit.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgsit.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            yunXinImageViewUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pess.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgsit.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pess.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            cancelOrderSubmitUrl = "https://asssssit.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopmsit.retail-test.example/brdIndex/";
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pess.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            queryLiveTabUrl = "https://yxgsit.retail-test.example/group/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgsit.retail-test.example/group/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            feedbackTypeListUrl = "https://ueipsit.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueipsit.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueipsit.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueipsit.retail-test.example/problem/problemInfo/list.do";
            // The fragment route #/goodAdvice is kept in every branch. Only the host before it
            // changes.
            feedbackGoodAdviceUrl = "https://ueipsit.retail-test.example/h5/index.html#/goodAdvice";

            commoditySecuritiesUrl = "https://talk8sit.admin.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8sit.admin.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://asssssit.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息
            cardConfirmUrl = "https://talk8sit.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传

            chatTimelyYunXinMyGroupListQueryUrl = "https://pess.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            ajaxCreateDuplicatTask = "https://asssssit.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            chatTimelyYunXinCustomerIdentityUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/seatQuit.do";

            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            // Ends with a slash so that a switch name can be appended as a path segment. For
            // example, appending "abc" gives .../auth/switch/abc.
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/user/appeal.do";

            // noticeUrl and ruleUrl use http in all three test branches and https only in PRD.
            // Both end in a fragment route, so the page shown is chosen by the part after #.
            noticeUrl ="http://unionsit.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionsit.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PRE)) {
            //pre
            chatTimelyOnlineUrl = "https://talk8pre.retail-test.example/yunxin-web/visitor/chat";
            // PRE environment. Hosts carry a pre suffix. The pess endpoints use the pessxzpre
            // host, and the store-guide pages use sntkxzpre.
            chatTimelyOnlinePersisConnUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8pre.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8pre.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8pre.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8apre.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // As in SIT, the first backup host equals the primary. Both names are on the service
            // subdomain of the PRE test domain.
            chatTimelyConnectHost = "talk8cpre.service.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8cpre.service.retail-test.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            chatTimelyYunXinContactSyncUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";
            chatTimelyYunXinChannelInfoQueryUrl = "https://talk8pre.retail-test.example/getChannelInfo.do";
            chatTimelyYunXinNewChannelInfoQueryUrl = "https://yunxindccpre.retail-test.example/yxdcc-web/getChannelInfo.do";
            chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8pre.retail-test.example/getChannelAndUserInfo.do";
            chatTimelyYunXinSuperBusinessListQueryUrl = "https://talk8pre.retail-test.example/superAfterSalesChannel.do";
            chatTimelyYunXinBusinessListQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getBusinessList.do";
            chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/getOrderPageBean.do";
            chatTimelyYunXinSxyProductListQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/productList.do";
            chatTimelyYunXinQueryOrderInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
            chatTimelyYunXinRobotCommandQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/robotCommand.do";
            chatTimelyYunXinCSStatusQueryUrl = "https://talk8pre.retail-test.example/visitor/chat";
            chatTimelyYunXinAppToQueueUrl = "https://talk8pre.retail-test.example/yunxin-web/chat/appToQueue.do";
            chatTimelyYunXinIsAppAvailableUrl = "https://talk8pre.retail-test.example/chat/isAppAvailable.do";
            chatTimelyYunXinExistCustomerManagerUrl = "https://talk8pre.retail-test.example/yunxin-web/app/queryCustomerManagerNew.do";
            chatTimelyYunXinBindCustomerManagerUrl = "https://talk8pre.retail-test.example/yunxin-web/app/setCustomerManagerNew.do";
            chatTimelyYunXinBusyTemplateUrl = "https://talk8pre.retail-test.example/yunxin-web/app/queryBusyTemplate.do";
            chatTimelyYunXinEvaluationUrl = "https://talk8pre.retail-test.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            groupManagerInfoUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/queryGroupInfo.do";
            queryGroupMembersUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/queryGroupMembers.do";
            modifyUserNickNameInGroupUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/modifyUserNickNameInGroup.do";
            modifyGroupWelcomeUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/modifyGroupWelcome.do";
            modifyGroupDisturbUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/modifyGroupDisturb.do";
            quitGroupByAdminUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/quitGroupByAdmin.do";
            forbiddenTalkUserUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/forbiddenTalkUser.do";
            checkGroupMemberUpdateUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/updateGroupMemberUserInfo.do";
            forbiddenTalkGroupUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/forbiddenTalkGroup.do";
            quitGroupUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/quitGroup.do";
            chatTimelyYunXinAppToOffQueueUrl = "https://talk8pre.retail-test.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinRobot = "https://talk8pre.retail-test.example/robot/appAskRobot.do";
            // Assigned in PRE, PREXG and PRD. SIT does not assign it.
            chatTimelyYunXinRobotToServerRecord = "https://talk8pre.retail-test.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8pre.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            chatTimelyYunXinSubscriptionListQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            sessionAnnouncementUrl = "https://pessxzpre.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgatherpre.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；

            chatTimelyYunXinCustomerIsBlack = "https://talk8pre.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://uimgpre.retail-test.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            chatTimelyYunXinAddToken = "";

            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://orderpre.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8pre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8pre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            chatTimelyOnlineSyncContactUrl = "https://contactspre.retail-test.example/userContacts/getUserContactByCust.do";//同步个人通讯录
            chatTimelyYunXinCustIconUrl = "https://uimgpre.retail-test.example/uimg/cmf/cust_headpic/";//头像
            chatTimelyYunXinAddUserToContactUrl = "https://contactspre.retail-test.example/userContacts/addUserToContact.do";
            chatTimelyYunXinCmpSubmitUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/complaint/submitCmp.do";//投诉反馈信息提交
            chatTimelyYunXinGetCmpTypeListUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyYunXinQueryContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrd.do";
            chatTimelyYunXinSyncPhoneNumContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrdByMobi.do";//手机通讯录同步查询
            chatTimelyYunXinUpdateContactRemarksUrl = "https://contactspre.retail-test.example/userContacts/updateContactInfo.do";//修改客户通讯录备注名
            chatTimelyYunXinUpdateUserToContactUrl = "https://contactspre.retail-test.example/userContacts/updateUserToContact.do";
            chatTimelyYunXinUpdateContactMuteUrl = "https://contactspre.retail-test.example/userContacts/editUserContactTip.do";
            chatTimelyYunXinDeleteContactUrl = "https://contactspre.retail-test.example/userContacts/updateContactByCust.do";

            chatTimelyYunXinGeneralPushMessageUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
            chatTimelyYunXinExistsContactUrl = "https://contactspre.retail-test.example/userContacts/existsContacts.do";
            chatTimelyYunXinStartUpUrl = "https://yxgatherpre.retail-test.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgatherpre.retail-test.example/gather/device/startup.do";//设备信息上报
            chatTimelyYunXinUpdateChatRoomNameUrl = "https://contactspre.retail-test.example/userChatRoom/editChatRoomName.do";//修改群聊名称
            chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contactspre.retail-test.example/userChatRoom/editChatRoomNotice.do";//修改群聊公告
            chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contactspre.retail-test.example/userChatRoom/editChatRoomUserRemark.do";//修改群聊备注
            chatTimelyYunXinTranChatRoomManagerUrl = "https://contactspre.retail-test.example/userChatRoom/tranChatRoomManager.do";//转移群主
            chatCreateGroupUrl = "https://contactspre.retail-test.example/userChatRoom/addChatRoomByCust.do";//增加群聊
            chatTimelyYunXinSyncUserChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/getUserChatRoomByCust.do";//同步群聊个人数据
            chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contactspre.retail-test.example/chatRoom/chatRoomList.do";//拉取有未读消息的群聊列表
            chatTimelyYunXinGetUserChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/getChatRoomInfoUsers.do";//拉取群聊信息
            chatTimelyYunXinDeleteChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/deleteChatRoom.do";//删除群聊
            chatTimelyYunXinAutoExitChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/autoExitChatRoom.do";//退出群聊
            chatTimelyYunXinAddChatRoomUserUrl = "https://contactspre.retail-test.example/userChatRoom/invitedChatRoomUserByCust.do";//添加群聊成员接口
            chatTimelyYunXinRemoveChatRoomUserUrl = "https://contactspre.retail-test.example/userChatRoom/removeChatRoomUser.do";//移除群聊成员接口
            chatTimelyYunXinAgreeToChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/agreeToChatRoom.do";//同意进群接口
            chatTimelyYunXinUnDoChatRoomUserUrl = "https://contactspre.retail-test.example/userChatRoom/unDoChatRoomUser.do";//拒绝进群接口
            chatTimelyYunXinMuteChatRoomUrl = "https://contactspre.retail-test.example/userChatRoom/editChatRoomTip.do";//设置群聊免打扰接口地址
            chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contactspre.retail-test.example/userChatRoom/refreshChatRoomQr.do";//生成群聊二维码
            chatTimelyYunXinScanGroupQRCodeUrl = "https://contactspre.retail-test.example/userChatRoom/scanQrChatRoomUser.do";//扫描群聊二维码
            chatTimelyYunXinGenerateGroupNewsignUrl = "https://signpre.retail-test.example/sign-web/m/newsign/to/index.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGetMyInfoUrl = "https://contactspre.retail-test.example/userInfo/getMyInfo.do";//获取自己在易联的个人信息
            chatTimelyYunXinGetInfoByParUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";//查询群聊内客户信息
            chatTimelyYunXinUpLoadUserPic = "https://contactspre.retail-test.example/userInfo/upLoadUserPic.do";//用户上传头像
            chatTimelyYunXinEditUserInfo = "https://contactspre.retail-test.example/userInfo/editUserInfo.do";//用户编辑资料
            chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contactspre.retail-test.example/chatRoom/getChatRoomInfoByVersions.do";//获取群聊信息接口新
            chatTimelyYunXinUserInfoEncryptUrl = "https://contactspre.retail-test.example/chatRoom/encrypt.do";
            chatTimelyYunXinExitRoomUrl = "https://contactspre.retail-test.example/chatRoom/exitRoom.do";//上报退群信息
            existShortRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            merchantNoUrl = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8apre.retail-test.example/yunxinauth-web/mobiLoginOut.do";

            chatTimelyYunXinAppToOfflineUrl = "https://talk8pre.retail-test.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8pre.retail-test.example/chat/quit.do";
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            chatTimelyYunXinGetRecommendUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8pre.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8pre.retail-test.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8pre.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8pre.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            chatTimelyYunXinFloorInfoUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            localMessageClickUrl = "https://upnspre.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgatherpre.retail-test.example/device/pushSwitch.do";//上报push开关状态

            chatLabelGjpUrl = "https://asssspre.retail-test.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://asssspre.retail-test.example/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://asssspre.retail-test.example/wap/adviceDispute/goAdvDisputeListPag_1.do";
            // The tabIndex=3 query is present in every branch, so the & rule for added parameters
            // holds in PRE as well.
            chatLabelWxazUrl = "https://asssspre.retail-test.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            chatTimelyYunXinDowngradeUrl = "https://talk8apre.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限降级接口
            smartAssociationQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            SNMDAppointUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8pre.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            // Same two-argument template as SIT: guide id first as %1$s, channel second as %2$d.
            shopGuideHomePageUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8pre.retail-test.example/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            yunXinImageViewUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgpre.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pessxzpre.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            // Commodity search is assigned in PRE, PREXG and PRD only. In SIT it keeps whatever
            // value it held before.
            productListUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            cancelOrderSubmitUrl = "https://asssspre.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopmpre.retail-test.example/brdIndex/";
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pessxzpre.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            queryLiveTabUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            feedbackTypeListUrl = "https://ueippre.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueippre.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueippre.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueippre.retail-test.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueippre.retail-test.example/h5/index.html#/goodAdvice";

            commoditySecuritiesUrl = "https://talk8pre.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8pre.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://asssspre.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息

            // SIT does not assign this field. PRE, PREXG and PRD each do.
            findChannelUrl = "https://talk8pre.retail-test.example/rest/app/channel/findChannel.do";//查询频道信息

            cardConfirmUrl = "https://talk8pre.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传
            chatTimelyYunXinMyGroupListQueryUrl = "https://pessxzpre.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            // Push-switch address. SIT does not assign it, so it keeps its previous value there.
            chatTimelyYunXinGetAllSwitchUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            ajaxCreateDuplicatTask = "https://asssspre.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            chatTimelyYunXinCustomerIdentityUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/user/appeal.do";

            noticeUrl ="http://unionpre.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionpre.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PREXG)) {
            // PREXG environment. Host names combine xg with pre. The persistent-connection, fetch
            // and send addresses are on the test CDN domain, just as production puts talk8msg on
            // its CDN domain.
            chatTimelyOnlineUrl = "https://talk8xgpre.retail-test.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8xgpre.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8xgpre.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8xgpre.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8xgapre.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // In PREXG all five connection hosts are the same name. Moving along the backup list
            // reaches the same host each time, and only the port can differ.
            chatTimelyConnectHost = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak2 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak3 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak4 = "talk8xgc.retail-test.example";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            chatTimelyYunXinContactSyncUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";
            chatTimelyYunXinChannelInfoQueryUrl = "https://talk8xgpre.retail-test.example/getChannelInfo.do";
            chatTimelyYunXinNewChannelInfoQueryUrl = "https://yunxindccxgpre.retail-test.example/yxdcc-web/getChannelInfo.do";
            chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8xgpre.retail-test.example/getChannelAndUserInfo.do";
            chatTimelyYunXinSuperBusinessListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/superAfterSalesChannel.do";
            chatTimelyYunXinBusinessListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getBusinessList.do";
            chatTimelyYunXinCSStatusQueryUrl = "https://talk8xgpre.retail-test.example/visitor/chat";
            chatTimelyYunXinAppToQueueUrl = "https://talk8xgpre.retail-test.example/yunxin-web/chat/appToQueue.do";
            chatTimelyYunXinIsAppAvailableUrl = "https://talk8xgpre.retail-test.example/chat/isAppAvailable.do";
            chatTimelyYunXinExistCustomerManagerUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/queryCustomerManagerNew.do";
            chatTimelyYunXinBindCustomerManagerUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/setCustomerManagerNew.do";
            chatTimelyYunXinBusyTemplateUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/queryBusyTemplate.do";
            chatTimelyYunXinEvaluationUrl = "https://talk8xgpre.retail-test.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            groupManagerInfoUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/queryGroupInfo.do";
            queryGroupMembersUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/queryGroupMembers.do";
            modifyUserNickNameInGroupUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/modifyUserNickNameInGroup.do";
            modifyGroupWelcomeUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/modifyGroupWelcome.do";
            modifyGroupDisturbUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/modifyGroupDisturb.do";
            quitGroupByAdminUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/quitGroupByAdmin.do";
            forbiddenTalkUserUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/forbiddenTalkUser.do";
            checkGroupMemberUpdateUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/updateGroupMemberUserInfo.do";
            forbiddenTalkGroupUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/forbiddenTalkGroup.do";
            quitGroupUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/quitGroup.do";
            sessionAnnouncementUrl = "https://pessxgpre.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgatherprexg.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；
            chatTimelyYunXinAppToOffQueueUrl = "https://talk8xgpre.retail-test.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinRobot = "https://talk8xgpre.retail-test.example/robot/appAskRobot.do";
            chatTimelyYunXinRobotToServerRecord = "https://talk8xgpre.retail-test.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8xgpre.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            chatTimelyYunXinSubscriptionListQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/getOrderPageBean.do";
            chatTimelyYunXinSxyProductListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/productList.do";
            chatTimelyYunXinQueryOrderInfoUrl = "https://talk8xgbpre.retail.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
            chatTimelyYunXinRobotCommandQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/robotCommand.do";
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8xgpre.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://uimgxgpre.retail-test.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            chatTimelyYunXinAddToken = "";

            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://orderprexg.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            chatTimelyOnlineSyncContactUrl = "https://contactsxgpre.retail-test.example/userContacts/getUserContactByCust.do";//同步个人通讯录
            chatTimelyYunXinCustIconUrl = "https://uimgpre.retail-test.example/uimg/cmf/cust_headpic/";//头像
            chatTimelyYunXinAddUserToContactUrl = "https://contactsxgpre.retail-test.example/userContacts/addUserToContact.do";
            chatTimelyYunXinCmpSubmitUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/complaint/submitCmp.do";//投诉反馈信息提交
            chatTimelyYunXinGetCmpTypeListUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyYunXinQueryContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrd.do";
            chatTimelyYunXinSyncPhoneNumContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getFrdByMobi.do";//手机通讯录同步查询

            chatTimelyYunXinUpdateContactRemarksUrl = "https://contactsxgpre.retail-test.example/userContacts/updateContactInfo.do";//修改客户通讯录备注名
            chatTimelyYunXinUpdateUserToContactUrl = "https://contactsxgpre.retail-test.example/userContacts/updateUserToContact.do";
            chatTimelyYunXinUpdateContactMuteUrl = "https://contactsxgpre.retail-test.example/userContacts/editUserContactTip.do";
            chatTimelyYunXinDeleteContactUrl = "https://contactsxgpre.retail-test.example/userContacts/updateContactByCust.do";

            chatTimelyYunXinGeneralPushMessageUrl = "https://talk8xgmsgpre.retail-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
            chatTimelyYunXinExistsContactUrl = "https://contactsxgpre.retail-test.example/userContacts/existsContacts.do";
            chatTimelyYunXinStartUpUrl = "https://yxgatherprexg.retail-test.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgatherprexg.retail-test.example/gather/device/startup.do";//设备信息上报
            chatTimelyYunXinUpdateChatRoomNameUrl = "https://contactsxgpre.retail-test.example/userChatRoom/editChatRoomName.do";//修改群聊名称
            chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contactsxgpre.retail-test.example/userChatRoom/editChatRoomNotice.do";//修改群聊公告
            chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contactsxgpre.retail-test.example/userChatRoom/editChatRoomUserRemark.do";//修改群聊备注
            chatTimelyYunXinTranChatRoomManagerUrl = "https://contactsxgpre.retail-test.example/userChatRoom/tranChatRoomManager.do";//转移群主
            chatCreateGroupUrl = "https://contactsxgpre.retail-test.example/userChatRoom/addChatRoomByCust.do";//增加群聊
            chatTimelyYunXinSyncUserChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/getUserChatRoomByCust.do";//同步群聊个人数据
            chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contactsxgpre.retail-test.example/chatRoom/chatRoomList.do";//拉取有未读消息的群聊列表
            chatTimelyYunXinGetUserChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/getChatRoomInfoUsers.do";//拉取群聊信息
            chatTimelyYunXinDeleteChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/deleteChatRoom.do";//删除群聊
            chatTimelyYunXinAutoExitChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/autoExitChatRoom.do";//退出群聊
            chatTimelyYunXinAddChatRoomUserUrl = "https://contactsxgpre.retail-test.example/userChatRoom/invitedChatRoomUserByCust.do";//添加群聊成员接口
            chatTimelyYunXinRemoveChatRoomUserUrl = "https://contactsxgpre.retail-test.example/userChatRoom/removeChatRoomUser.do";//移除群聊成员接口
            chatTimelyYunXinAgreeToChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/agreeToChatRoom.do";//同意进群接口
            chatTimelyYunXinUnDoChatRoomUserUrl = "https://contactsxgpre.retail-test.example/userChatRoom/unDoChatRoomUser.do";//拒绝进群接口
            chatTimelyYunXinMuteChatRoomUrl = "https://contactsxgpre.retail-test.example/userChatRoom/editChatRoomTip.do";//设置群聊免打扰接口地址
            chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contactsxgpre.retail-test.example/userChatRoom/refreshChatRoomQr.do";//生成群聊二维码
            chatTimelyYunXinScanGroupQRCodeUrl = "https://contactsxgpre.retail-test.example/userChatRoom/scanQrChatRoomUser.do";//扫描群聊二维码
            chatTimelyYunXinGenerateGroupNewsignUrl = "https://signprexg.retail-test.example/sign-web/m/newsign/to/index.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGetMyInfoUrl = "https://contactsxgpre.retail-test.example/userInfo/getMyInfo.do";//获取自己在易联的个人信息
            chatTimelyYunXinGetInfoByParUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";//查询群聊内客户信息
            chatTimelyYunXinUpLoadUserPic = "https://contactsxgpre.retail-test.example/userInfo/upLoadUserPic.do";//用户上传头像
            chatTimelyYunXinEditUserInfo = "https://contactsxgpre.retail-test.example/userInfo/editUserInfo.do";//用户编辑资料
            chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contactsxgpre.retail-test.example/chatRoom/getChatRoomInfoByVersions.do";//获取群聊信息接口新
            chatTimelyYunXinUserInfoEncryptUrl = "https://contactsxgpre.retail-test.example/chatRoom/encrypt.do";
            chatTimelyYunXinExitRoomUrl = "https://contactsxgpre.retail-test.example/chatRoom/exitRoom.do";//上报退群信息
            existShortRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            merchantNoUrl = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/mobiLoginOut.do";

            chatTimelyYunXinAppToOfflineUrl = "https://talk8xgpre.retail-test.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8xgpre.retail-test.example/chat/quit.do";
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            chatTimelyYunXinGetRecommendUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8xgpre.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8xgpre.retail-test.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8xgpre.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8xgpre.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            chatTimelyYunXinFloorInfoUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            localMessageClickUrl = "https://upnsxgpre.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgatherprexg.retail-test.example/device/pushSwitch.do";//上报push开关状态

            chatLabelGjpUrl = "https://assssprexg.retail-test.example/assss-web/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://assssprexg.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://assssprexg.retail-test.example/assss-web/wap/adviceDispute/goAdvDisputeListPag_1.do";
            // As in the other branches, this label address already has a query string.
            chatLabelWxazUrl = "https://assssprexg.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            chatTimelyYunXinDowngradeUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限降级接口
            smartAssociationQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            SNMDAppointUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            // Same template and argument order as the other branches. Only the host differs.
            shopGuideHomePageUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            yunXinImageViewUrl = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pessxgpre.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            productListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            cancelOrderSubmitUrl = "https://assssprexg.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopxgmpre.retail-test.example/brdIndex/";
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pessxgpre.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            queryLiveTabUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            feedbackTypeListUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueipprexg.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueipprxg.retail-test.example/h5/index.html#/goodAdvice";

            commoditySecuritiesUrl = "https://talk8prexg.admin.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8prexg.admin.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://assssprexg.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息

            findChannelUrl = "https://talk8pre.retail-test.example/rest/app/channel/findChannel.do";//查询频道信息

            cardConfirmUrl = "https://talk8xgpre.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传
            chatTimelyYunXinMyGroupListQueryUrl = "https://pessxgpre.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            chatTimelyYunXinGetAllSwitchUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            ajaxCreateDuplicatTask = "https://assssprexg.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            chatTimelyYunXinCustomerIdentityUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8xgpre.retail-test.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/user/appeal.do";

            noticeUrl ="http://unionxgpre.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionxgpre.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PRD)) {

            // PRD assigns the same addresses the initializers hold for almost every field.
            // setUrlEnv(PRD) therefore moves an instance, and the shared static fields, back to
            // production after another environment was set.
            chatTimelyOnlineUrl = "https://talk8.retail.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8.retail.example/yunxin-web/file/mupload.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8.retail.example/yunxin-web/file/appUpload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8.retail.example/switch.do";
            chatTimelyYunXinAuth = "https://talk8a.retail.example/yunxinauth-web/pptl/mobileLogin.do";

            // PRD is the only branch where the first backup is a separate host name. These five
            // values match the field initializers.
            chatTimelyConnectHost = "talk8ca.retail.example";
            chatTimelyConnectHostBak1 = "talk8cabak.retail.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            chatTimelyYunXinContactSyncUrl = "https://talk8b.retail.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";
            chatTimelyYunXinChannelInfoQueryUrl = "https://talk8.retail.example/getChannelInfo.do";
            chatTimelyYunXinNewChannelInfoQueryUrl = "https://yunxindcc.retail.example/yxdcc-web/getChannelInfo.do";
            chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8.retail.example/getChannelAndUserInfo.do";
            chatTimelyYunXinSuperBusinessListQueryUrl = "https://talk8.retail.example/superAfterSalesChannel.do";
            chatTimelyYunXinBusinessListQueryUrl = "https://talk8.retail.example/yunxin-web/mobile/getBusinessList.do";
            chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/getOrderPageBean.do";
            chatTimelyYunXinSxyProductListQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/productList.do";
            chatTimelyYunXinQueryOrderInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
            chatTimelyYunXinRobotCommandQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/robotCommand.do";
            chatTimelyYunXinCSStatusQueryUrl = "https://talk8.retail.example/visitor/chat";
            sessionAnnouncementUrl = "https://pess.retail.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgather.retail.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；
            chatTimelyYunXinAppToQueueUrl = "https://talk8.retail.example/yunxin-web/chat/appToQueue.do";
            chatTimelyYunXinIsAppAvailableUrl = "https://talk8.retail.example/chat/isAppAvailable.do";
            chatTimelyYunXinExistCustomerManagerUrl = "https://talk8.retail.example/yunxin-web/app/queryCustomerManagerNew.do";
            chatTimelyYunXinBindCustomerManagerUrl = "https://talk8.retail.example/yunxin-web/app/setCustomerManagerNew.do";
            chatTimelyYunXinBusyTemplateUrl = "https://talk8.retail.example/yunxin-web/app/queryBusyTemplate.do";
            chatTimelyYunXinEvaluationUrl = "https://talk8.retail.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            groupManagerInfoUrl = "https://yxgp.retail.example/yxgroup-web/group/queryGroupInfo.do";
            queryGroupMembersUrl = "https://yxgp.retail.example/yxgroup-web/group/queryGroupMembers.do";
            modifyUserNickNameInGroupUrl = "https://yxgp.retail.example/yxgroup-web/group/modifyUserNickNameInGroup.do";
            modifyGroupWelcomeUrl = "https://yxgp.retail.example/yxgroup-web/group/modifyGroupWelcome.do";
            modifyGroupDisturbUrl = "https://yxgp.retail.example/yxgroup-web/group/modifyGroupDisturb.do";
            quitGroupByAdminUrl = "https://yxgp.retail.example/yxgroup-web/group/quitGroupByAdmin.do";
            forbiddenTalkUserUrl = "https://yxgp.retail.example/yxgroup-web/group/forbiddenTalkUser.do";
            checkGroupMemberUpdateUrl = "https://yxgp.retail.example/yxgroup-web/group/updateGroupMemberUserInfo.do";
            forbiddenTalkGroupUrl = "https://yxgp.retail.example/yxgroup-web/group/forbiddenTalkGroup.do";
            quitGroupUrl = "https://yxgp.retail.example/yxgroup-web/group/quitGroup.do";

            chatTimelyYunXinAppToOffQueueUrl = "https://talk8.retail.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinRobot = "https://talk8.retail.example/robot/appAskRobot.do";
            chatTimelyYunXinRobotToServerRecord = "https://talk8.retail.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8.retail.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8.retail.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/getBackLabelList.do";


            chatTimelyYunXinSubscriptionListQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8.retail.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.retail.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://image.retail-cdn.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8b.retail.example/yunxinbusi-service-web/log/mobiExpLog.do";
            chatTimelyYunXinAddToken = "";

            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://order.retail.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表


            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8.retail.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8.retail.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            chatTimelyOnlineSyncContactUrl = "https://contacts.retail.example/userContacts/getUserContactByCust.do";//同步个人通讯录
            chatTimelyYunXinCustIconUrl = "https://image.retail-cdn.example/uimg/cmf/cust_headpic/";//头像
            chatTimelyYunXinAddUserToContactUrl = "https://contacts.retail.example/userContacts/addUserToContact.do";
            chatTimelyYunXinCmpSubmitUrl = "https://talk8b.retail.example/yunxinbusi-service-web/complaint/submitCmp.do";//投诉反馈信息提交
            chatTimelyYunXinGetCmpTypeListUrl = "https://talk8b.retail.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyYunXinQueryContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/CustomerRelative/getFrd.do";
            chatTimelyYunXinSyncPhoneNumContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/CustomerRelative/getFrdByMobi.do";//手机通讯录同步查询
            chatTimelyYunXinUpdateContactRemarksUrl = "https://contacts.retail.example/userContacts/updateContactInfo.do";//修改客户通讯录备注名
            chatTimelyYunXinUpdateUserToContactUrl = "https://contacts.retail.example/userContacts/updateUserToContact.do";
            chatTimelyYunXinUpdateContactMuteUrl = "https://contacts.retail.example/userContacts/editUserContactTip.do";
            chatTimelyYunXinDeleteContactUrl = "https://contacts.retail.example/userContacts/updateContactByCust.do";

            chatTimelyYunXinGeneralPushMessageUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/generalPushV2Message.do";
            chatTimelyYunXinExistsContactUrl = "https://contacts.retail.example/userContacts/existsContacts.do";
            chatTimelyYunXinStartUpUrl = "https://yxgather.retail.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgather.retail.example/gather/device/startup.do";//设备信息上报
            chatTimelyYunXinUpdateChatRoomNameUrl = "https://contacts.retail.example/userChatRoom/editChatRoomName.do";//修改群聊名称
            chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contacts.retail.example/userChatRoom/editChatRoomNotice.do";//修改群聊公告
            chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contacts.retail.example/userChatRoom/editChatRoomUserRemark.do";//修改群聊备注
            chatTimelyYunXinTranChatRoomManagerUrl = "https://contacts.retail.example/userChatRoom/tranChatRoomManager.do";//转移群主
            chatCreateGroupUrl = "https://contacts.retail.example/userChatRoom/addChatRoomByCust.do";//增加群聊
            chatTimelyYunXinSyncUserChatRoomUrl = "https://contacts.retail.example/userChatRoom/getUserChatRoomByCust.do";//同步群聊个人数据
            chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contacts.retail.example/chatRoom/chatRoomList.do";//拉取有未读消息的群聊列表
            chatTimelyYunXinGetUserChatRoomUrl = "https://contacts.retail.example/userChatRoom/getChatRoomInfoUsers.do";//拉取群聊信息
            chatTimelyYunXinDeleteChatRoomUrl = "https://contacts.retail.example/userChatRoom/deleteChatRoom.do";//删除群聊
            chatTimelyYunXinAutoExitChatRoomUrl = "https://contacts.retail.example/userChatRoom/autoExitChatRoom.do";//退出群聊
            chatTimelyYunXinAddChatRoomUserUrl = "https://contacts.retail.example/userChatRoom/invitedChatRoomUserByCust.do";//添加群聊成员接口
            chatTimelyYunXinRemoveChatRoomUserUrl = "https://contacts.retail.example/userChatRoom/removeChatRoomUser.do";//移除群聊成员接口
            chatTimelyYunXinAgreeToChatRoomUrl = "https://contacts.retail.example/userChatRoom/agreeToChatRoom.do";//同意进群接口
            chatTimelyYunXinUnDoChatRoomUserUrl = "https://contacts.retail.example/userChatRoom/unDoChatRoomUser.do";//拒绝进群接口
            chatTimelyYunXinMuteChatRoomUrl = "https://contacts.retail.example/userChatRoom/editChatRoomTip.do";//设置群聊免打扰接口地址
            chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contacts.retail.example/userChatRoom/refreshChatRoomQr.do";//生成群聊二维码
            chatTimelyYunXinScanGroupQRCodeUrl = "https://contacts.retail.example/userChatRoom/scanQrChatRoomUser.do";//扫描群聊二维码
            chatTimelyYunXinGenerateGroupNewsignUrl = "https://sign.retail.example/sign-web/m/newsign/to/index.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGetMyInfoUrl = "https://contacts.retail.example/userInfo/getMyInfo.do";//获取自己在易联的个人信息
            chatTimelyYunXinGetInfoByParUrl = "https://talk8b.retail.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";//查询群聊内客户信息
            chatTimelyYunXinUpLoadUserPic = "https://contacts.retail.example/userInfo/upLoadUserPic.do";//用户上传头像
            chatTimelyYunXinEditUserInfo = "https://contacts.retail.example/userInfo/editUserInfo.do";//用户编辑资料
            chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contacts.retail.example/chatRoom/getChatRoomInfoByVersions.do";//获取群聊信息接口新
            chatTimelyYunXinUserInfoEncryptUrl = "https://contacts.retail.example/chatRoom/encrypt.do";
            chatTimelyYunXinExitRoomUrl = "https://contacts.retail.example/chatRoom/exitRoom.do";//上报退群信息
            existShortRoomByRangeUrl="https://contacts.retail.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contacts.retail.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contacts.retail.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            merchantNoUrl = "<MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8a.retail.example/yunxinauth-web/mobiLoginOut.do";

            chatTimelyYunXinAppToOfflineUrl = "https://talk8.retail.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8.retail.example/chat/quit.do";
            chatTimelyYunXinFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feed.retail.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feed.retail.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feed.retail.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            chatTimelyYunXinGetRecommendUrl = "https://talk8.retail.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            // Only PRD names a separate host for the red-packet page. The three test branches
            // share one address.
            chatTimelyYunXinSendRedPacketUrl = "https://c.m.retail.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8.retail.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pess.retail.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pess.retail.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8.retail.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8.retail.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8.retail.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8.retail.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            chatTimelyYunXinFloorInfoUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pess.retail.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            localMessageClickUrl = "https://talk8u.retail.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pess.retail.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pess.retail.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgather.retail.example/device/pushSwitch.do";//上报push开关状态

            chatLabelGjpUrl = "https://assss.retail.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://assss.retail.example/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://assss.retail.example/wap/adviceDispute/goAdvDisputeListPag_1.do";
            // Production keeps the same tabIndex=3 query as the test branches.
            chatLabelWxazUrl = "https://assss.retail.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            chatTimelyYunXinDowngradeUrl = "https://talk8a.retail.example/yunxinauth-web/pptl/switchcon.do";//权限接口
            smartAssociationQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8.retail.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8.retail.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            SNMDAppointUrl = "https://sntk.retail.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = " https://sntk.retail.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8.retail.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            // Same %1$s then %2$d template as the test branches. A caller formatting it needs no
            // change when the environment changes.
            shopGuideHomePageUrl = "https://sntk.retail.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8.retail.example/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8.retail.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8.retail.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8.retail.example/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8.retail.example/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8.retail.example/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8.retail.example/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgp.retail.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgp.retail.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgp.retail.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgp.retail.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8.retail.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            yunXinImageViewUrl = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";//头像访问地址
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pess.retail.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";
            redPacketRainUrl = "https://yxgp.retail.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pess.retail.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            productListUrl = "https://talk8.retail.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            cancelOrderSubmitUrl = "https://assss.retail.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shop.m.retail.example/brdIndex/";
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pess.retail.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pess.retail.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            queryLiveTabUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            feedbackTypeListUrl = "https://ueip.retail.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueip.retail.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueip.retail.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueip.retail.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueip.retail.example/h5/index.html#/goodAdvice";
            // 品牌商品股票信息
            commoditySecuritiesUrl = "https://talk8.retail.example/yunxin-web/securities/getCommodityStock.do";
            //个人商品股票信息
            individualSecuritiesUrl = "https://talk8.retail.example/yunxin-web/securities/getIndividualSecurities.do";
            //配送员详细信息
            uringLogisticsUrl = "https://assss.retail.example/assss-web/robotService/uringLogistics.do";
            // The initializer already holds this address, but SIT never assigns this field.
            // Assigning it here is what restores production after a switch from PRE or PREXG.
            findChannelUrl = "https://talk8.retail.example/rest/app/channel/findChannel.do";//查询频道信息
            //延迟到货上传
            cardConfirmUrl = "https://talk8.retail.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";
            chatTimelyYunXinMyGroupListQueryUrl = "https://pess.retail.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            // As with findChannelUrl, repeating the initializer value here brings the field back
            // after PRE or PREXG had moved it.
            chatTimelyYunXinGetAllSwitchUrl = "https://pess.retail.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            ajaxCreateDuplicatTask = "https://assss.retail.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            chatTimelyYunXinCustomerIdentityUrl = "https://talk8a.retail.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8a.retail.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8a.retail.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/user/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8a.retail.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8.retail.example/yunxin-web/rest/user/appeal.do";

            // Production uses https for both addresses. The fragment routes #/notice and #/rule
            // match the test branches.
            noticeUrl ="https://union.retail.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="https://union.retail.example/union-assets/web/common/index.html#/rule";//联盟规则

        }
    }
}
