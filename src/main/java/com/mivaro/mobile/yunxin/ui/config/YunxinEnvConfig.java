package com.mivaro.mobile.yunxin.ui.config;

/**
 * Holds the service addresses and connection settings. Static fields are shared by the whole class
 * and need no object; instance fields exist once per object, so an object must be built before
 * they can be read.
 */
public class YunxinEnvConfig {
	/**
	 * Each constant carries a short lowercase key that is separate from its constant name.
	 */
	public enum Env {
		/**
		 * Adding a constant needs a key passed to the constructor, since there is no no-argument
		 * constructor.
		 */
		SIT("sit"), PRE("pre"),PREXG("prexg"), PRD("prd");

		/**
		 * Set only by the constructor, so a constant's key stays fixed for the life of the
		 * program.
		 */
		private String env;

		private Env(String env) {
			this.env = env;
		}

		/**
		 * Meant for display or logging only. It adds a label in front of the key, for example PRE
		 * gives "environment：pre". Code that compares or stores keys should use getString.
		 */
		@Override
		public String toString() {
			// The colon here is the full-width character, not ASCII ':', so a split on ':' will
			// not find it.
			return "environment：" + env;
		}

		/**
		 * Returns the bare key, for example PRD gives "prd", with no label added.
		 */
		public String getString() {
			return env;
		}

	}

	/**
	 * Being static, it starts as null. Code that reads it before anything assigns it will throw
	 * NullPointerException when it reaches an instance field. It is protected, so subclasses and
	 * classes in this package can also set it.
	 */
	protected static YunxinEnvConfig instance;

	// TODO 切换环境
	private Env env;


	////////////以下是PROD线上环境数据////////////

	private static String chatTimelyYunXinFollowsQueryUrl = "https://pess.example/pess-web/subscribe/v1/getCustNoFollows.do";
	/**
	 * These static addresses share one host and path prefix, so a host change has to be made in
	 * every line.
	 */
	private static String chatTimelyYunXinAllMsgQueryUrl = "https://pess.example/pess-web/subscribe/v1/getFeedAllMessage.do";
	private static String chatTimelyYunXinMyGroupListQueryUrl = "https://pess.example/pess-web/group/v1/getCustNoGroupsPage.do";
	/**
	 * This is getFloorInfo.do. It is a different endpoint from the getFloor.do address held in
	 * chatTimelyYunXinFloorInfoUrl, even though the names are close.
	 */
	private static String chatTimelyYunXinGetFloorUrl = "https://pess.example/pess-web/subscribe/v1/getFloorInfo.do";
	private static String chatTimelyYunXinGetAllSwitchUrl = "https://pess.example/pess-web/catalog/v1/getAllSwitch.do";
	//取消订阅
	private static String cancelSubscribeUrl = "https://pess.example/pess-web/feed/v1/cancelFeedFollow.do";
	/**
	 * Public, static and not final, so any class can reassign it. The new value is then seen by
	 * every reader in the process.
	 */
	public static String chatTimelyConnectHost = "talk8ca.example";
	public static String chatTimelyConnectHostBak1 = "talk8cabak.example";//TODO 此处为备用地址
	/**
	 * The last three backups are literal IPv4 addresses, so reaching them needs no DNS lookup,
	 * unlike the two host names above.
	 */
	public static String chatTimelyConnectHostBak2 = "203.0.113.1";//TODO 此处为备用地址
	public static String chatTimelyConnectHostBak3 = "203.0.113.2";//TODO 此处为备用地址
	public static String chatTimelyConnectHostBak4 = "203.0.113.3";//TODO 此处为备用地址
	/**
	 * This is the main port. chatTimelyConnectPortBak holds the other one, and neither value is
	 * tied to a particular host field.
	 */
	public static int chatTimelyConnectPort = 80;
	public static int chatTimelyConnectPortBak = 6700;//此处为备用连接端口
	/**
	 * Has no trailing slash, so anything appended needs its own "/". For example, adding "a.png"
	 * directly gives "yunxinImga.png".
	 */
	private static String yxFestivalBgRes = "https://image.example/uimg/yunxin/yunxinImg";//节假日资源文件图像
	/**
	 * Ends in "/", so a file name can be appended directly. For example, adding "a.jpg" gives
	 * ".../yunxinImg/a.jpg".
	 */
	private static String yunXinImageViewUrl = "https://image.example/uimg/yunxin/yunxinImg/";//大图查看地址前缀
	/**
	 * Ends in "/", so a path segment can be appended without a separator.
	 */
	private static String brandGoSelectPageUrl = "https://shop.m.example/brdIndex/";//追品购

