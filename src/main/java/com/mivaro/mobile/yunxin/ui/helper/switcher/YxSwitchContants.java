/*
 * Holds the string keys and text defaults for feature switches, plus one mutable flag. Most
 * switches come as a pair: a key constant naming the lookup string and a *_DEFAULT constant
 * holding "1" or "0". YxSwitchManager.setSwitch turns text of this form into a stored boolean: "0"
 * becomes false and any other text becomes true. So a "1" default means on and a "0" default means
 * off. Several keys, such as isNeedCoupon and the association, photo-edit, robot II and
 * user-picture names, have no default partner, so each reader picks its own fallback, for example
 * through getSwitch's defaultValue argument.
 */
package com.mivaro.mobile.yunxin.ui.helper.switcher;

public class YxSwitchContants {
    /**
     * The only member that is not a constant: it starts false, and because it is public, static
     * and non-final, any class can overwrite it. All code that loads this class sees the same
     * value.
     */
    public static boolean isUnknownHost = false;

    public static final String SWITCH_NEED_VIDEO_CHAT_KEY = "isNeedVideoChat";
    public static final String SWITCH_NEED_VIDEO_CHAT_DEFAULT = "1";
    public static final String SWITCH_NEED_VIDEO_KEY = "isNeedVideo_Voice";
    public static final String SWITCH_NEED_VIDEO_DEFAULT = "1";
    //isNeedYXO2OChat是否支持OTO服务
    public static final String SWITCH_NEED_YX_OTO_CHAT_KEY = "isNeedYXO2OChat";
    public static final String SWITCH_NEED_YX_OTO_CHAT_DOWNGRADE_DEFAULT = "1";
    //订阅
    public static final String SWITCH_NEED_SUBSCRIPTION_KEY = "isNeedSubscription";
    public static final String SWITCH_NEED_SUBSCRIPTION_DEFAULT = "1";
    public static final String SWITCH_NEED_MSG_READED_KEY = "isNeedMsgHasRead";
    public static final String SWITCH_NEED_MSG_READED_DEFAULT = "1";
    public static final String SWITCH_NEED_OPPO_PUSH_KEY = "isNeedOPPOPush";
    public static final String SWITCH_NEED_OPPO_PUSH_DEFAULT = "1";
    public static final String SWITCH_NEED_CHECK_NICK_KEY = "isNeedCheckYXNick";
    public static final String SWITCH_NEED_CHECK_NICK_DEFAULT = "1";
    public static final String SWITCH_NEED_YX_RICH_TEXT_KEY = "switchYXRichText";
    public static final String SWITCH_NEED_YX_RICH_TEXT_DEFAULT = "1";
    //是否显示队列
    public static final String SWITCH_NEED_SHOW_QUEUE_KEY = "isneedqueue";
    public static final String SWITCH_NEED_SHOW_QUEUE_DEFAULT = "1";
    public static final String SWITCH_NEED_NEW_ROBOT_KEY = "isNeedNewRobot";
    public static final String SWITCH_NEED_NEW_ROBOT_DEFAULT = "1";
    public static final String SWITCH_NEED_PRODUCT_SHADOW_KEY = "isNeedProductShadow";
    public static final String SWITCH_NEED_PRODUCT_SHADOW_DEFAULT = "1";
    //是否显示动态评价
    public static final String SWITCH_NEED_DYN_ASSESS_KEY = "isNeedDynAssess";
    public static final String SWITCH_NEED_DYN_ASSESS_DEFAULT = "1";
    //机器人
    public static final String SWITCH_ROBOT_KEY = "isrobot";
    /**
     * This and SWITCH_CIF_PUSH_OPEN_DEFAULT are the two defaults here that are "0". Under
     * setSwitch's rule "0" stores false, so these switches start off while the others start on.
     */
    public static final String SWITCH_ROBOT_DEFAULT = "0";
    public static final String SWITCH_SHOW_POP_MESSAGE_KEY = "isNeedYXMsgSink";
    public static final String SWITCH_SHOW_POP_MESSAGE_DEFAULT = "1";

