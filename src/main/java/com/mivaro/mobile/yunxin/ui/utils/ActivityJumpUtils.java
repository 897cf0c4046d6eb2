package com.mivaro.mobile.yunxin.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.yunxin.activity.AlbumActivity;
import com.mivaro.mobile.yunxin.activity.SmallVideoRecordActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.io.File;

/**
 * 云信页面跳转：宿主路由（页面码 + 参数、链接）、相册、小视频录制与播放
 */
public class ActivityJumpUtils {

    /**
     * 导购主页地址中的渠道
     */
    private static final int SHOPPING_GUIDE_CHANNEL = 2;

    /**
     * 订单详情的页面码（订单卡片点击也用它）
     */
    private static final int ORDER_DETAIL_PAGE = 1033;

    /**
     * 路由完成后的回调
     */
    public interface CallBack {
        void callBack();
    }

    /**
     * 按页面码（adTypeCode）和参数（adId）打开宿主页面
     */
    public static void pageRouter(Context context, int source, String adTypeCode, String adId, Bundle bundle) {
        BasePageRouter.getInstance().route(source, adTypeCode, adId, bundle);
    }

    public static void pageRouter(Context context, int source, int adTypeCode, String adId, Bundle bundle) {
        BasePageRouter.getInstance().route(source, adTypeCode, adId, bundle);
    }

    public static void pageRouter(Context context, int source, String adTypeCode, String adId, Bundle bundle, CallBack callBack) {
        pageRouter(context, source, adTypeCode, adId, bundle);
        if (callBack != null) {
            callBack.callBack();
        }
    }

    /**
     * 按链接打开宿主页面
     */
    public static void jumpPageRouter(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRouterUtils.homeBtnForward(url);
    }

    /**
     * 通知/订阅消息的跳转：actionType 为 1 时打开链接 href，为 2 时按页面码 href 和参数 adId 路由
     *
     * @param isFinish 跳转后是否关闭当前页
     */
    public static void goDetailAction(Activity activity, String actionType, String href, String adId, int source, boolean isFinish) {
        if ("1".equals(actionType)) {
            jumpPageRouter(activity, href);
        } else if ("2".equals(actionType)) {
            pageRouter(activity, source, href, adId, null);
        }
        if (isFinish && activity != null) {
            activity.finish();
        }
    }

    /**
     * push 消息的跳转，见 goDetailAction
     */
    public static void analysisPushDetailAction(Activity activity, PushMsgEntity pushMsg, int source, boolean isFinish) {
        if (pushMsg == null) {
            return;
        }
        goDetailAction(activity, pushMsg.getMsgAction(), pushMsg.getMsgPath(), pushMsg.getMsgParams(), source, isFinish);
    }

    public static void goToAlbumActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), requestCode);
    }

    /**
     * @param maxCount 最多可选图片数
     */
    public static void goToAlbumActivityForResult(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("KEY_SELECT_IAMGE_MAX_COUNT", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 录制小视频，结果以 SmallVideoRecordActivity.INTENT_ACTION_RECORD_SUCCESS 广播返回
     */
    public static void goToVideoRecord(Activity activity) {
        activity.startActivity(new Intent(activity, SmallVideoRecordActivity.class));
    }

    /**
     * 用系统播放器播放本地文件或网络视频
     */
    public static void goToPlayVideo(Activity activity, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        activity.startActivity(intent);
    }

    /**
     * 导购主页（网页）：导购主页地址模板中填入导购 id 与渠道（本应用为 2）
     */
    public static void goShoppingGuideDetail(Context context, String guideId) {
        if (context == null || TextUtils.isEmpty(guideId)) {
            return;
        }
        String template = YunxinChatConfig.getInstance(context).shopGuideHomePageUrl;
        if (TextUtils.isEmpty(template)) {
            return;
        }
        YunXinDepend.getInstance().goWebView(String.format(template, guideId, SHOPPING_GUIDE_CHANNEL));
    }

    /**
     * 订单详情：与订单卡片相同，按页面码 1033 路由，参数为 "订单号_商户编码"
     */
    public static void gotoOrderdetails(SuningBaseActivity activity, String orderId, String companyCode) {
        if (activity == null || TextUtils.isEmpty(orderId)) {
            return;
        }
        pageRouter(activity.that, 0, ORDER_DETAIL_PAGE, orderId + "_" + (companyCode == null ? "" : companyCode), null);
    }

    /**
     * 店铺首页：与群公告中的店铺入口相同的店铺页（qzone/店铺编码.html）
     */
    public static void gotoShop(SuningBaseActivity activity, String shopCode) {
        if (activity == null || TextUtils.isEmpty(shopCode)) {
            return;
        }
        jumpPageRouter(activity.that, YunxinChatConfig.getInstance(activity.that).getGroupNoticeJumpIP() + "qzone/" + shopCode + ".html");
    }
}
