/*
 * Holds the server addresses the chat client calls and switches them among four deployment
 * environments. Every field starts with the value in its declaration. setServiceEnv(Env) then
 * records the environment, lets setUrlEnv overwrite most endpoint fields, lets setChatUrlEnv
 * overwrite the group, coupon and raffle fields, and finally passes the same Env to
 * YunxinChannelConfig.init. The getters only return the current field, so a read before
 * setServiceEnv sees the declared value and getEnv returns null. Some fields are static: a switch
 * made through any instance changes them for all instances and for direct class reads. A field
 * that a branch does not assign keeps whatever it held before.
 */
package com.mivaro.mobile.yunxin.ui.config;

/**
 * Declares no constructor, so Java supplies a public no-argument one, and a new object holds only
 * the declared values. setServiceEnv is protected, so only this package or a subclass can switch
 * environments. The many public fields can still be read, and even overwritten, from anywhere, and
 * such a write lasts until the next setServiceEnv that assigns the same field.
 */
public class YunxinEnvConfig {
	/**
	 * Closed set of four environments. Java enums cannot gain instances at runtime, so the four
	 * if/else-if tests in setUrlEnv cover every non-null value. The SIT, PRE and PREXG tests in
	 * setChatUrlEnv leave PRD as the only value that reaches its final else.
	 */
	public enum Env {
		/**
		 * Each constant carries a lower-case code: SIT has sit, PRE has pre, PREXG has prexg and
		 * PRD has prd. The written order fixes ordinal() and the order of values(). It does not
		 * affect which branch setUrlEnv or setChatUrlEnv picks, because those compare constants by
		 * identity.
		 */
		SIT("sit"), PRE("pre"),PREXG("prexg"), PRD("prd");

		/**
		 * Code string handed to the constructor. Nothing reassigns it after construction, so each
		 * constant reports the same code for the whole run.
		 */
		private String env;

		/**
		 * Enum constructors are implicitly private, so the modifier only restates that no code
		 * outside the enum can create further environments.
		 */
		private Env(String env) {
			this.env = env;
		}

		@Override
		public String toString() {
			// Puts a label and a full-width colon in front of the code, so the result is not the
			// bare code. Worked case: PREXG.toString() gives the label, the colon and then prexg,
			// while PREXG.getString() gives just prexg.
			return "environment：" + env;
		}

		/**
		 * Returns the bare lower-case code without the label that toString adds; for PRD this is
		 * prd. name() would instead give the upper-case constant name PRD, so pick getString when
		 * the lower-case form is needed.
		 */
		public String getString() {
			return env;
		}

	}

	protected static YunxinEnvConfig instance;

	// TODO 切换环境
	private Env env;


	////////////以下是PROD线上环境数据////////////

	private static String chatTimelyYunXinFollowsQueryUrl = "https://pess.example/pess-web/subscribe/v1/getCustNoFollows.do";
	/**
	 * This field and its four static neighbours here are reassigned by setUrlEnv even though it is
	 * an instance method. The value every instance sees is therefore the one written by the most
	 * recent setServiceEnv call on any instance.
	 */
	private static String chatTimelyYunXinAllMsgQueryUrl = "https://pess.example/pess-web/subscribe/v1/getFeedAllMessage.do";
	private static String chatTimelyYunXinMyGroupListQueryUrl = "https://pess.example/pess-web/group/v1/getCustNoGroupsPage.do";
	private static String chatTimelyYunXinGetFloorUrl = "https://pess.example/pess-web/subscribe/v1/getFloorInfo.do";
	/**
	 * Static like the fields above, so getChatTimelyYunXinGetAllSwitchUrl returns the same value
	 * whatever YunxinEnvConfig object it is called on.
	 */
	private static String chatTimelyYunXinGetAllSwitchUrl = "https://pess.example/pess-web/catalog/v1/getAllSwitch.do";
	//取消订阅
	private static String cancelSubscribeUrl = "https://pess.example/pess-web/feed/v1/cancelFeedFollow.do";
	/**
	 * Primary long-connection host, public and static, so it can be read through
	 * getChatTimelyConnectHost or directly as a class field. Each setUrlEnv branch overwrites it,
	 * so a direct read before any setServiceEnv call sees the declared value.
	 */
	public static String chatTimelyConnectHost = "talk8ca.example";
	/**
	 * The four backup hosts are public static fields with no getter in this class, so they are
	 * reached only as class fields. Every setUrlEnv branch reassigns all four. In SIT and PRE the
	 * first backup equals the primary host, and in PREXG all four equal the primary.
	 */
	public static String chatTimelyConnectHostBak1 = "talk8cabak.example";//TODO 此处为备用地址
	public static String chatTimelyConnectHostBak2 = "203.0.113.1";//TODO 此处为备用地址
	public static String chatTimelyConnectHostBak3 = "203.0.113.2";//TODO 此处为备用地址
	public static String chatTimelyConnectHostBak4 = "203.0.113.3";//TODO 此处为备用地址
	/**
	 * Primary port for the long connection. Each of the four setUrlEnv branches writes 80 here and
	 * 6700 into the backup port, the same pair as the declarations, so switching environments
	 * leaves both ports unchanged.
	 */
	public static int chatTimelyConnectPort = 80;
	/**
	 * Backup port, static like the primary. Read through getChatTimelyConnectPortBak, it returns
	 * 6700 before and after any switch.
	 */
	public static int chatTimelyConnectPortBak = 6700;//此处为备用连接端口
	/**
	 * Static, and read through the static getter getYxFestivalBgUrl, whose name differs from the
	 * field. Every setUrlEnv branch replaces it, so the static getter reflects the environment
	 * that was last selected on any instance.
	 */
	private static String yxFestivalBgRes = "https://image.example/uimg/yunxin/yunxinImg";//节假日资源文件图像
	/**
	 * Prefix ending in a slash, so a file name is appended directly: for a name like a.png the
	 * result is the prefix followed by a.png, with no extra separator. It is read through the
	 * static getYunXinImageViewUrl, and every setUrlEnv branch keeps the trailing slash in its
	 * replacement.
	 */
	private static String yunXinImageViewUrl = "https://image.example/uimg/yunxin/yunxinImg/";//大图查看地址前缀
	/**
	 * Static page prefix ending in a slash, returned by the instance getter
	 * getBrandGoSelectPageUrl. Every setUrlEnv branch replaces it with a value that also ends in a
	 * slash.
	 */
	private static String brandGoSelectPageUrl = "https://shop.m.example/brdIndex/";//追品购

	//意见反馈
	private static String feedbackGoodAdviceUrl = "https://ueip.example/h5/index.html#/goodAdvice";
	/**
	 * The five feedback endpoints are static. Each is reassigned in all four setUrlEnv branches
	 * and read by its own instance getter, grouped after getChatTimelyYunXinFeedFollowUrl.
	 */
	private static String feedbackListUrl = "https://ueip.example/problem/problemInfo/list.do";
	private static String feedbackSubmitUrl = "https://ueip.example/problem/problemInfo/save.do";
	private static String feedbackTypeListUrl = "https://ueip.example/problem/problemInfo/getDropDownBox.do";
	private static String feedbackUploadImageUrl = "https://ueip.example/web/img/uploadImg.do";

	//New ===========IM工单=====================
	private static String cardConfirmUrl = "https://talk8.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//商品延迟交付客户确认地址
	/**
	 * Static after-sales task endpoint. The field name doubles as the getter name
	 * getAjaxCreateDuplicatTask, and all four setUrlEnv branches assign it.
	 */
	private static String ajaxCreateDuplicatTask = "https://assss.example/assss-web/robot/ajaxCreateDuplicatTask.do";
	/**
	 * Static order-cancel endpoint, returned by getCancelOrderSubmitUrl and reassigned in all four
	 * setUrlEnv branches.
	 */
	private static String cancelOrderSubmitUrl = "https://assss.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";
	/**
	 * Static logistics endpoint read by getUringLogisticsUrlUrl, whose name repeats Url; all four
	 * setUrlEnv branches reassign it.
	 */
	private static String uringLogisticsUrl = "https://assss.example/assss-web/robotService/uringLogistics.do";

	/**
	 * Static, with a static getter getRedPacketRainUrl, so it can be read without an instance. All
	 * four setUrlEnv branches replace it.
	 */
	private static String redPacketRainUrl = "https://yxgp.example/yxgroup-web/front/index.html";//红包雨URL
	/**
	 * Static channel-lookup endpoint read by the instance getter getFindChannelUrl, so every
	 * instance returns the same string.
	 */
	private static String findChannelUrl = "https://talk8.example/rest/app/channel/findChannel.do";
	/**
	 * Public instance field for the device startup report. It is separate from
	 * chatTimelyYunXinStartUpUrl further down, which uses another path on the same service, and
	 * each setUrlEnv branch sets both.
	 */
	public String chatDeviceInfoStartUpUrl = "https://yxgather.example/gather/device/startup.do";//终端上报

	/**
	 * Private chat-session endpoints. Every setUrlEnv branch reassigns this one and the three
	 * message endpoints below it. Being instance fields, they change only on the object whose
	 * setServiceEnv ran.
	 */
	private String chatTimelyOnlineUrl = "https://talk8.example/yunxin-web/visitor/chat";//聊天接口地址
	private String chatTimelyOnlinePersisConnUrl = "https://talk8msg.example/yunxinmsg-web/comet.do";
	private String chatTimelyOnlinGetMsgUrl = "https://talk8msg.example/yunxinmsg-web/msg/msg.do";
	private String chatTimelyOnlinSendMsgUrl = "https://talk8msg.example/yunxinmsg-web/msg/send.do";
	/**
	 * Image upload endpoint, returned by getChatTimelyOnLineUploadImgUrl.
	 */
	private String chatTimelyOnLineUploadImgUrl = "https://talk8.example/yunxin-web/file/mupload.do";
	/**
	 * Media upload endpoint. The field is spelled chatTimeluOnlineUploadMediaUrl while its getter
	 * is getChatTimelyOnLineUploadMediaUrl, so a search for the getter's spelling alone will not
	 * find this field.
	 */
	private String chatTimeluOnlineUploadMediaUrl = "https://talk8.example/yunxin-web/file/appUpload.do";
	private String chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8.example/switch.do";

	/**
	 * Static stock-information endpoint. Each setUrlEnv branch replaces it, and
	 * getCommoditySecuritiesUrl returns the shared value from any instance.
	 */
	private static String commoditySecuritiesUrl = "https://talk8.example/yunxin-web/securities/getCommodityStock.do";

	//个人信息
	private static String individualSecuritiesUrl = "https://talk8.example/yunxin-web/securities/getIndividualSecurities.do";
	/**
	 * Login endpoint returned by getChatTimelyYunXinAuth and replaced in every setUrlEnv branch.
	 */
	private String chatTimelyYunXinAuth = "https://talk8a.example/yunxinauth-web/pptl/mobileLogin.do";

	//历史聊天记录
	private String chatTimelyYunXinContactSyncUrl = "https://talk8b.example/yunxinbusi-service-web/CustomerRelative/queryChanels.do";

	//查询渠道详情
	private String chatTimelyYunXinChannelInfoQueryUrl = "https://talk8.example/getChannelInfo.do";

	//查询渠道详情(新增)
	private String chatTimelyYunXinNewChannelInfoQueryUrl = "https://yunxindcc.example/yxdcc-web/getChannelInfo.do";

	//根据渠道Id查询渠道信息
	private String chatTimelyYunXinChannelInfoQueryUrlByID = "https://talk8.example/getChannelAndUserInfo.do";

	//查询困难卖渠道详情
	private String chatTimelyYunXinSuperBusinessListQueryUrl = "https://talk8.example/superAfterSalesChannel.do";

	//查询渠道详情 - 新版对接
	private String chatTimelyYunXinBusinessListQueryUrl = "https://talk8.example/yunxin-web/mobile/getBusinessList.do";

	//查询苏小影渠道详情
	private String chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8.example/yunxin-web/robotGuidance/getOrderPageBean.do";

	//查询苏小影商品详情
	private String chatTimelyYunXinSxyProductListQueryUrl = "https://talk8.example/yunxin-web/robotGuidance/productList.do";