	//意见反馈
	private static String feedbackGoodAdviceUrl = "https://ueip.example/h5/index.html#/goodAdvice";
	/**
	 * The feedback endpoints below share one host. Only the good-advice address above is an H5
	 * page with a "#/" fragment route; these ones are .do calls.
	 */
	private static String feedbackListUrl = "https://ueip.example/problem/problemInfo/list.do";
	private static String feedbackSubmitUrl = "https://ueip.example/problem/problemInfo/save.do";
	private static String feedbackTypeListUrl = "https://ueip.example/problem/problemInfo/getDropDownBox.do";
	private static String feedbackUploadImageUrl = "https://ueip.example/web/img/uploadImg.do";

	//New ===========IM工单=====================
	private static String cardConfirmUrl = "https://talk8.example/yunxin-web/delayedDeliveryApp/cardConfirm.do";//商品延迟交付客户确认地址
	private static String ajaxCreateDuplicatTask = "https://assss.example/assss-web/robot/ajaxCreateDuplicatTask.do";
	private static String cancelOrderSubmitUrl = "https://assss.example/assss-web/wap/robotAfterSale/cancelOrderSubmit.do";
	private static String uringLogisticsUrl = "https://assss.example/assss-web/robotService/uringLogistics.do";

	/**
	 * Points to an HTML page rather than a .do call.
	 */
	private static String redPacketRainUrl = "https://yxgp.example/yxgroup-web/front/index.html";//红包雨URL
	private static String findChannelUrl = "https://talk8.example/rest/app/channel/findChannel.do";
	/**
	 * Public and not final, so other classes can overwrite this address on a given object.
	 */
	public String chatDeviceInfoStartUpUrl = "https://yxgather.example/gather/device/startup.do";//终端上报

	/**
	 * From here on, the fields are instance fields and can only be read through an object. This
	 * one includes the "/yunxin-web" segment; other fields on the same host that end in
	 * "/visitor/chat" do not.
	 */
	private String chatTimelyOnlineUrl = "https://talk8.example/yunxin-web/visitor/chat";//聊天接口地址
	/**
	 * This comet address is on the talk8msg host, which is separate from the talk8 chat host
	 * above.
	 */
	private String chatTimelyOnlinePersisConnUrl = "https://talk8msg.example/yunxinmsg-web/comet.do";
	/**
	 * The get and send message calls share the talk8msg host and "/msg/" path with the comet
	 * address, so changing that host means changing all three.
	 */
	private String chatTimelyOnlinGetMsgUrl = "https://talk8msg.example/yunxinmsg-web/msg/msg.do";
	private String chatTimelyOnlinSendMsgUrl = "https://talk8msg.example/yunxinmsg-web/msg/send.do";
	/**
	 * The image upload (mupload.do) and media upload (appUpload.do) are separate endpoints on the
	 * same path.
	 */
	private String chatTimelyOnLineUploadImgUrl = "https://talk8.example/yunxin-web/file/mupload.do";
	private String chatTimeluOnlineUploadMediaUrl = "https://talk8.example/yunxin-web/file/appUpload.do";
	private String chatTimelyOnLineShowOldOrNewCustomUrl = "https://talk8.example/switch.do";

	/**
	 * Static, unlike the instance fields around it, so it can be read without an object.
	 */
	private static String commoditySecuritiesUrl = "https://talk8.example/yunxin-web/securities/getCommodityStock.do";