    // 动态表情
    public static final String SWITCH_NEED_DYN_EXP_KEY = "isNeedDyn_Exp";
    public static final String SWITCH_NEED_DYN_EXP_DEFAULT = "1";

    public static final String SWITCH_NEED_PRODUCT_ICON_KEY = "switchYXProductIcon";
    public static final String SWITCH_NEED_PRODUCT_ICON_DEFAULT = "1";

    //YX 降级的开关
    public static final String SWITCH_NEED_SOCKET_DOWNGRADE = "switchYXDowngrade";
    public static final String SWITCH_NEED_SOCKET_DOWNGRADE_DEFAULT = "1";

    public static final String SWITCH_NEED_YX_CONNECT_PORT_KEY = "switchYXConnectPort";
    public static final String SWITCH_NEED_YX_CONNECT_PORT_DEFAULT = "1";

    public static final String SWITCH_NEED_SHOW_NEW_CHANNEL_FRAGMENT_KEY = "switchYXChoose";
    public static final String SWITCH_NEED_SHOW_NEW_CHANNEL_FRAGMENT_DEFAULT = "1";

    public static final String SWITCH_NEED_ROUTE_ORDER_KEY = "switchYXRouteOrder";
    public static final String SWITCH_NEED_ROUTE_ORDER_DEFAULT = "1";

    public static final String SWITCH_NEED_NEW_COLLECT_KEY = "switchYXCollect";
    public static final String SWITCH_NEED_NEW_COLLECT_DEFAULT = "1";

    //是否显示未读 switchYXShowUnread
    public static final String SWITCH_NEED_SHOW_UNREAD_KEY = "switchYXShowUnread";
    public static final String SWITCH_NEED_SHOW_UNREAD_DEFAULT = "1";

    public static final String SWITCH_NEED_YX_ASSOCIATE_KEY = "switchYXAssociate";
    public static final String SWITCH_NEED_YX_ASSOCIATE_DEFAULT = "1";

    /**
     * Holds the same string as SWITCH_NEED_NEW_ROBOT_KEY, so reads or writes through either
     * constant reach one stored entry. Changing one string without the other would split them into
     * two entries.
     */
    public static final String SWITCH_NEED_YX_NEW_ROBOT_KEY = "isNeedNewRobot";
    public static final String SWITCH_NEED_YX_NEW_ROBOT_DEFAULT = "1";

    public static final String SWITCH_COLLECT_ERROR_KEY = "collectYXError";
    public static final String SWITCH_COLLECT_ERROR_DEFAULT = "1";

    public static final String SWITCH_CIF_PUSH_OPEN_KEY = "CIFPushOpen";
    public static final String SWITCH_CIF_PUSH_OPEN_DEFAULT = "0";

    //是否已经开启我的订单
    public static final String SWITCH_OREDER_LIST = "switchYXOrder";
    public static final String SWITCH_OREDER_LIST_DEFAULT = "1";

    //是否开启过度动画
    public static final String SWITCH_ACTIVITY_ANIM = "switchYXAnimate";
    public static final String SWITCH_ACTIVITY_ANIM_DEFAULT = "1";

    public static final String SWITCH_IS_NEED_COUPON = "isNeedCoupon";

    //是否用新的上传器上传图片
    public static final String SWITCH_USE_NEW_UPLOADER = "switchYXNewUpload";
    public static final String SWITCH_USE_NEW_UPLOADER_DEFAULT = "1";

    //是否用新的语音识别
    public static final String SWITCH_USE_RECOGNIZE_VOICE = "switchYXRecognizer";
    public static final String SWITCH_USE_RECOGNIZE_VOICE_DEFAULT = "1";

    public static final String SWITCH_SMART_ASSOCIATION = "associateSwitch";
    public static final String SWITCH_PHOTO_EDIT = "photoEditSwitch";
    public static final String SWITCH_PHOTO_EDIT_TEXT = "photoEditTextSwitch";

    /**
     * Lookups match this string character for character, so it has to stay exactly as written even
     * where it differs from the constant's name.
     */
    public static final String SWITCH_ROBOT_II = "robotIISiwtch";
    public static final String SWITCH_SHOW_USER_PIC = "showUserPicSwitch";
}