	//查询订单信息
	private String chatTimelyYunXinQueryOrderInfoUrl = "https://talk8b.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";

	//查询苏小影命令
	private String chatTimelyYunXinRobotCommandQueryUrl = "https://talk8.example/yunxin-web/robotGuidance/robotCommand.do";

	//查询客户信息
	private String chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8.example/chat/getCustomerInfo.do";


	//获取标签列表
	public String chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8.example/yunxin-web/robotGuidance/getBackLabelList.do";

	//查询为每用户标签
	private String chatTimelyYunXinChatLabelQueryUrl = "https://talk8.example/yunxin-web/robotGuidance/labelInfo.do";

	//查询订阅信息
	private String chatTimelyYunXinSubscriptionListQueryUrl = "https://pess.example/pess-web/subscribe/v1/queryUserFollowAccount.do";

	//客户主动关闭会话
	private String chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8b.example/yunxinbusi-service-web/custCloseChat.do";

	//转接人工
	private String chatTimelyYunXinTransferChatByChannelUrl = "https://talk8b.example/yunxinbusi-service-web/business/transferChatByChannel.do";

	//定制服务（查询渠道和顾问信息）
	private String chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8.example/yunxin-web/getChannelAndUserInfo.do";
	//定制服务（提供服务检查）
	private String chatTimelyYunXinCSStatusQueryUrl = "https://talk8.example/visitor/chat";
	//定制服务（申请服务）
	private String chatTimelyYunXinAppToQueueUrl = "https://talk8.example/yunxin-web/chat/appToQueue.do";
	//定制服务（查询是否提供服务）
	private String chatTimelyYunXinIsAppAvailableUrl = "https://talk8.example/chat/isAppAvailable.do";
	//定制服务（查询我的顾问是否存在）
	private String chatTimelyYunXinExistCustomerManagerUrl = "https://talk8.example/yunxin-web/app/queryCustomerManagerNew.do";
	//定制服务（绑定我的顾问）
	private String chatTimelyYunXinBindCustomerManagerUrl = "https://talk8.example/yunxin-web/app/setCustomerManagerNew.do";
	//定制服务（查询忙时模板）
	private String chatTimelyYunXinBusyTemplateUrl = "https://talk8.example/yunxin-web/app/queryBusyTemplate.do";
	//云信评价
	private String chatTimelyYunXinEvaluationUrl = "https://talk8.example/visitor/chat";

	/**
	 * Private instance field. Unlike the static fields near the top, setting the environment on
	 * one YunxinEnvConfig leaves this value untouched on other instances.
	 */
	private String chatTimelyYunXinRobotGuidanceUrl = "https://talk8.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
	/**
	 * Start of the group-management endpoints, each with its own getter. setUrlEnv reassigns all
	 * of them except groupSwitchUrl, which setChatUrlEnv handles.
	 */
	private String groupManagerInfoUrl = "https://yxgp.example/yxgroup-web/group/queryGroupInfo.do";//查詢群詳情
	private String queryGroupMembersUrl = "https://yxgp.example/yxgroup-web/group/queryGroupMembers.do";//查询群成员
	/**
	 * Nickname-in-group endpoint, returned by getModifyUserNickNameInGroupUrl.
	 */
	private String modifyUserNickNameInGroupUrl = "https://yxgp.example/yxgroup-web/group/modifyUserNickNameInGroup.do";//修改群内昵称
	private String modifyGroupWelcomeUrl = "https://yxgp.example/yxgroup-web/group/modifyGroupWelcome.do";//修改群组欢迎语
	private String modifyGroupDisturbUrl = "https://yxgp.example/yxgroup-web/group/modifyGroupDisturb.do";//修改免打扰
	/**
	 * Admin removal endpoint, returned by getQuitGroupByAdminUrl. It is distinct from
	 * quitGroupUrl, which the member uses to leave.
	 */
	private String quitGroupByAdminUrl = "https://yxgp.example/yxgroup-web/group/quitGroupByAdmin.do";//管理员踢出成员
	private String forbiddenTalkUserUrl = "https://yxgp.example/yxgroup-web/group/forbiddenTalkUser.do";//成员禁言
	private String forbiddenTalkGroupUrl = "https://yxgp.example/yxgroup-web/group/forbiddenTalkGroup.do";//群禁言
	/**
	 * Read by getcheckGroupMemberUpdateUrl, whose lower-case c breaks the usual getter pattern, so
	 * IDE completion on getCheck will not list it.
	 */
	private String checkGroupMemberUpdateUrl = "https://yxgp.example/yxgroup-web/group/updateGroupMemberUserInfo.do";//查询群数据是否更新
	/**
	 * Unlike its neighbours this endpoint is switched by setChatUrlEnv rather than setUrlEnv, so
	 * its environment value is written in the second step of setServiceEnv.
	 */
	private String groupSwitchUrl = "https://yxgp.example/yxgroup-web/group/getGroupSwitch.do";//开关接口
	private String quitGroupUrl = "https://yxgp.example/yxgroup-web/group/quitGroup.do";//退出群
	/**
	 * Offline-queue endpoint, returned by getChatTimelyYunXinAppToOffQueueUrl and reassigned in
	 * every setUrlEnv branch.
	 */
	private String chatTimelyYunXinAppToOffQueueUrl = "https://talk8.example/yunxin-web/chat/appToOffQueue.do";//定制服务离线接口

	/**
	 * Push-category endpoint, returned by getChatTimelyYunXinGetPushCategoryInfoUrl; every
	 * setUrlEnv branch replaces it.
	 */
	private String chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.example/pess-web/catalog/v1/getCategoryInfo.do";

	//请求苏小云机器人信息
	private String chatTimelyYunXinRobot = "https://talk8.example/robot/appAskRobot.do";
	//苏小云机器人数据上报
	private String chatTimelyYunXinRobotToServerRecord = "https://talk8.example/mobile/appIncr.do";
	//网络诊断
	private String chatTimelyYunXinUploadConnectionLogUrl = "https://talk8b.example/yunxinbusi-service-web/log/mobiExpLog.do";
	//聊天头像地址前缀
	private String chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://image.example/uimg/yunxin/yunxinImg/";

	/**
	 * Blacklist-check endpoint. Its getter getChatTimelyYunXinCustomerIsBlack keeps the field's
	 * name, which has no Url suffix.
	 */
	private String chatTimelyYunXinCustomerIsBlack = "https://talk8.example/mobile/getCustIsBlack.do";
	/**
	 * Base for product icons with no trailing slash, unlike the image prefixes above, so a path
	 * appended to it must start with its own separator. Every setUrlEnv branch keeps that form.
	 */
	private String chatTimelyYunXinRobotProductIconUrl = "https://image.example/b2c/catentries";

	/**
	 * Every setUrlEnv branch writes back the same value this field is declared with, so in this
	 * class it never changes across environments. Anything else that assigns the public field
	 * keeps its value until the next setServiceEnv.
	 */
	public String chatTimelyYunXinAddToken = "";
	//老接口
	public String chatTimelyOnlineQueryCrmOrderListUrlOld = "https://order.example/mobile/v1/onlineOrder/queryCrmOrderList.do";
	//获取订单列表
	public String chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8.example/yunxin-web/getOrderInfo/appOrderInfoList.do";
	//获取订单详情
	public String chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";
	//同步通讯录接口
	public String chatTimelyOnlineSyncContactUrl = "https://contacts.example/userContacts/getUserContactByCust.do";
	//通信录接口客户信息前缀
	public String chatTimelyYunXinCustIconUrl = "https://image.example/uimg/cmf/cust_headpic/";
	//添加用户至通讯录、更新用户至通讯录
	public String chatTimelyYunXinAddUserToContactUrl = "https://contacts.example/userContacts/addUserToContact.do";
	//订阅会话申述
	public String chatTimelyYunXinCmpSubmitUrl = "https://talk8b.example/yunxinbusi-service-web/complaint/submitCmp.do";
	//获取申述请求分类数据
	public String chatTimelyYunXinGetCmpTypeListUrl = "https://talk8b.example/yunxinbusi-service-web/complaint/typeList.do";
	//查询好友信息
	public String chatTimelyYunXinQueryContactInfoUrl = "https://talk8b.example/yunxinbusi-service-web/CustomerRelative/getFrd.do";
	//用户同步手机号，获取是否好友信息以及相关信息
	public String chatTimelyYunXinSyncPhoneNumContactInfoUrl = "https://talk8b.example/yunxinbusi-service-web/CustomerRelative/getFrdByMobi.do";
	//更新联系人备注信息
	public String chatTimelyYunXinUpdateContactRemarksUrl = "https://contacts.example/userContacts/updateContactInfo.do";
	//更新联系人静音设置
	public String chatTimelyYunXinUpdateContactMuteUrl = "https://contacts.example/userContacts/editUserContactTip.do";
	//更新联系人信息
	public String chatTimelyYunXinUpdateUserToContactUrl = "https://contacts.example/userContacts/updateUserToContact.do";
	//删除联系人
	private String chatTimelyYunXinDeleteContactUrl = "https://contacts.example/userContacts/updateContactByCust.do";
	//推送消息接口
	private String chatTimelyYunXinGeneralPushMessageUrl = "https://talk8msg.example/yunxinmsg-web/msg/generalPushV2Message.do";
	//添加好友时，判断用户是否已经存在
	private String chatTimelyYunXinExistsContactUrl = "https://contacts.example/userContacts/existsContacts.do";
	//星云启动接口
	public String chatTimelyYunXinStartUpUrl = "https://yxgather.example/device/startup.do";
	//编辑聊天室名称接口
	public String chatTimelyYunXinUpdateChatRoomNameUrl = "https://contacts.example/userChatRoom/editChatRoomName.do";
	//编辑聊天室群公告接口
	public String chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contacts.example/userChatRoom/editChatRoomNotice.do";
	//修改群聊备注名称
	public String chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contacts.example/userChatRoom/editChatRoomUserRemark.do";
	//修改群主
	public String chatTimelyYunXinTranChatRoomManagerUrl = "https://contacts.example/userChatRoom/tranChatRoomManager.do";
	//创建群组
	public String chatCreateGroupUrl = "https://contacts.example/userChatRoom/addChatRoomByCust.do";
	////同步我的群组列表
	public String chatTimelyYunXinSyncUserChatRoomUrl = "https://contacts.example/userChatRoom/getUserChatRoomByCust.do";
	//获取群信息
	public String chatTimelyYunXinGetUserChatRoomUrl = "https://contacts.example/userChatRoom/getChatRoomInfoUsers.do";
	//获取消息列表好友会话列表的接口
	public String chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl = "https://contacts.example/chatRoom/chatRoomList.do";
	//删除聊天记录
	public String chatTimelyYunXinDeleteChatRoomUrl = "https://contacts.example/userChatRoom/deleteChatRoom.do";
	//群主退群提示默认全部群解散
	public String chatTimelyYunXinAutoExitChatRoomUrl = "https://contacts.example/userChatRoom/autoExitChatRoom.do";
	//邀请好友入群
	public String chatTimelyYunXinAddChatRoomUserUrl = "https://contacts.example/userChatRoom/invitedChatRoomUserByCust.do";
	//用户删除聊天室
	public String chatTimelyYunXinRemoveChatRoomUserUrl = "https://contacts.example/userChatRoom/removeChatRoomUser.do";
	//同意进入群聊天室
	public String chatTimelyYunXinAgreeToChatRoomUrl = "https://contacts.example/userChatRoom/agreeToChatRoom.do";
	//拒绝好友入群
	public String chatTimelyYunXinUnDoChatRoomUserUrl = "https://contacts.example/userChatRoom/unDoChatRoomUser.do";
	//修改群静音
	public String chatTimelyYunXinMuteChatRoomUrl = "https://contacts.example/userChatRoom/editChatRoomTip.do";
	//生成二维码
	public String chatTimelyYunXinGenerateGroupQRCodeUrl = "https://contacts.example/userChatRoom/refreshChatRoomQr.do";
	//新签系统生成新二维码
	public String chatTimelyYunXinGenerateGroupNewsignUrl = "https://sign.example/sign-web/m/newsign/to/index.do";
	//扫描二维码加入聊天室
	public String chatTimelyYunXinScanGroupQRCodeUrl = "https://contacts.example/userChatRoom/scanQrChatRoomUser.do";
	//获取已读消息回执数
	public String chatTimelyYunXingetReadMsgVerUrl = "https://talk8msg.example/yunxinmsg-web/msg/getReadMsgVer.do";
	//同步通讯录，获取自己的联系信息
	public String chatTimelyYunXinGetMyInfoUrl = "https://contacts.example/userInfo/getMyInfo.do";
	//获取群内好友信息用于显示名片
	public String chatTimelyYunXinGetInfoByParUrl = "https://talk8b.example/yunxinbusi-service-web/CustomerRelative/getRoomCustInfo.do";
	/**
	 * Avatar upload endpoint. The field and its getter getChatTimelyYunXinUpLoadUserPic both lack
	 * the Url suffix the neighbouring fields carry.
	 */
	public String chatTimelyYunXinUpLoadUserPic = "https://contacts.example/userInfo/upLoadUserPic.do";
	/**
	 * Profile edit endpoint, returned by getChatTimelyYunXinEditUserInfo and reassigned in every
	 * setUrlEnv branch.
	 */
	public String chatTimelyYunXinEditUserInfo = "https://contacts.example/userInfo/editUserInfo.do";
	//获取初始化chatGroupIds
	public String chatTimelyYunXinGetChatRoomInfoByVersionsUrl = "https://contacts.example/chatRoom/getChatRoomInfoByVersions.do";
	//获取可阅读消息用户信息
	public String chatTimelyYunXinUserInfoEncryptUrl = "https://contacts.example/chatRoom/encrypt.do";
	//退出短会话群组
	public String chatTimelyYunXinExitRoomUrl = "https://contacts.example/chatRoom/exitRoom.do";
	//查询短会话群组是否存在
	public String existShortRoomByRangeUrl = "https://contacts.example/chatRoom/existShortRoomByRange.do";
	//退出短会话群组
	public String exitShortRoomByRangeUrl = "https://contacts.example/chatRoom/exitShortRoomByRange.do";
	//进入短会话群组
	public String accessRoomByRangeUrl = "https://contacts.example/chatRoom/accessShortRoomByRange.do";
	/**
	 * An 8-character merchant number. Keeping it a String preserves its leading zeros, which an
	 * int would drop.
	 */
	public String merchantNo = "00000000";//商家号