	//个人信息
	private static String individualSecuritiesUrl = "https://talk8.example/yunxin-web/securities/getIndividualSecurities.do";
	/**
	 * This login endpoint is on the talk8a host. The logout address later in the class uses the
	 * same host.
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

	private String chatTimelyYunXinRobotGuidanceUrl = "https://talk8.example/yunxin-web/robotGuidance/getConsumerEvaluate.do";
	/**
	 * All group addresses down to quitGroupUrl share the yxgp host and "/yxgroup-web/group/"
	 * prefix, so a host move touches each of them.
	 */
	private String groupManagerInfoUrl = "https://yxgp.example/yxgroup-web/group/queryGroupInfo.do";//查詢群詳情
	private String queryGroupMembersUrl = "https://yxgp.example/yxgroup-web/group/queryGroupMembers.do";//查询群成员
	private String modifyUserNickNameInGroupUrl = "https://yxgp.example/yxgroup-web/group/modifyUserNickNameInGroup.do";//修改群内昵称
	private String modifyGroupWelcomeUrl = "https://yxgp.example/yxgroup-web/group/modifyGroupWelcome.do";//修改群组欢迎语
	private String modifyGroupDisturbUrl = "https://yxgp.example/yxgroup-web/group/modifyGroupDisturb.do";//修改免打扰
	private String quitGroupByAdminUrl = "https://yxgp.example/yxgroup-web/group/quitGroupByAdmin.do";//管理员踢出成员
	private String forbiddenTalkUserUrl = "https://yxgp.example/yxgroup-web/group/forbiddenTalkUser.do";//成员禁言
	private String forbiddenTalkGroupUrl = "https://yxgp.example/yxgroup-web/group/forbiddenTalkGroup.do";//群禁言
	private String checkGroupMemberUpdateUrl = "https://yxgp.example/yxgroup-web/group/updateGroupMemberUserInfo.do";//查询群数据是否更新
	private String groupSwitchUrl = "https://yxgp.example/yxgroup-web/group/getGroupSwitch.do";//开关接口
	private String quitGroupUrl = "https://yxgp.example/yxgroup-web/group/quitGroup.do";//退出群
	/**
	 * This is the offline counterpart to the appToQueue.do address. Both are under
	 * "/yunxin-web/chat/".
	 */
	private String chatTimelyYunXinAppToOffQueueUrl = "https://talk8.example/yunxin-web/chat/appToOffQueue.do";//定制服务离线接口

	private String chatTimelyYunXinGetPushCategoryInfoUrl = "https://pess.example/pess-web/catalog/v1/getCategoryInfo.do";

	//请求苏小云机器人信息
	private String chatTimelyYunXinRobot = "https://talk8.example/robot/appAskRobot.do";
	//苏小云机器人数据上报
	private String chatTimelyYunXinRobotToServerRecord = "https://talk8.example/mobile/appIncr.do";
	//网络诊断
	private String chatTimelyYunXinUploadConnectionLogUrl = "https://talk8b.example/yunxinbusi-service-web/log/mobiExpLog.do";
	//聊天头像地址前缀
	private String chatTimelyYunXinCustomerHeadImagPrefixUrl = "https://image.example/uimg/yunxin/yunxinImg/";

	private String chatTimelyYunXinCustomerIsBlack = "https://talk8.example/mobile/getCustIsBlack.do";
	/**
	 * Has no trailing slash, so callers must add "/" before any path they append.
	 */
	private String chatTimelyYunXinRobotProductIconUrl = "https://image.example/b2c/catentries";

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
	public String chatTimelyYunXinUpLoadUserPic = "https://contacts.example/userInfo/upLoadUserPic.do";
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
	 * Despite the name, this holds an 8-character merchant number, not an address. Keeping it a
	 * String preserves its leading zeros, which an int would drop.
	 */
	public String merchantNoUrl = "00000000";//商家号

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

}
