package com.mivaro.mobile.yunxin.depend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.service.ebuy.service.user.UserService;

/**
 * 宿主进入云信的入口：消息中心、客服会话、云信登录与登出。
 * The module is loaded like a plug-in (see PluginRouter 9001), so its screens and its chat
 * service are named by class name, as SuningBaseActivity.startChatService does.
 */
public class YunXinUtils {

    private static final String TAG = "YunXinUtils";

    private static final String PACKAGE_YUNXIN = "com.mivaro.mobile.yunxin";
    private static final String CLASS_NEWS_LIST = "com.mivaro.mobile.yunxin.activity.NewsListActivity";
    private static final String CLASS_CHAT = "com.mivaro.mobile.yunxin.activity.ChatActivity";
    private static final String CLASS_CHAT_SERVICE = "com.mivaro.mobile.yunxin.groupchat.ChatService";
    private static final String ACTION_DESTROY_PAGES = "intent.action.yunxin.activity.destory";

    /**
     * 打开消息中心
     */
    public static void launchNewsListActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, CLASS_NEWS_LIST);
        startActivity(context, intent);
    }

    /**
     * 打开客服会话（订单咨询通道）
     */
    public static void launchChatActivityByChannelId(Context context) {
        launchChatActivityByChannelId(context, null);
    }

    /**
     * 打开客服会话，带上咨询的商品
     */
    public static void launchChatActivityByChannelId(Context context, BaseBean bean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, CLASS_CHAT);
        intent.putExtra("gId", YunxinChannelConfig.getChannelOrder());
        intent.putExtra("bizSeq", "1000");
        intent.putExtra("bizCode", "100002001000000");
        if (bean instanceof ICommodity) {
            ICommodity commodity = (ICommodity) bean;
            intent.putExtra("productId", commodity.getCommodityCode());
            intent.putExtra("shopCode", commodity.getSupplierCode());
            intent.putExtra("goodsName", commodity.getCommodityName());
            intent.putExtra("productType", commodity.getCommodityType());
        }
        startActivity(context, intent);
    }

    /**
     * 登录云信：启动聊天服务建立连接，连接后会话同步会更新未读数
     */
    public static void login(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(PACKAGE_YUNXIN);
            intent.setClassName(context, CLASS_CHAT_SERVICE);
            intent.putExtra("isForceConnect", "1");
            intent.putExtra("isStartFlag", 1);
            context.startService(intent);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#login: start chat service failed " + e);
        }
    }

    /**
     * 登出云信：关闭云信页面、停止聊天服务并清空未读数
     */
    public static void logout(Context context, String custNo) {
        if (context == null) {
            return;
        }
        SuningLog.i(TAG, "_fun#logout: custNo = " + custNo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_DESTROY_PAGES));
        try {
            Intent intent = new Intent();
            intent.setClassName(context, CLASS_CHAT_SERVICE);
            context.stopService(intent);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#logout: stop chat service failed " + e);
        }
        YXUserService.getInstance().setUserId("");
        YXUserService.getInstance().setUserInfo(null);
        UserService userService = getUserService();
        if (userService != null) {
            userService.unreadMsgNum = 0;
        }
    }

    /**
     * 未读消息数，由云信会话同步写入宿主的用户服务
     */
    public static int queryUnreadMessageNum(Context context) {
        UserService userService = getUserService();
        return userService == null ? 0 : userService.unreadMsgNum;
    }

    private static UserService getUserService() {
        BaseApplication application = BaseApplication.getInstance();
        return application == null ? null : application.getUserService();
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