	//App退出
	public String chatTimelyYunXinLogoutUrl = "https://talk8a.example/yunxinauth-web/mobiLoginOut.do";
	//定制服务离线chat/turn.do
	public String chatTimelyYunXinAppToOfflineUrl = "https://talk8.example/chat/turn.do";
	//退出排队接口quit.do
	public String chatTimelyYunXinQuitLineUpUrl = "https://talk8.example/chat/quit.do";
	//订阅
	public String chatTimelyYunXinFollowSubscriptionUrl = "https://feed.example/yxfeed-web/v1/feed/follow.htm";
	//会话公告
	public String sessionAnnouncementUrl = "https://pess.example/pess-web/app/v1/getMsgAnnc.do";
	//无效终端推送
	public String postInvalidDevicePushTokenUrl = "https://yxgather.example/gather/device/removeDeviceV1.do";
	//取消订阅
	public String chatTimelyYunXinUnFollowSubscriptionUrl = "https://feed.example/yxfeed-web/v1/feed/unfollow.htm";
	//获取已订阅的会话分类
	public String chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feed.example/yxfeed-web/v1/feed/user/categories.htm";
	//推荐订阅的会话
	public String chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feed.example/yxfeed-web/v1/feed/recommend/categories.htm";
	//获取订阅分类消息
	public String chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feed.example/yxfeed-web/v1/feed/categoryInfo.htm";
	//查询更多消息
	public String chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feed.example/yxfeed-web/v1/feed/category/messages.htm";
	//获取订阅会话未读消息
	public String chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feed.example/yxfeed-web/v1/feed/category/first/messages.htm";
	//消费记录猜你想问api
	public String chatTimelyYunXinGetRecommendUrl = "https://talk8.example/yunxin-web/rest/app/single/getRecommend.do";
	//发送红包
	public String chatTimelyYunXinSendRedPacketUrl = "https://c.m.example/chatPut.html";
	//商品投影url
	public String chatTimelyYunXinCommodityProjectionUrl = "https://talk8.example/projection/getCommodityProjection.do";
	//会话接口设置url
	private String chatTimelyYunXinConfigPushUrl = "https://pess.example/pess-web/catalog/v1/categoryConfig.do";
	//设置免打扰时间
	private String chatTimelyYunXinSetNightDisturbTimeUrl = "https://pess.example/pess-web/catalog/v1/setNotDisturb.do";
	//开始视频聊天url
	public String chatTimelyYunXinGetVideoChannelUrl = "https://talk8b.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";
	//关闭视频聊天url
	public String chatTimelyYunXinCloseVideoChannelUrl = "https://talk8b.example/yunxinbusi-service-web/closeVideoChat.do";
	//请求联系我们地址
	public String chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8b.example/yunxinbusi-service-web/user/getStorGuidInfo.do";
	//联系我们漂浮按钮要素
	public String chatTimelyYunXinChannelNaviQueryUrl = "https://talk8.example/mobile/getNavServers.do";
	//联系我们列表
	public String chatTimelyYunXinGetChannelNavUrl = "https://talk8.example/mobile/getNavChannelList.do";
	//联系我们列表
	public String chatTimelyYunXinGetNewChannelNavUrl = "https://talk8.example/yunxin-web/mobile/getTemporaryNavPage.do";
	//新联系我们列表
	public String chatTimelyYunXinNewGetChannelNavUrl = "https://talk8.example/mobile/getNavInfoList.do";
	//查询客户的别名
	public String chatTimelyYunXinQueryCustNickNameUrl = "https://talk8b.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";
	//写入客户的备注信息
	public String chatTimelyYunXinInsertCustNickNameUrl = "https://talk8b.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";
	//查询营销楼层数据
	public String chatTimelyYunXinFloorInfoUrl = "https://pess.example/pess-web/subscribe/v1/getFloor.do";


    /**
     * Public subscription-button endpoint with a getter of matching name. Every setUrlEnv branch
     * replaces it, and since it is public the field can also be read directly.
     */
    public String chatTimelyYunXinGetSubscribeBtnUrl = "https://subscribe.example/pess-web/subscribe/v1/getSubscribeBtn.do";


    /**
     * First-page feed endpoint, returned by getChatTimelyYunXinGetFeedFirstPageUrl and set in each
     * setUrlEnv branch.
     */
    public String chatTimelyYunXinGetFeedFirstPageUrl = "https://subscribe.example/pess-web/subscribe/v1/getFeedFirstPage.do";


    /**
     * Endpoint for recording taps on local notifications, read by getLocalMessageClickUrl; every
     * setUrlEnv branch reassigns it.
     */
    public String localMessageClickUrl = "https://chat-push.example/yunxin-upns/eventTrack/v1/mcNotice.do";


    /**
     * Category directory endpoint. The switch-state endpoint below sits on the same service, and
     * every setUrlEnv branch moves both together.
     */
    public String chatTimelyYunXinGetCategoryDirUrl = "https://subscribe.example/pess-web/catalog/v1/getDir.do";


    public String chatTimelyYunXinGetCategoryDirSwitchUrl = "https://subscribe.example/pess-web/catalog/v1/getDirSwitchState.do";


    /**
     * Push-switch report endpoint, returned by getChatTimelyYunXinPushSwitchUrl and replaced per
     * environment in setUrlEnv.
     */
    public String chatTimelyYunXinPushSwitchUrl = "https://gather.example/device/pushSwitch.do";


    /**
     * The four chatLabel fields are read by getGjpUrl, getThhUrl, getJyjfUrl and getWxazUrl, whose
     * names drop the chatLabel prefix. Every setUrlEnv branch reassigns all four.
     */
    public String chatLabelGjpUrl = "https://aftersales.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";


    public String chatLabelThhUrl = "https://aftersales.example/wap/servicefusion/goReturnChangeList_1.do";


    public String chatLabelJyjfUrl = "https://aftersales.example/wap/adviceDispute/goAdvDisputeListPag_1.do";


    /**
     * Same path as chatLabelThhUrl with an added tabIndex query parameter. Each setUrlEnv branch
     * keeps that pairing, so in every environment the two share a path and differ only in the
     * query.
     */
    public String chatLabelWxazUrl = "https://aftersales.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";


    /**
     * 服务端查询在线降级接口
     */
    public String chatTimelyYunXinDowngradeUrl = "https://chat-auth.example/yunxinauth-web/pptl/switchcon.do";


    /**
     * Input-suggestion endpoint, read by getSmartAssociationQueryUrl. The ForYFB variant below
     * differs only in its last path segment, and both are set in every setUrlEnv branch.
     */
    private String smartAssociationQueryUrl = "https://chat.example/yunxin-web/robotGuidance/inputWordNew.do";


    private String smartAssociationQueryUrlForYFB = "https://chat.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";


    /**
     * Advertisement endpoint returned by getAdvertisementMsgInfoUrl and reassigned in each
     * setUrlEnv branch.
     */
    private String advertisementMsgInfoUrl = "https://chat.example/yunxin-web/app/getAdvertisementToMsgInfo.do";


    /**
     * 预约到店链接
     */
    public String SNMDAppointUrl = "https://store.example/sntk-web/vgo/appointmentStore.html";


    /**
     * 预约到店详情链接
     */
    public String SNMDAppointDetailUrl = "https://store.example/sntk-web/vgo/appointmentStore.html";


    /**
     * Returned by getChatTemplateUrl, whose name drops one Chat from the field name.
     */
    public String chatChatTemplateUrl = "https://chat.example/yunxin-web/app/queryChatTemplate.do";


    /** 导购主页链接，参数为导购id和渠道 */
    public String shopGuideHomePageUrl = "https://store.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";


    /**
     * Private channel business-info endpoint, returned by
     * getChatTimelyYunXinChannelBizInfoQueryUrl.
     */
    private String chatTimelyYunXinChannelBizInfoQueryUrl = "https://chat.example/rest/app/biz/bizInfo.do";


    /**
     * This endpoint and the New variant below are both kept, each with its own getter, and every
     * setUrlEnv branch assigns both.
     */
    private String chatTimelyYunXinGetCustChatInfoUrl = "https://chat.example/yunxin-web/mobile/getCustChatInfo.do";


    private String chatTimelyYunXinGetCustChatInfoNewUrl = "https://chat.example/yunxin-web/mobile/getCustChatInfoNew.do";


    /**
     * Channel-by-id endpoint, returned by getChatTimelyYunXinChannelInfoQueryByIDUrl and replaced
     * in every setUrlEnv branch.
     */
    private String chatTimelyYunXinChannelInfoQueryByIDUrl = "https://chat.example/rest/app/channel/get.do";


    private String chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://chat.example/rest/app/order/list.do";


    /**
     * Product search endpoint returned by getProductListUrl. The PRE, PREXG and PRD branches of
     * setUrlEnv assign it.
     */
    private String productListUrl = "https://chat.example/yunxin-web/rest/app/commodity/search.do";


    /**
     * Returned by getChatTimelyYunXinOrderDetailInfoQueryByOrderNumUr, whose name ends in Ur
     * rather than Url.
     */
    private String chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://chat.example/rest/app/order/detail.do";


    private String chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://chat.example/rest/app/channel/find.do";


    /**
     * Group conversation endpoints. This one and the three fields below are reassigned in every
     * setUrlEnv branch.
     */
    private String chatTimelyYunXinGetGroupConversationListUrl = "https://group.example/yxgroup-web/contacts/queryUserConversations.do";


    private String chatTimelyYunXinGetGroupConversationUrl = "https://group.example/yxgroup-web/contacts/queryUserConversationById.do";


    private String chatTimelyYunXinUpdateGroupNoteUrl = "https://group.example/yxgroup-web/group/modifyGroupNote.do";


    private String chatTimelyYunXinGetGroupMemberInfoUrl = "https://group.example/yxgroup-web/group/queryGroupMemberInfo.do";


    /**
     * Group-open endpoint, switched by setChatUrlEnv rather than setUrlEnv and read by
     * getUploadOpenGroupUrl.
     */
    private String uploadOpenGroupUrl = "https://group.example/yxgroup-web/group/openGroup.do";


    private String chatTimelyYunXinGetCustomLiveInfoUrl = "https://chat.example/yunxin-web/storelive/getInfo.do";


    /**
     * Night-disturb compensation endpoint, a separate path from the one that sets the
     * do-not-disturb time. getChatTimelyYunXinUploadNightDisturbInfoUrl returns it.
     */
    private String chatTimelyYunXinUploadNightDisturbInfoUrl = "https://subscribe.example/pess-web/catalog/v1/setNotDisturbCompensation.do";


    /**
     * Feed-page, QR-code and feed-follow endpoints. These three public fields are reassigned
     * together in every setUrlEnv branch.
     */
    public String chatTimelyYunXinGetSubscribeBtnNewUrl = "https://subscribe.example/pess-web/subscribe/v1/getFeedEachPage.do";


    public String chatTimelyYunXinGetSubscribeQRCodeUrl = "https://subscribe.example/pess-web/subscribe/v1/getQuickResponseCode.do";


    public String chatTimelyYunXinFeedFollowUrl = "https://subscribe.example/pess-web/feed/v1/feedFollow.do";


    /**
     * Identity, token-refresh and logout endpoints of the authentication service. This field and
     * the two below are replaced together in each setUrlEnv branch.
     */
    public String chatTimelyYunXinCustomerIdentityUrl = "https://chat-auth.example/yunxinauth-web/auth/customerIdentity.htm";


    public String chatTimelyYunXinCustomerIdentityRefreshUrl = "https://chat-auth.example/yunxinauth-web/auth/refresh.do";


    public String chatTimelyYunXinNewLogoutUrl = "https://chat-auth.example/yunxinauth-web/auth/seatQuit.do";


    /**
     * Private contact-detail endpoint, returned by getChatTimelyYunXinGetYWQContactInfoUrl; every
     * setUrlEnv branch replaces it.
     */
    private String chatTimelyYunXinGetYWQContactInfoUrl = "https://chat-busi.example/yunxinbusi-service-web/user/CustomerRelative/getCustomerInfo.do";


    /**
     * Unlike the other endpoints it ends in a slash rather than a resource name. Every setUrlEnv
     * branch keeps that trailing slash.
     */
    private String chatTimelyYunXinGetSwitchInfoUrl = "https://chat-auth.example/yunxinauth-web/auth/switch/";


    /**
     * Appeal endpoint, returned by getAppealUrl and replaced in each setUrlEnv branch.
     */
    public String appealUrl = "https://chat.example/yunxin-web/rest/user/appeal.do";


    /**
     * Page address carrying a fragment after the hash. ruleUrl below shares the same page and
     * differs only in the fragment, and every setUrlEnv branch writes both together.
     */
    public String noticeUrl = "https://union.example/union-assets/web/common/index.html#/notice";


    public String ruleUrl = "https://union.example/union-assets/web/common/index.html#/rule";


    /**
     * From here to receiveGroupCoupon the public group fields are switched by setChatUrlEnv, not
     * setUrlEnv, and most are read through getters placed just after setUrlEnv.
     */
    public String groupQRCodeUrl = "https://group.example/yxgroup-web/group/queryGroupQR.do";


    public String verifyGroupQRCodeUrl = "https://group.example/yxgroup-web/group/validGroupQR.do";


    public String joinGroupUrl = "https://group.example/yxgroup-web/group/joinGroup.do";


    public String groupImageChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupImage.do";


    public String groupNickNameChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupName.do";


    /**
     * Read by getCouponListUrl; this getter and the two after it drop the group prefix of their
     * fields.
     */
    public String groupCouponListUrl = "https://group.example/yxgroup-web/group/queryCouponListByGroup.do";


    public String groupCouponDetailUrl = "https://group.example/yxgroup-web/group/queryCouponDetail.do";


    public String groupCouponGetUrl = "https://group.example/yxgroup-web/group/receiveCouponChallenge.do";


    /* 通过红包邀请入群，领取有礼*/
    public String enterGroupWithGiftUrl = "https://group.example/yxgroup-web/group/receiveAddGroupGift.do";


    /**
     * Verification-code endpoint, read by getSmsCodeUrl and switched in every branch of
     * setChatUrlEnv.
     */
    public String smsCodeGetUrl = "https://coupon.example/sms/getSmsCode.do";


    public String groupSendCouponRecordUrl = "https://group.example/yxgroup-web/group/successReceiveShopCoupon.do";


    /**
     * Site root ending in a slash, read by getGroupNoticeJumpIP. Every branch of setChatUrlEnv
     * replaces it with a value that also ends in a slash.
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
     * Returns null until setServiceEnv has run, because env has no initializer and is assigned
     * only at the start of setUrlEnv. A call with a null argument stores null here before the
     * exception.
     */
    public Env getEnv() {
        return env;
    }


    /**
     * Like every getter in this class it returns the field's current value and does no lookup or
     * null check. Its result changes only when a setServiceEnv call assigns the field, or when
     * code writes a public field directly.
     */
    public String getChatTimelyOnLineUploadImgUrl() {
        return chatTimelyOnLineUploadImgUrl;
    }



    /**
     * Returns the field chatTimeluOnlineUploadMediaUrl; the getter corrects the field's spelling,
     * so the two names do not match.
     */
    public String getChatTimelyOnLineUploadMediaUrl() {
        return chatTimeluOnlineUploadMediaUrl;
    }


    /**
     * Login endpoint for the environment last chosen on this object.
     */
    public String getChatTimelyYunXinAuth() {
        return chatTimelyYunXinAuth;
    }


    /**
     * Instance method reading a static field. Every instance returns the same host, the one
     * written by the latest setServiceEnv call on any instance.
     */
    public String getChatTimelyConnectHost() {
        return chatTimelyConnectHost;
    }


    /**
     * Returns the static primary port, which is 80 in every environment because each setUrlEnv
     * branch writes 80.
     */
    public int getChatTimelyConnectPort() {
        return chatTimelyConnectPort;
    }


    /**
     * Returns 6700 before and after any switch, the value every setUrlEnv branch writes into the
     * static backup port.
     */
    public int getChatTimelyConnectPortBak() {
        return chatTimelyConnectPortBak;
    }


    /**
     * Channel-info endpoint; the New variant in the next getter comes from a separate field on its
     * own service.
     */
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


    /**
     * Queue-entry endpoint, reassigned in every setUrlEnv branch.
     */
    public String getChatTimelyYunXinAppToQueueUrl() {
        return chatTimelyYunXinAppToQueueUrl;
    }



    /**
     * This endpoint currently shares its path with the customer-service status field, but the two
     * are separate fields, so changing one leaves the other as it is.
     */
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
     * Returns chatTimelyYunXinBusyTemplateUrl; the word Manager in the getter name has no
     * counterpart in the field name.
     */
    public String getChatTimelyYunXinBusyTemplateManagerUrl() {
        return chatTimelyYunXinBusyTemplateUrl;
    }


    public String getChatTimelyYunXinRobotGuidanceUrl() {
        return chatTimelyYunXinRobotGuidanceUrl;
    }


    /**
     * Group-info endpoint, which setUrlEnv switches on this instance only.
     */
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


    /**
     * Lower-case c in the name; callers must use exactly getcheckGroupMemberUpdateUrl.
     */
    public String getcheckGroupMemberUpdateUrl() {
        return checkGroupMemberUpdateUrl;
    }


    /**
     * Its environment value comes from setChatUrlEnv, the second step of setServiceEnv.
     */
    public String getGroupSwitchUrl() {
        return groupSwitchUrl;
    }


    public String getQuitGroupUrl() {
        return quitGroupUrl;
    }


    public String getChatTimelyYunXinAppToOffQueueUrl() {
        return chatTimelyYunXinAppToOffQueueUrl;
    }


    /**
     * Push-category endpoint for the environment last selected on this object.
     */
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


    /**
     * Starts with a lower-case chat after get, unlike the neighbouring getters; the field name
     * matches the rest.
     */
    public String getchatTimelyYunXinUploadConnectionLogUrl() {
        return chatTimelyYunXinUploadConnectionLogUrl;
    }


    /**
     * Older order-list endpoint. The next getter returns a separate field for the newer list, and
     * setUrlEnv sets both in every branch.
     */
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

    /**
     * Returns the standard suggestion endpoint; the ForYFB getter below returns its sibling field.
     */
    public String getSmartAssociationQueryUrl() {
        return smartAssociationQueryUrl;
    }


    public String getSmartAssociationQueryUrlForYFB() {
        return smartAssociationQueryUrlForYFB;
    }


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


    /**
     * Returns chatTimelyYunXinStartUpUrl, which is not the same field as chatDeviceInfoStartUpUrl
     * returned by the next getter.
     */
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
     * Returns chatCreateGroupUrl; the getter name repeats Url twice.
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
     * The getter name omits the Url suffix of the field it returns,
     * chatTimelyYunXinGetUserUnReadMsgChatRoomListUrl.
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


    public String getChatTimelyYunXingetReadMsgVerUrl() {
        return chatTimelyYunXingetReadMsgVerUrl;
    }


    /**
     * Returns chatTimelyYunXinGetMyInfoUrl; the getter name leaves out the Get in the field name.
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


    /**
     * The three short-room getters here return fields that every setUrlEnv branch reassigns as a
     * group.
     */
    public String getExistShortRoomByRangeUrl() {
        return existShortRoomByRangeUrl;
    }


    public String getExitShortRoomByRangeUrl() {
        return exitShortRoomByRangeUrl;
    }


    public String getAccessRoomByRangeUrl() {
        return accessRoomByRangeUrl;
    }


    /**
     * Every setUrlEnv branch replaces merchantNo, so before setServiceEnv this returns the
     * declared value.
     */
    public String getMerchantNo() {
        return merchantNo;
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


    /**
     * Follow endpoint. The unfollow and category getters below read fields that each setUrlEnv
     * branch moves to the same feed service.
     */
    public String getChatTimelyYunXinFollowSubscriptionUrl() {
        return chatTimelyYunXinFollowSubscriptionUrl;
    }


    /**
     * Session announcement endpoint, reassigned in all four setUrlEnv branches.
     */
    public String getSessionAnnouncementUrl() {
        return sessionAnnouncementUrl;
    }


    /**
     * Endpoint for reporting unusable push tokens; every setUrlEnv branch replaces it.
     */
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


    /**
     * Red-packet page endpoint. It is public, so a direct write to the field changes what this
     * returns until the next setServiceEnv.
     */
    public String getChatTimelyYunXinSendRedPacketUrl() {
        return chatTimelyYunXinSendRedPacketUrl;
    }


    public String getChatTimelyYunXinCommodityProjectionUrl() {
        return chatTimelyYunXinCommodityProjectionUrl;
    }


    /**
     * Returns a private field, so unlike the public endpoints it can change only through
     * setServiceEnv.
     */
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


    /**
     * Navigation endpoints. This getter and the three that follow return four distinct fields.
     */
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
     * The four label getters here drop the chatLabel prefix of the fields they return.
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


    /**
     * Returns the Thh path plus a tabIndex query parameter.
     */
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
     * Returns chatChatTemplateUrl, with one Chat fewer in the getter name.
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
     * The name ends in Ur, missing the final l, while the field ends in Url.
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
     * Static getter for a static field, so it can be called without an instance. It still reflects
     * the last setServiceEnv on any instance.
     */
    public static String getYunXinImageViewUrl() {
        return yunXinImageViewUrl;
    }


    public String getChatTimelyYunXinUploadNightDisturbInfoUrl() {
        return chatTimelyYunXinUploadNightDisturbInfoUrl;
    }


    /**
     * Static getter returning yxFestivalBgRes; the getter name says BgUrl while the field says
     * BgRes.
     */
    public static String getYxFestivalBgUrl() {
        return yxFestivalBgRes;
    }

    /**
     * Static getter; before any setServiceEnv call it returns the declared value.
     */
    public static String getRedPacketRainUrl() {
        return redPacketRainUrl;
    }

    /**
     * Instance getter returning a static field, so the result is the same from every instance.
     */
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
        // feedbackTypeListUrl is static, so this instance getter returns the shared value.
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


    /**
     * The name repeats Url; the field is uringLogisticsUrl.
     */
    public String getUringLogisticsUrlUrl(){
        return uringLogisticsUrl;
    }



    public String getFindChannelUrl() {
        return findChannelUrl;
    }


    /**
     * Returns the static cardConfirmUrl, which every setUrlEnv branch replaces.
     */
    public String getCardConfirmUrl() {
        return cardConfirmUrl;
    }



    /**
     * The getters from here to getChatTimelyYunXinGetAllSwitchUrl return static fields, so their
     * results are shared across instances.
     */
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


    /**
     * The getter name repeats the field name exactly, without a Url suffix.
     */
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


    /**
     * Returns a value ending in a slash.
     */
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
     * Switching entry point. A null env is stored in the env field, after which the first equals
     * call in setUrlEnv throws NullPointerException, so no URL changes and the later steps never
     * run. Calling it again with another Env overwrites every field the new branches assign; any
     * other field keeps the value from the earlier environment.
     */
    protected void setServiceEnv(Env env) {
        // Must run first because it is the only place that stores env, which getEnv returns.
        setUrlEnv(env);
        // Writes only group, coupon and raffle fields that setUrlEnv never touches, so running it
        // after setUrlEnv cannot undo any URL that setUrlEnv wrote.
        setChatUrlEnv(env);
        // Called last, with the same Env, once both URL steps have finished.
        YunxinChannelConfig.init(env);
    }


    /**
     * Four mutually exclusive branches, one per Env constant, each assigning its environment's
     * hosts. The static fields it writes are shared by all instances, while instance fields change
     * only on this object.
     */
    private void setUrlEnv(Env env) {

        // Stored before any test so that getEnv matches the argument; with a null argument this
        // line runs and the next line throws.
        this.env = env;
        // Enum equals compares identity, so the fully qualified YunxinEnvConfig.Env.SIT and the
        // plain Env.PRE in later tests refer to the same kind of constants.
        if (env.equals(YunxinEnvConfig.Env.SIT)) {

            // SIT chat-session and upload endpoints. These private fields change only on this
            // instance.
            chatTimelyOnlineUrl = "https://talk8sit.retail-test.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8msgsit.retail-test.example/yunxin-web/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msgsit.retail-test.example/yunxin-web/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msgsit.retail-test.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8sit.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8sit.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8sit.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8asit.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // SIT static connection hosts; the first backup repeats the primary host.
            chatTimelyConnectHost = "talk8csit.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8csit.retail-test.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            // Same port pair as the declarations and the other branches.
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // SIT channel, order and robot endpoints, all on test hosts.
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
            chatTimelyYunXinEvaluationUrl = "https://talk8sit.retail-test.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            // SIT group endpoints; groupSwitchUrl is absent here because setChatUrlEnv sets it.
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

            // Queue and customer-info endpoints on the SIT chat host.
            chatTimelyYunXinAppToOffQueueUrl = "https://talk8sit.retail-test.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8sit.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            // Subscription, session-close and transfer endpoints for SIT.
            chatTimelyYunXinSubscriptionListQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8bsit.service.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8sit.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobot = "https://talk8sit.retail-test.example/robot/appAskRobot.do";//机器人问询
            chatTimelyYunXinRobotProductIconUrl = "https://uimgpre.retail-test-cdn.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            // Writes back the value the field is declared with, as in every branch.
            chatTimelyYunXinAddToken = "";


            // SIT order endpoints; the old and new list fields are both set so that either getter
            // matches this environment.
            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://ordersit.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表
            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8sit.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8sit.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            // SIT contact-sync endpoint on the contacts host, returned by
            // getChatTimelyOnlineSyncContactUrl.
            chatTimelyOnlineSyncContactUrl = "https://contactssit.retail-test.example/userContacts/getUserContactByCust.do";//同步个人通讯录

            chatTimelyYunXinCustIconUrl = "https://uimgpre.retail-test.example/uimg/cmf/cust_headpic/";//头像
            sessionAnnouncementUrl = "https://pess.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgathersit.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；

            // SIT contact-management endpoints.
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
            // Both startup fields are set to paths on the same SIT gather host.
            chatTimelyYunXinStartUpUrl = "https://yxgathersit.retail-test.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgathersit.retail-test.example/gather/device/startup.do";//设备信息上报
            // SIT chat-room endpoints on the contacts host.
            chatTimelyYunXinUpdateChatRoomNameUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomName.do";//修改群聊名称
            chatTimelyYunXinUpdateChatRoomNoticeUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomNotice.do";//修改群聊公告
            chatTimelyYunXinUpdateChatRoomUserRemarkUrl = "https://contactssit.retail-test.example/userChatRoom/editChatRoomUserRemark.do";//修改群聊备注
            chatTimelyYunXinTranChatRoomManagerUrl = "https://contactssit.retail-test.example/userChatRoom/tranChatRoomManager.do";//转移群主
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
            // Short-room endpoints for SIT; these three fields are read by the three short-room
            // getters.
            existShortRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            // Replaces the declared merchantNo; getMerchantNo returns this from here on.
            merchantNo = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8asit.retail-test.example/yunxinauth-web/mobiLoginOut.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8sit.retail-test.example/chat/quit.do";
            // SIT feed subscription endpoints; all seven are on one feed host.
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            // Recommendation, red-packet, projection and do-not-disturb endpoints for SIT.
            chatTimelyYunXinGetRecommendUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8sit.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pess.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pess.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            // SIT navigation endpoints; all four navigation fields are set.
            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8sit.retail-test.example/mobile/getNavServers.do";//新渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8sit.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8sit.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8bsit.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            chatTimelyYunXinFloorInfoUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            // SIT subscription-button and first-page feed endpoints.
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            // SIT local-notification, directory and push-switch endpoints.
            localMessageClickUrl = "https://upnssit.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pess.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgathersit.retail-test.example/device/pushSwitch.do";//上报push开关状态

            // SIT label endpoints; the Wxaz entry keeps the Thh path plus its query parameter.
            chatLabelGjpUrl = "https://asssssit.retail-test.example/assss-web/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://asssssit.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://asssssit.retail-test.example/assss-web/wap/adviceDispute/goAdvDisputeListPag_1.do";
            chatLabelWxazUrl = "https://asssssit.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            // SIT downgrade-check endpoint on the auth host.
            chatTimelyYunXinDowngradeUrl = "https://talk8asit.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限接口


            // SIT suggestion and advertisement endpoints.
            smartAssociationQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8sit.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            // SIT store-appointment pages; the detail page here uses its own page name, unlike the
            // shared declared value.
            SNMDAppointUrl = "https://sntksit.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntksit.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8sit.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            // Keeps both format placeholders, so callers formatting this string need the same two
            // arguments in every environment.
            shopGuideHomePageUrl = "https://sntksit.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            // SIT biz-info, chat-info, order and channel-by-order endpoints.
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8sit.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//新获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            // SIT group conversation, note and member-info endpoints.
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgsit.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgsit.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8sit.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            // Static image prefix, still ending in a slash.
            yunXinImageViewUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            // Static festival, red-packet and cancel-subscribe fields, shared with every instance.
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pess.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgsit.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pess.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            cancelOrderSubmitUrl = "https://asssssit.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopmsit.retail-test.example/brdIndex/";
            // SIT feed page, QR-code and follow endpoints.
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pess.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            // SIT group activity, share and raffle endpoints, read by the getters at the end of
            // the class.
            queryLiveTabUrl = "https://yxgsit.retail-test.example/group/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgsit.retail-test.example/group/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgsit.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            // Static feedback endpoints for SIT.
            feedbackTypeListUrl = "https://ueipsit.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueipsit.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueipsit.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueipsit.retail-test.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueipsit.retail-test.example/h5/index.html#/goodAdvice";

            // Static securities, logistics and card-confirm fields for SIT.
            commoditySecuritiesUrl = "https://talk8sit.admin.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8sit.admin.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://asssssit.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息
            cardConfirmUrl = "https://talk8sit.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传

            // Static subscription-page fields for SIT.
            chatTimelyYunXinMyGroupListQueryUrl = "https://pess.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pess.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            ajaxCreateDuplicatTask = "https://asssssit.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            // SIT identity, refresh and logout endpoints.
            chatTimelyYunXinCustomerIdentityUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/seatQuit.do";

            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            // Keeps the trailing slash of the switch-info prefix.
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8asit.retail-test.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8sit.retail-test.example/yunxin-web/rest/user/appeal.do";

            // Notice and rule pages share one page and differ only in the fragment.
            noticeUrl ="http://unionsit.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionsit.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PRE)) {
            //pre
            chatTimelyOnlineUrl = "https://talk8pre.retail-test.example/yunxin-web/visitor/chat";
            // PRE message endpoints; the chat-session field is assigned on the line just above.
            chatTimelyOnlinePersisConnUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msgpre.retail-test.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8pre.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8pre.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8pre.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8apre.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // PRE static hosts; the first backup repeats the primary host.
            chatTimelyConnectHost = "talk8cpre.service.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8cpre.service.retail-test.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            // Same port pair again.
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // PRE channel, order and robot endpoints.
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
            // PRE group endpoints; groupSwitchUrl is left to setChatUrlEnv.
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
            // PRE robot and robot-record endpoints.
            chatTimelyYunXinRobot = "https://talk8pre.retail-test.example/robot/appAskRobot.do";
            chatTimelyYunXinRobotToServerRecord = "https://talk8pre.retail-test.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8pre.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            // PRE subscription, session-close and transfer endpoints.
            chatTimelyYunXinSubscriptionListQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            // PRE session-announcement and push-token report endpoints.
            sessionAnnouncementUrl = "https://pessxzpre.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgatherpre.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；

            chatTimelyYunXinCustomerIsBlack = "https://talk8pre.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://uimgpre.retail-test.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            // Same value as the declaration.
            chatTimelyYunXinAddToken = "";

            // PRE order endpoints, old and new.
            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://orderpre.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8pre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8pre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            chatTimelyOnlineSyncContactUrl = "https://contactspre.retail-test.example/userContacts/getUserContactByCust.do";//同步个人通讯录
            chatTimelyYunXinCustIconUrl = "https://uimgpre.retail-test.example/uimg/cmf/cust_headpic/";//头像
            // PRE contact-management endpoints.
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
            // Both PRE startup fields point at the same gather host.
            chatTimelyYunXinStartUpUrl = "https://yxgatherpre.retail-test.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgatherpre.retail-test.example/gather/device/startup.do";//设备信息上报
            // PRE chat-room endpoints.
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
            // Short-room endpoints for PRE.
            existShortRoomByRangeUrl="https://contactssit.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactspre.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            // PRE replacement for merchantNo.
            merchantNo = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8apre.retail-test.example/yunxinauth-web/mobiLoginOut.do";

            // PRE offline and quit-queue endpoints.
            chatTimelyYunXinAppToOfflineUrl = "https://talk8pre.retail-test.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8pre.retail-test.example/chat/quit.do";
            // PRE feed subscription endpoints.
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedpre.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            // PRE recommendation, red-packet, projection and do-not-disturb endpoints.
            chatTimelyYunXinGetRecommendUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8pre.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            // PRE navigation endpoints.
            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8pre.retail-test.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8pre.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8pre.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            // PRE floor, subscription-button and first-page feed endpoints.
            chatTimelyYunXinFloorInfoUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            // PRE notification-click, directory and push-switch endpoints.
            localMessageClickUrl = "https://upnspre.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgatherpre.retail-test.example/device/pushSwitch.do";//上报push开关状态

            // PRE label endpoints, with the Wxaz and Thh paths paired.
            chatLabelGjpUrl = "https://asssspre.retail-test.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://asssspre.retail-test.example/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://asssspre.retail-test.example/wap/adviceDispute/goAdvDisputeListPag_1.do";
            chatLabelWxazUrl = "https://asssspre.retail-test.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            // PRE downgrade, suggestion and advertisement endpoints.
            chatTimelyYunXinDowngradeUrl = "https://talk8apre.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限降级接口
            smartAssociationQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8pre.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            // PRE appointment pages and the shop-guide format string, which keeps both
            // placeholders.
            SNMDAppointUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8pre.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            shopGuideHomePageUrl = "https://sntkxzpre.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            // PRE biz-info, chat-info and order endpoints.
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8pre.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8pre.retail-test.example/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            // PRE group conversation endpoints.
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8pre.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            // Static image prefix with a trailing slash.
            yunXinImageViewUrl = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            // PRE night-disturb compensation endpoint and the static festival, red-packet and
            // cancel-subscribe fields.
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgpre.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pessxzpre.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            // Sets the product search endpoint for PRE.
            productListUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            // Static order-cancel and page-prefix fields for PRE.
            cancelOrderSubmitUrl = "https://asssspre.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopmpre.retail-test.example/brdIndex/";
            // PRE feed page, QR-code and follow endpoints.
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pessxzpre.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            // PRE group activity, share and raffle endpoints.
            queryLiveTabUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgpre.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            // Static feedback endpoints for PRE.
            feedbackTypeListUrl = "https://ueippre.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueippre.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueippre.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueippre.retail-test.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueippre.retail-test.example/h5/index.html#/goodAdvice";

            // Static securities and logistics fields for PRE.
            commoditySecuritiesUrl = "https://talk8pre.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8pre.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://asssspre.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息

            // Static channel-lookup field for PRE.
            findChannelUrl = "https://talk8pre.retail-test.example/rest/app/channel/findChannel.do";//查询频道信息

            // Static card-confirm and subscription-page fields for PRE.
            cardConfirmUrl = "https://talk8pre.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传
            chatTimelyYunXinMyGroupListQueryUrl = "https://pessxzpre.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pessxzpre.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            // Static switch endpoint for PRE.
            chatTimelyYunXinGetAllSwitchUrl = "https://pessxzpre.retail-test.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            // Static after-sales task field for PRE.
            ajaxCreateDuplicatTask = "https://asssspre.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            // PRE auth endpoints.
            chatTimelyYunXinCustomerIdentityUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8bpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            // PRE switch-info prefix with its trailing slash, and the appeal endpoint.
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8apre.retail-test.example/yunxinauth-web/auth/switch/";
            appealUrl = "https://talk8pre.retail-test.example/yunxin-web/rest/user/appeal.do";

            // PRE notice and rule pages, sharing one page.
            noticeUrl ="http://unionpre.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionpre.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PREXG)) {
            // PREXG chat-session and message endpoints.
            chatTimelyOnlineUrl = "https://talk8xgpre.retail-test.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8xgmsgpre.retail-test-cdn.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8xgpre.retail-test.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8xgpre.retail-test.example/switch.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8xgpre.retail-test.example/yunxin-web/file/appUpload.do";
            chatTimelyYunXinAuth = "https://talk8xgapre.retail-test.example/yunxinauth-web/pptl/mobileLogin.do";

            // In PREXG all five static host fields receive the same host.
            chatTimelyConnectHost = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak1 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak2 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak3 = "talk8xgc.retail-test.example";
            chatTimelyConnectHostBak4 = "talk8xgc.retail-test.example";
            // Same port pair as elsewhere.
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // PREXG channel endpoints.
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
            // PREXG group endpoints.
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
            // PREXG announcement and push-token endpoints, placed among the group fields here.
            sessionAnnouncementUrl = "https://pessxgpre.retail-test.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgatherprexg.retail-test.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；
            // PREXG robot and customer-info endpoints.
            chatTimelyYunXinAppToOffQueueUrl = "https://talk8xgpre.retail-test.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinRobot = "https://talk8xgpre.retail-test.example/robot/appAskRobot.do";
            chatTimelyYunXinRobotToServerRecord = "https://talk8xgpre.retail-test.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8xgpre.retail-test.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/getBackLabelList.do";


            // PREXG subscription, close, transfer and robot-guidance endpoints.
            chatTimelyYunXinSubscriptionListQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinRobotOrderListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/getOrderPageBean.do";
            chatTimelyYunXinSxyProductListQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/productList.do";
            chatTimelyYunXinQueryOrderInfoUrl = "https://talk8xgbpre.retail.example/yunxinbusi-service-web/orderinfo/queryOrderInfo.do";
            chatTimelyYunXinRobotCommandQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/robotCommand.do";
            // PREXG image prefix, blacklist and push-category endpoints.
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8xgpre.retail-test.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://uimgxgpre.retail-test.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/log/mobiExpLog.do";
            // Same value as the declaration.
            chatTimelyYunXinAddToken = "";

            // PREXG order endpoints.
            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://orderprexg.retail-test.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8xgpre.retail-test.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            // PREXG contact endpoints.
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
            // Both PREXG startup fields point at one gather host.
            chatTimelyYunXinStartUpUrl = "https://yxgatherprexg.retail-test.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgatherprexg.retail-test.example/gather/device/startup.do";//设备信息上报
            // PREXG chat-room endpoints.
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
            // Short-room endpoints for PREXG.
            existShortRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contactsxgpre.retail-test.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            // PREXG replacement for merchantNo.
            merchantNo = "<TEST_MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/mobiLoginOut.do";

            // PREXG offline and quit-queue endpoints.
            chatTimelyYunXinAppToOfflineUrl = "https://talk8xgpre.retail-test.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8xgpre.retail-test.example/chat/quit.do";
            // PREXG feed endpoints.
            chatTimelyYunXinFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feedxg.retail-test.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            // PREXG recommendation, red-packet, projection and do-not-disturb endpoints.
            chatTimelyYunXinGetRecommendUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://cprexg.m.retail-test.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8xgpre.retail-test.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            // PREXG navigation endpoints.
            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8xgpre.retail-test.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8xgpre.retail-test.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8xgpre.retail-test.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            // PREXG floor, subscription-button and first-page feed endpoints.
            chatTimelyYunXinFloorInfoUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            // PREXG notification-click, directory and push-switch endpoints.
            localMessageClickUrl = "https://upnsxgpre.retail-test.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgatherprexg.retail-test.example/device/pushSwitch.do";//上报push开关状态

            // PREXG label endpoints, keeping the Wxaz pairing.
            chatLabelGjpUrl = "https://assssprexg.retail-test.example/assss-web/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://assssprexg.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://assssprexg.retail-test.example/assss-web/wap/adviceDispute/goAdvDisputeListPag_1.do";
            chatLabelWxazUrl = "https://assssprexg.retail-test.example/assss-web/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            // PREXG downgrade, suggestion and advertisement endpoints.
            chatTimelyYunXinDowngradeUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/pptl/switchcon.do";//权限降级接口
            smartAssociationQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8xgpre.retail-test.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            // PREXG appointment pages and the two-placeholder shop-guide format.
            SNMDAppointUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8xgpre.retail-test.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            shopGuideHomePageUrl = "https://sntkpre.retail-test.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            // PREXG biz-info, chat-info and order endpoints.
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8xgpre.retail-test.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            // PREXG group conversation endpoints.
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8xgpre.retail-test.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            // Static prefix with a trailing slash.
            yunXinImageViewUrl = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg/";//头像访问地址
            // PREXG night-disturb compensation endpoint and the static festival, red-packet and
            // cancel-subscribe fields.
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://uimgxgpre.retail-test.example/uimg/yunxin/yunxinImg";
            redPacketRainUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pessxgpre.retail-test.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            // Product search endpoint for PREXG.
            productListUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            // Static order-cancel and page-prefix fields for PREXG.
            cancelOrderSubmitUrl = "https://assssprexg.retail-test.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shopxgmpre.retail-test.example/brdIndex/";
            // PREXG feed page, QR-code and follow endpoints.
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pessxgpre.retail-test.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            // PREXG group activity and raffle endpoints.
            queryLiveTabUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgxgpre.retail-test.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            // Static feedback endpoints for PREXG.
            feedbackTypeListUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/getDropDownBox.do";
            feedbackUploadImageUrl = "https://ueipprexg.retail-test.example/web/img/uploadImg.do";
            feedbackSubmitUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/save.do";
            feedbackListUrl = "https://ueipprexg.retail-test.example/problem/problemInfo/list.do";
            feedbackGoodAdviceUrl = "https://ueipprxg.retail-test.example/h5/index.html#/goodAdvice";

            // Static securities, logistics and channel-lookup fields for PREXG.
            commoditySecuritiesUrl = "https://talk8prexg.admin.retail-test.example/yunxin-web/securities/getCommodityStock.do";//品牌商品股票信息
            individualSecuritiesUrl = "https://talk8prexg.admin.retail-test.example/yunxin-web/securities/getIndividualSecurities.do";//个人商品股票信息
            uringLogisticsUrl = "https://assssprexg.retail-test.example/assss-web/robotService/uringLogistics.do";//配送员详细信息

            findChannelUrl = "https://talk8pre.retail-test.example/rest/app/channel/findChannel.do";//查询频道信息

            // Static card-confirm, subscription-page, switch and task fields for PREXG.
            cardConfirmUrl = "https://talk8xgpre.retail-test.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//延迟到货上传
            chatTimelyYunXinMyGroupListQueryUrl = "https://pessxgpre.retail-test.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pessxgpre.retail-test.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            chatTimelyYunXinGetAllSwitchUrl = "https://pessxgpre.retail-test.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            ajaxCreateDuplicatTask = "https://assssprexg.retail-test.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            // PREXG auth endpoints and the switch-info prefix.
            chatTimelyYunXinCustomerIdentityUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8xgapre.retail-test.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8xgbpre.retail-test.example/yunxinbusi-service-web/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8xgpre.retail-test.example/yunxinauth-web/auth/switch/";
            // PREXG appeal endpoint.
            appealUrl = "https://talk8xgpre.retail-test.example/yunxin-web/rest/user/appeal.do";

            // PREXG notice and rule pages.
            noticeUrl ="http://unionxgpre.retail-test.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="http://unionxgpre.retail-test.example/union-assets/web/common/index.html#/rule";//联盟规则

        } else if (env.equals(Env.PRD)) {

            // PRD chat-session, message and upload endpoints.
            chatTimelyOnlineUrl = "https://talk8.retail.example/yunxin-web/visitor/chat";
            chatTimelyOnlinePersisConnUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/comet.do";
            chatTimelyOnlinGetMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/msg.do";
            chatTimelyOnlinSendMsgUrl = "https://talk8msg.retail-cdn.example/yunxinmsg-web/msg/send.do";
            chatTimelyOnLineUploadImgUrl = "https://talk8.retail.example/yunxin-web/file/mupload.do";
            chatTimeluOnlineUploadMediaUrl = "https://talk8.retail.example/yunxin-web/file/appUpload.do";
            chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8.retail.example/switch.do";
            chatTimelyYunXinAuth = "https://talk8a.retail.example/yunxinauth-web/pptl/mobileLogin.do";

            // PRD static hosts; here the first backup differs from the primary.
            chatTimelyConnectHost = "talk8ca.retail.example";
            chatTimelyConnectHostBak1 = "talk8cabak.retail.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            // Same port pair as the other branches.
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // PRD channel, order and robot endpoints.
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
            // PRD announcement and push-token endpoints.
            sessionAnnouncementUrl = "https://pess.retail.example/pess-web/app/v1/getMsgAnnc.do";//会话公告
            postInvalidDevicePushTokenUrl = "https://yxgather.retail.example/gather/device/removeDeviceV1.do";//上报推送时无效device push token；
            // PRD queue, manager and template endpoints.
            chatTimelyYunXinAppToQueueUrl = "https://talk8.retail.example/yunxin-web/chat/appToQueue.do";
            chatTimelyYunXinIsAppAvailableUrl = "https://talk8.retail.example/chat/isAppAvailable.do";
            chatTimelyYunXinExistCustomerManagerUrl = "https://talk8.retail.example/yunxin-web/app/queryCustomerManagerNew.do";
            chatTimelyYunXinBindCustomerManagerUrl = "https://talk8.retail.example/yunxin-web/app/setCustomerManagerNew.do";
            chatTimelyYunXinBusyTemplateUrl = "https://talk8.retail.example/yunxin-web/app/queryBusyTemplate.do";
            chatTimelyYunXinEvaluationUrl = "https://talk8.retail.example/visitor/chat";
            chatTimelyYunXinRobotGuidanceUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
            // PRD group endpoints, without groupSwitchUrl.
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

            // PRD robot and customer-info endpoints.
            chatTimelyYunXinAppToOffQueueUrl = "https://talk8.retail.example/yunxin-web/chat/appToOffQueue.do";
            chatTimelyYunXinRobot = "https://talk8.retail.example/robot/appAskRobot.do";
            chatTimelyYunXinRobotToServerRecord = "https://talk8.retail.example/mobile/appIncr.do";
            chatTimelyYunXinCustomerInfoQueryUrl = "https://talk8.retail.example/chat/getCustomerInfo.do";//获取客户信息
            chatTimelyYunXinChannelAndCustomerInfoQueryUrl = "https://talk8.retail.example/yunxin-web/getChannelAndUserInfo.do";//获取客户和频道信息
            chatTimelyYunXinChatLabelQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/labelInfo.do";//获取标签内容
            chatTimelyYunXinChatGetBackLabelListUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/getBackLabelList.do";


            // PRD subscription, close, transfer and image endpoints.
            chatTimelyYunXinSubscriptionListQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/queryUserFollowAccount.do";
            chatTimelyYunXinCustomerCloseChatQueryUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custCloseChat.do";//客户关闭挂断接口
            chatTimelyYunXinTransferChatByChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/business/transferChatByChannel.do";//坐席转移接口
            chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";//客服默认头像资源
            chatTimelyYunXinCustomerIsBlack = "https://talk8.retail.example/mobile/getCustIsBlack.do";//拉黑接口
            chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.retail.example/pess-web/catalog/v1/getCategoryInfo.do";
            chatTimelyYunXinRobotProductIconUrl = "https://image.retail-cdn.example/b2c/catentries";
            chatTimelyYunXinUploadConnectionLogUrl = "https://talk8b.retail.example/yunxinbusi-service-web/log/mobiExpLog.do";
            // Same value as the declaration.
            chatTimelyYunXinAddToken = "";

            // PRD order endpoints, old and new.
            chatTimelyOnlineQueryCrmOrderListUrlOld = "https://order.retail.example/mobile/v1/onlineOrder/queryCrmOrderList.do";//订单列表


            chatTimelyOnlineQueryCrmOrderListUrl = "https://talk8.retail.example/yunxin-web/getOrderInfo/appOrderInfoList.do";//订单列表

            chatTimelyOnlineQueryCrmOrderDetailUrl = "https://talk8.retail.example/yunxin-web/getOrderInfo/appOrderInfoDetail.do";//订单详情
            // PRD contact endpoints.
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
            // Both PRD startup fields point at one gather host.
            chatTimelyYunXinStartUpUrl = "https://yxgather.retail.example/device/startup.do";//设备信息上报
            chatDeviceInfoStartUpUrl = "https://yxgather.retail.example/gather/device/startup.do";//设备信息上报
            // PRD chat-room endpoints.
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
            // Short-room endpoints for PRD.
            existShortRoomByRangeUrl="https://contacts.retail.example/chatRoom/existShortRoomByRange.do";//查询轻群存在接口
            exitShortRoomByRangeUrl="https://contacts.retail.example/chatRoom/exitShortRoomByRange.do";//退出轻群接口
            accessRoomByRangeUrl="https://contacts.retail.example/chatRoom/accessShortRoomByRange.do";//进入轻群接口
            // PRD replacement for merchantNo.
            merchantNo = "<MERCHANT_NO>";//商户号
            chatTimelyYunXinLogoutUrl = "https://talk8a.retail.example/yunxinauth-web/mobiLoginOut.do";

            // PRD offline and quit-queue endpoints.
            chatTimelyYunXinAppToOfflineUrl = "https://talk8.retail.example/chat/turn.do";
            chatTimelyYunXinQuitLineUpUrl = "https://talk8.retail.example/chat/quit.do";
            // PRD feed endpoints.
            chatTimelyYunXinFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/follow.htm";//关注订阅号接口
            chatTimelyYunXinUnFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/unfollow.htm";//取关订阅号接口
            chatTimelyYunXinQueryHasFollowSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/user/categories.htm";//查询用户订阅号
            chatTimelyYunXinQueryRecommendSubscriptionUrl = "https://feed.retail.example/yxfeed-web/v1/feed/recommend/categories.htm";//查询推荐订阅号
            chatTimelyYunXinQuerySubscriptionInfoUrl = "https://feed.retail.example/yxfeed-web/v1/feed/categoryInfo.htm";//查询订阅号详情
            chatTimelyYunXinQuerySubscriptionHistoryMsgUrl = "https://feed.retail.example/yxfeed-web/v1/feed/category/messages.htm";//分页查询订阅号历史消息
            chatTimelyYunXinQueryFirstSubscriptionMsgUrl = "https://feed.retail.example/yxfeed-web/v1/feed/category/first/messages.htm";//查询订阅号消息
            // PRD recommendation, red-packet, projection and video endpoints.
            chatTimelyYunXinGetRecommendUrl = "https://talk8.retail.example/yunxin-web/rest/app/single/getRecommend.do";//获取有无推荐商品卡片接口
            chatTimelyYunXinSendRedPacketUrl = "https://c.m.retail.example/chatPut.html";//易联用户发送红包接口
            chatTimelyYunXinCommodityProjectionUrl = "https://talk8.retail.example/projection/getCommodityProjection.do";
            chatTimelyYunXinConfigPushUrl = "https://pess.retail.example/pess-web/catalog/v1/categoryConfig.do";
            chatTimelyYunXinSetNightDisturbTimeUrl = "https://pess.retail.example/pess-web/catalog/v1/setNotDisturb.do";
            chatTimelyYunXinGetVideoChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/business/getVideoChannelInfo.do";//获取视频频道链接
            chatTimelyYunXinCloseVideoChannelUrl = "https://talk8b.retail.example/yunxinbusi-service-web/closeVideoChat.do";//关闭视频频道链接
            chatTimelyYunXinGetStoreContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/user/getStorGuidInfo.do";//查询店指导信息

            // PRD navigation and nickname endpoints.
            chatTimelyYunXinChannelNaviQueryUrl = "https://talk8.retail.example/mobile/getNavServers.do";//渠道导航查询接口
            chatTimelyYunXinGetChannelNavUrl = "https://talk8.retail.example/mobile/getNavChannelList.do";//根据渠道获取渠道导航
            chatTimelyYunXinGetNewChannelNavUrl = "https://talk8.retail.example/yunxin-web/mobile/getTemporaryNavPage.do";//根据渠道获取渠道临时导航
            chatTimelyYunXinNewGetChannelNavUrl = "https://talk8.retail.example/mobile/getNavInfoList.do";
            chatTimelyYunXinQueryCustNickNameUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custnickname/queryCustNickName.do";//查询客户昵称
            chatTimelyYunXinInsertCustNickNameUrl = "https://talk8b.retail.example/yunxinbusi-service-web/custnickname/insertCustNickName.do";//设置客户昵称
            // PRD floor, feed and push-switch endpoints.
            chatTimelyYunXinFloorInfoUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFloor.do";
            chatTimelyYunXinGetSubscribeBtnUrl = "https://pess.retail.example/pess-web/subscribe/v1/getSubscribeBtn.do";//拉取订阅信息
            chatTimelyYunXinGetFeedFirstPageUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedFirstPage.do";

            localMessageClickUrl = "https://talk8u.retail.example/yunxin-upns/eventTrack/v1/mcNotice.do";//本地消息点击插码
            chatTimelyYunXinGetCategoryDirUrl = "https://pess.retail.example/pess-web/catalog/v1/getDir.do";//获取导航分类内容
            chatTimelyYunXinGetCategoryDirSwitchUrl = "https://pess.retail.example/pess-web/catalog/v1/getDirSwitchState.do";//获取导航分类开关状态
            chatTimelyYunXinPushSwitchUrl = "https://yxgather.retail.example/device/pushSwitch.do";//上报push开关状态

            // PRD label endpoints with the Wxaz pairing.
            chatLabelGjpUrl = "https://assss.retail.example/wap/sNWapPriceProtectedController/getWapPriceProtectedList_1_0.do";
            chatLabelThhUrl = "https://assss.retail.example/wap/servicefusion/goReturnChangeList_1.do";
            chatLabelJyjfUrl = "https://assss.retail.example/wap/adviceDispute/goAdvDisputeListPag_1.do";
            chatLabelWxazUrl = "https://assss.retail.example/wap/servicefusion/goReturnChangeList_1.do?tabIndex=3";
            // PRD downgrade, suggestion and advertisement endpoints.
            chatTimelyYunXinDowngradeUrl = "https://talk8a.retail.example/yunxinauth-web/pptl/switchcon.do";//权限接口
            smartAssociationQueryUrl = "https://talk8.retail.example/yunxin-web/robotGuidance/inputWordNew.do";//智能联想词
            smartAssociationQueryUrlForYFB = "https://talk8.retail.example/yunxin-web/robotGuidance/inputWordNewForYFB.do";
            advertisementMsgInfoUrl = "https://talk8.retail.example/yunxin-web/app/getAdvertisementToMsgInfo.do";
            // PRD appointment pages and the shop-guide format string with both placeholders.
            SNMDAppointUrl = "https://sntk.retail.example/sntk-web/vgo/appointmentStore.html";//导购约柜
            SNMDAppointDetailUrl = "https://sntk.retail.example/sntk-web/vgo/appointmentDetails.html";//导购约柜详情
            chatChatTemplateUrl = "https://talk8.retail.example/yunxin-web/app/queryChatTemplate.do";//模板配置地址
            shopGuideHomePageUrl = "https://sntk.retail.example/sntk-web/vgo/salesManInfo.html?guideId=%1$s&longitude=&latitude=&channel=%2$d";//导购主页
            // PRD biz-info, chat-info and order endpoints.
            chatTimelyYunXinChannelBizInfoQueryUrl = "https://talk8.retail.example/rest/app/biz/bizInfo.do";//查询易联频道信息
            chatTimelyYunXinGetCustChatInfoUrl = "https://talk8.retail.example/yunxin-web/mobile/getCustChatInfo.do";//获取我的会话列表
            chatTimelyYunXinGetCustChatInfoNewUrl = "https://talk8.retail.example/yunxin-web/mobile/getCustChatInfoNew.do";//获取我的会话列表
            chatTimelyYunXinChannelInfoQueryByIDUrl = "https://talk8.retail.example/rest/app/channel/get.do";//查询易联频道信息_by id
            chatTimelyYunXinOrderInfoQueryByCustNumUrl = "https://talk8.retail.example/rest/app/order/list.do";//查询易联订单信息_by 会员号
            chatTimelyYunXinOrderDetailInfoQueryByOrderNumUrl = "https://talk8.retail.example/rest/app/order/detail.do";//查询易联订单详情信息_by 订单号
            chatTimelyYunXinChannelInfoQueryByOrderNumUrl = "https://talk8.retail.example/rest/app/channel/find.do";//查询易联频道信息_by 订单号
            // PRD group conversation endpoints.
            chatTimelyYunXinGetGroupConversationListUrl = "https://yxgp.retail.example/yxgroup-web/contacts/queryUserConversations.do";//获取聊天室列表
            chatTimelyYunXinGetGroupConversationUrl = "https://yxgp.retail.example/yxgroup-web/contacts/queryUserConversationById.do";//获取单个聊天室
            chatTimelyYunXinUpdateGroupNoteUrl = "https://yxgp.retail.example/yxgroup-web/group/modifyGroupNote.do";//修改群公告
            chatTimelyYunXinGetGroupMemberInfoUrl = "https://yxgp.retail.example/yxgroup-web/group/queryGroupMemberInfo.do";//群成员资料
            chatTimelyYunXinGetCustomLiveInfoUrl = "https://talk8.retail.example/yunxin-web/storelive/getInfo.do";//获取小店直播信息
            // Static prefix with a trailing slash.
            yunXinImageViewUrl = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";//头像访问地址
            // PRD night-disturb compensation endpoint, and a festival value that here ends in a
            // slash.
            chatTimelyYunXinUploadNightDisturbInfoUrl = "https://pess.retail.example/pess-web/catalog/v1/setNotDisturbCompensation.do";
            yxFestivalBgRes = "https://image.retail-cdn.example/uimg/yunxin/yunxinImg/";
            redPacketRainUrl = "https://yxgp.retail.example/yxgroup-web/front/index.html";//易联业务红包雨会场页地址
            cancelSubscribeUrl = "https://pess.retail.example/pess-web/feed/v1/cancelFeedFollow.do";//易联feed流取消订阅
            // Product search endpoint for PRD.
            productListUrl = "https://talk8.retail.example/yunxin-web/rest/app/commodity/search.do";//搜索查询商品列表接口
            // Static order-cancel and page-prefix fields for PRD.
            cancelOrderSubmitUrl = "https://assss.retail.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";//售后推荐业务-订单取消地址
            brandGoSelectPageUrl = "https://shop.m.retail.example/brdIndex/";
            // PRD feed page, QR-code and follow endpoints.
            chatTimelyYunXinGetSubscribeBtnNewUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedEachPage.do";//新版feed流获取订阅
            chatTimelyYunXinGetSubscribeQRCodeUrl = "https://pess.retail.example/pess-web/subscribe/v1/getQuickResponseCode.do";//新版feed流获取订阅二维码
            chatTimelyYunXinFeedFollowUrl = "https://pess.retail.example/pess-web/feed/v1/feedFollow.do";//feed流关注
            // PRD group activity and raffle endpoints.
            queryLiveTabUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryLiveInfo.do";
            groupCardMessageUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryGroupActivity.do";
            shareCardMsgUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/shareProduct.do";
            queryShareGroupUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryUserShareGroup.do";
            queryLotteryInfoUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/queryGroupTab.do";
            raffleUserFirstSpeakUrl = "https://yxgp.retail.example/yxgroup-web/group/v1/setUserFirstSpeak.do";
            // Static feedback endpoints for PRD.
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
            // Static channel-lookup field for PRD.
            findChannelUrl = "https://talk8.retail.example/rest/app/channel/findChannel.do";//查询频道信息
            //延迟到货上传
            cardConfirmUrl = "https://talk8.retail.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";
            // Static subscription-page, switch and task fields for PRD.
            chatTimelyYunXinMyGroupListQueryUrl = "https://pess.retail.example/pess-web/group/v1/getCustNoGroupsPage.do";//新版我的群聊URL
            chatTimelyYunXinFollowsQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getCustNoFollows.do";//新订阅公众号API地址
            chatTimelyYunXinAllMsgQueryUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFeedAllMessage.do";//新+公众号url
            chatTimelyYunXinGetFloorUrl = "https://pess.retail.example/pess-web/subscribe/v1/getFloorInfo.do";//feed流列表楼层
            chatTimelyYunXinGetAllSwitchUrl = "https://pess.retail.example/pess-web/catalog/v1/getAllSwitch.do";//推送开关Url地址
            ajaxCreateDuplicatTask = "https://assss.retail.example/assss-web/robot/ajaxCreateDuplicatTask.do";

            // PRD auth endpoints and the switch-info prefix.
            chatTimelyYunXinCustomerIdentityUrl = "https://talk8a.retail.example/yunxinauth-web/auth/customerIdentity.htm";//坐席登录用户身份信息
            chatTimelyYunXinCustomerIdentityRefreshUrl = "https://talk8a.retail.example/yunxinauth-web/auth/refresh.do";//token刷新
            chatTimelyYunXinNewLogoutUrl = "https://talk8a.retail.example/yunxinauth-web/auth/seatQuit.do";
            chatTimelyYunXinGetYWQContactInfoUrl = "https://talk8b.retail.example/yunxinbusi-service-web/user/CustomerRelative/getCustomerInfo.do";//通讯录-业务员详情
            chatTimelyYunXinGetSwitchInfoUrl = "https://talk8a.retail.example/yunxinauth-web/auth/switch/";
            // PRD appeal endpoint.
            appealUrl = "https://talk8.retail.example/yunxin-web/rest/user/appeal.do";

            // PRD notice and rule pages.
            noticeUrl ="https://union.retail.example/union-assets/web/common/index.html#/notice";//联盟公告
            ruleUrl ="https://union.retail.example/union-assets/web/common/index.html#/rule";//联盟规则

        }
    }

    /**
     * This getter and the others through getNewRichTextUrl return fields that setChatUrlEnv
     * switches.
     */
    public String getGroupQRCodeUrl() {
        return this.groupQRCodeUrl;
    }


    public String getVerifyGroupQRCodeUrl() {
        return this.verifyGroupQRCodeUrl;
    }


    public String getJoinGroupUrl() {
        return this.joinGroupUrl;
    }


    public String getGroupImageChangeUrl() {
        return this.groupImageChangeUrl;
    }


    public String getGroupNickNameChangeUrl() {
        return this.groupNickNameChangeUrl;
    }


    /**
     * Returns groupCouponListUrl; the next two getters likewise drop the group prefix.
     */
    public String getCouponListUrl() {
        return this.groupCouponListUrl;
    }


    public String getCouponDetailUrl() {
        return this.groupCouponDetailUrl;
    }


    public String getCouponGetUrl() {
        return this.groupCouponGetUrl;
    }


    public String getEnterGroupWithGiftUrl() {
        return this.enterGroupWithGiftUrl;
    }


    /**
     * Returns smsCodeGetUrl.
     */
    public String getSmsCodeUrl() {
        return this.smsCodeGetUrl;
    }


    public String getGroupSendCouponRecordUrl() {
        return this.groupSendCouponRecordUrl;
    }


    /**
     * Returns a site root ending in a slash.
     */
    public String getGroupNoticeJumpIP() {
        return this.groupNoticeJumpIP;
    }


    /**
     * The raffle pages returned here and by the next getter are shared by SIT, PRE and PRD.
     */
    public String getGroupGameRaffleList() {
        return this.groupGameRaffleList;
    }


    public String getGroupGameRaffleDetail() {
        return this.groupGameRaffleDetail;
    }


    /**
     * Returns the receiveGroupCoupon field.
     */
    public String getReceiveGroupCouponUrl() {
        return this.receiveGroupCoupon;
    }


    /**
     * In SIT and PREXG this returns a zero-length string rather than null.
     */
    public String getEnterGroupWithGiftDetailUrl() {
        return this.enterGroupWithGiftDetailUrl;
    }


    /**
     * In SIT this returns a zero-length string rather than null.
     */
    public String getNewRichTextUrl() {
        return this.newRichTextUrl;
    }



    /**
     * Points the group chat endpoints at the servers of the given environment.
     */
    private void setChatUrlEnv(Env env) {
        // Tests SIT, PRE and PREXG in turn and lets every other value, in practice PRD, fall to
        // the final else.
        if (env.equals(Env.SIT)) {
            // SIT group, coupon and raffle endpoints.
            this.groupQRCodeUrl = "https://group-sit.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-sit.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-sit.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-sit.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-sit.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-sit.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-sit.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-sit.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-sit.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-sit.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-sit.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-sit.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-sit.example/yxgroup-web/group/getGroupSwitch.do";
            // Root ending in a slash, as in every branch.
            this.groupNoticeJumpIP = "https://shop-sit.example/";
            // SIT, PRE and the final else write these same two raffle pages, so after any switch
            // the declared values are gone.
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group-sit.example/yxgroup-web/group/receiveGroupCoupon.do";
            // Zero-length strings here for the gift-detail and rich-text fields.
            this.enterGroupWithGiftDetailUrl = "";
            this.newRichTextUrl = "";
        } else if (env.equals(Env.PRE)) {
            // PRE group and coupon endpoints.
            this.groupQRCodeUrl = "https://group-pre.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-pre.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-pre.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-pre.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-pre.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-pre.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-pre.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-pre.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-pre.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-pre.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-pre.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-pre.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-pre.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop-pre.example/";
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group-pre.example/yxgroup-web/group/receiveGroupCoupon.do";
            // PRE gift-detail and rich-text pages.
            this.enterGroupWithGiftDetailUrl = "https://vip-pre.example/m/toMyCloudDiamond.do";
            this.newRichTextUrl = "https://res-pre.example/project/yunxin/x/richText.html";
        } else if(env.equals(Env.PREXG)){
            // PREXG group and coupon endpoints.
            this.groupQRCodeUrl = "https://group-prexg.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group-prexg.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group-prexg.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group-prexg.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group-prexg.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group-prexg.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group-prexg.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon-prexg.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group-prexg.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group-prexg.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group-prexg.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group-prexg.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group-prexg.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop-prexg.example/";
            // Only PREXG uses different raffle pages.
            this.groupGameRaffleList = "https://game-prexg.example/ql_myDraw.html";
            this.groupGameRaffleDetail = "https://game-prexg.example/qlcj_tasklist.html";
            this.receiveGroupCoupon = "https://group-prexg.example/yxgroup-web/group/receiveGroupCoupon.do";
            // Zero-length gift-detail string, with a rich-text page set on the next line.
            this.enterGroupWithGiftDetailUrl = "";
            this.newRichTextUrl = "https://res-prexg.example/project/yunxin/x/richText.html";
        }  else {
            // PRD values, reached by elimination.
            this.groupQRCodeUrl = "https://group.example/yxgroup-web/group/queryGroupQR.do";
            this.verifyGroupQRCodeUrl = "https://group.example/yxgroup-web/group/validGroupQR.do";
            this.joinGroupUrl = "https://group.example/yxgroup-web/group/joinGroup.do";
            this.groupCouponListUrl = "https://group.example/yxgroup-web/group/queryCouponListByGroup.do";
            this.groupCouponDetailUrl = "https://group.example/yxgroup-web/group/queryCouponDetail.do";
            this.groupCouponGetUrl = "https://group.example/yxgroup-web/group/receiveCouponChallenge.do";
            this.enterGroupWithGiftUrl = "https://group.example/yxgroup-web/group/receiveAddGroupGift.do";
            this.smsCodeGetUrl = "https://coupon.example/sms/getSmsCode.do";
            this.groupSendCouponRecordUrl = "https://group.example/yxgroup-web/group/successReceiveShopCoupon.do";
            this.groupImageChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupImage.do";
            this.groupNickNameChangeUrl = "https://group.example/yxgroup-web/group/modifyGroupName.do";
            this.uploadOpenGroupUrl = "https://group.example/yxgroup-web/group/openGroup.do";
            this.groupSwitchUrl = "https://group.example/yxgroup-web/group/getGroupSwitch.do";
            this.groupNoticeJumpIP = "https://shop.example/";
            this.groupGameRaffleList = "https://game.example/game/groupchatdraw/mydrawlist.html";
            this.groupGameRaffleDetail = "https://game.example/game/groupchatdraw/taskList.html";
            this.receiveGroupCoupon = "https://group.example/yxgroup-web/group/receiveGroupCoupon.do";
            // Gift-detail and rich-text pages for PRD.
            this.enterGroupWithGiftDetailUrl = "https://vip.example/m/toMyCloudDiamond.do";
            this.newRichTextUrl = "https://res.example/project/yunxin/x/richText.html";
        }
    }


    /**
     * Field reassigned per environment in setUrlEnv.
     */
    public String getQueryLiveTabUrl() {
        return this.queryLiveTabUrl;
    }


    /**
     * Group activity endpoint, switched by setUrlEnv.
     */
    public String getGroupCardMessageUrl() {
        return groupCardMessageUrl;
    }


    /**
     * Share endpoint, switched by setUrlEnv.
     */
    public String getShareCardMsgUrl() {
        return shareCardMsgUrl;
    }


    /**
     * User-share query endpoint, switched by setUrlEnv.
     */
    public String getQueryShareGroupUrl() {
        return queryShareGroupUrl;
    }

    /**
     * Returns the raffle-settings endpoint set by setUrlEnv.
     */
    public String getQueryLotteryInfoUrl() { return this.queryLotteryInfoUrl;}

    /**
     * Returns the first-speak endpoint set by setUrlEnv.
     */
    public String getRaffleUserFirstSpeakUrl(){ return this.raffleUserFirstSpeakUrl; }
}
