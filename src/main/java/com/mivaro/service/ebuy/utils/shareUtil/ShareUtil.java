/*
 * Hands text, links, pictures and mini-program cards to WeChat, QQ, Qzone, Weibo and SMS, and
 * shrinks or saves bitmaps for those shares. Setters load keys into static fields. getWXapi builds
 * the shared WeChat API from weiXinAppKey, and the WeChat send methods use that field directly, so
 * it must be called first. Picture shares either go through the SDKs or start the target app's
 * share activity with a Uri from getUri. Where a share method finds the target app missing, it
 * posts a message to a main-thread handler that shows a hint toast. WeChat and Weibo listeners are
 * kept in static fields for callers to register and fetch.
 */
package com.mivaro.service.ebuy.utils.shareUtil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Every field here is static, so the keys, the WeChat API, the Weibo objects and the listeners are
 * shared by all callers in the process.
 */
public class ShareUtil {
    public static final String WX_SHARE_RESULT = "wx_share_result";
    public static final String QQ_SHARE_RESULT = "qq_share_result";
    public static final String WB_SHARE_RESULT = "weibo_share_result";

    /**
     * 区分分享入口
     */
    public static final int SHARE_FROM_WAP = 1000;//WAP H5分享入口
    /**
     * The hex entry codes run from 0x1101 to 0x1109, which is 4353 to 4361, and the decimal ones
     * take 4368 to 4370 just above them; a new code must avoid both ranges and 1000.
     */
    public static final int SHARE_FROM_GOODS_DETAIL = 0x1102;//商品详情分享入口
    public static final int SHARE_FROM_INVITE_REWARD = 0x1104;//邀请好友有奖分享
    public static final int SHARE_FROM_SOUND = 0x1101;//声音分享
    public static final int SHARE_FROM_AROUND_STORE = 0x1105;//周边门店详情
    public static final int SHARE_FROM_QU_SHOW = 0x1106;//去秀详情
    public static final int SHARE_FROM_MINGPIN = 0x1107;//名品汇详情分享入口
    //支付宝分享
    public static final int SHARE_FROM_OTHER_PAY = 0x1108;//支付宝分享
    public static final int SHARE_FROM_MY_TICKET = 0x1109;//我的红包分享入口

    //大图分享
    public static final int SHARE_FROM_BIG_PIC = 4369;
    public static final int SHARE_FROM_LIVE = 4370;//直播分享
    public static final int SHARE_FROM_HI_GOU = 4368;//嗨购
    private static final String midLongUrl = "&webSiteId=0&adInfoId=0&adBookId=0&vistURL=";
    private static final String preLongUrl = "http://union.shop.example/aas/open/vistorAd.action?userId=";
    /**
     * These are the what values that the install checks post to handler; each of them makes
     * handler toast the message's errorhint string.
     */
    public static final int MSG_NOINSTALL_WEIXIN = 100000;//没有安装微信
    public static final int MSG_NOINSTALL_QQ = 100001;//没有安装QQ
    public static final int MSG_NOINSTALL_QZONE = 100002;//没有安装QQ空间
    //分享的参数
    public static final String SHARE_PARAMS_PRODUCT_BEAN = "product";//ProductBean
    public static final String SHARE_PARAMS_OPENURL = "webpageUrl";//商品的H5路径
    public static final String SHARE_PARAMS_TITLE = "title";//商品的标题
    public static final String SHARE_PARAMS_CONTENT = "content";//商品的描述
    public static final String SHARE_PARAMS_IMGURL = "imgUrl";//商品的小图的URL
    public static final String SHARE_PARAMS_LOCALURL = "localUrl";
    public static final String SHARE_PARAMS_SCREEN_ORIENTATION = "orientation";// 横竖屏
    public static final String SHARE_PARAMS_BARCODEURL = "barcodeUrl";//二维码url
    public static final String SHARE_PARAMS_SPECIALTITLE = "specialTitle";
    public static final String SHARE_LIVE_ID = "liveId";
    public static final String SHARE_PARAMS_WXCIRCLETITLEFORWAP = "wxCircleTitleForWap";
    public static final String SHARE_PARAMS_SHAREWAYS = "shareWays";
    public static final String SHARE_PARAMS_BARCODE_TITLE = "barcodeTitle";
    public static final String SHARE_PARAMS_TIP_TITLE = "tipTitle";//分享弹框标题
    public static final String SHARE_PARAMS_TIP_CONTENT = "tipContent";//分享弹框内容
    public static final String SHARE_PARAMS_FROM = "shareFrom";//分享类型区分

    //有无分享权限
    public static final int SHARE_UNINSTALL = 0;
    /**
     * isAppInstalled2 returns SHARE_UNINSTALL, SHARE_NORMAL or SHARE_LOW_WECHAT; no method in this
     * class returns SHARE_NOPERMISSION.
     */
    public static final int SHARE_NOPERMISSION = 2;
    public static final int SHARE_NORMAL = 1;
    public static final int SHARE_LOW_WECHAT = 3;

    // QQ appID
    public static String TECENT_APP_ID = "";
    /**
     * Read only on the first getWXapi call, so setting it after the api exists does not change the
     * cached instance.
     */
    public static String weiXinAppKey = "";
    // QQ appsecret
    public static String APP_SECRET = "";
    //下载地址
    public static final String APP_DOWNLOAD_PATH = "http://dl.shop.example/app";
    /**
     * Read by regToSina each time it runs, so it must be set before that call.
     */
    public static String APP_KEY = "";
    public static String REDIRECT_URL = "";
    public static String SCOPE = "";

    /**
     * A fixed directory on external storage; saveBitmap creates it when missing and writes share
     * images there.
     */
    public static final String sharePath = "/sdcard/shopapp/image/share/";

    /**
     * The setters only store the value; each one takes effect the next time a method reads that
     * field.
     */
    public static void setTecentAppId(String appId) {
        ShareUtil.TECENT_APP_ID = appId;
    }

    public static void setAppSecret(String appSecret) {
        ShareUtil.APP_SECRET = appSecret;
    }

    public static void setWeiXinAppKey(String weiXinAppKey) {
        ShareUtil.weiXinAppKey = weiXinAppKey;
    }

    public static void setAppKey(String appKey) {
        ShareUtil.APP_KEY = appKey;
    }

    public static void setRedirectUrl(String reUrl) {
        ShareUtil.REDIRECT_URL = reUrl;

    }

    public static void setSCOPE(String sCOPE) {
        ShareUtil.SCOPE = sCOPE;
    }
    /**
     * Stays null until getWXapi runs, and the WeChat send methods below dereference it unchecked.
     */
    private static IWXAPI api;

    /**
     * Lazily creates and registers one API with the current weiXinAppKey; later calls return that
     * same instance whatever context or key is current.
     */
    public static IWXAPI getWXapi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, weiXinAppKey);
            api.registerApp(weiXinAppKey);//第三方注册
        }
        return api;
    }

    /**
     * 小程序分享到微信会话
     *
     * @param context
     * @param userName    小程序原始id
     * @param path        小程序页面路径
     * @param webpageUrl
     * @param title
     * @param description
     * @param thumbResId  封面图片资源id
     */
    public static void shareMiniProgram(Context context, String userName, String path, String webpageUrl,
            String title, String description, int thumbResId) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        // The resource image is scaled to a 150 x 150 thumbnail and then freed, unless it already
        // was 150 x 150 and createScaledBitmap handed it back itself. The thumbnail is freed by
        // bmpToByteArray after it is encoded to PNG.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), thumbResId);

        // bm is null if thumbResId cannot be decoded as a bitmap, so the id must name a bitmap
        // resource.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
        if (thumbBmp != bm) {
            bm.recycle();
        }
        msg.thumbData = bmpToByteArray(thumbBmp, true);  // 小程序消息封面图片

        // Always posts to a chat (session scene). The transaction is "webpage" followed by the
        // current time in milliseconds, built by buildTransaction.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    /**
     * Encodes as PNG at quality 100; with needRecycle true, the caller must not touch the bitmap
     * afterwards, because it is recycled before the bytes are returned.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect on
        // data already written.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 分享微信图片
     *
     * @param context
     * @param bitmap
     * @param type    1 分享给好友，其他分享到朋友圈
     */
    public static void sharePicToWX(Context context, Bitmap bitmap, String type) {
        // A null bitmap sends nothing and shows no hint.
        if (bitmap == null) {
            return;
        }
        // uninstallSoftware returns true when the package is found, so this branch runs only when
        // WeChat is missing; it toasts through handler and sends nothing.
        if (!uninstallSoftware(context, "com.tencent.mm") && handler != null) {
            Message msg = new Message();
            msg.what = MSG_NOINSTALL_WEIXIN;
            msg.obj = context;
            Bundle data = new Bundle();
            data.putString("errorhint", "您未安装微信客户端，无法分享");
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // type must not be null; "1" sends to a chat, and any other value, "2" for example, sends
        // to the timeline.
        req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Builds the Uri for an image file passed to another app by intent.
     */
    public static Uri getUri(Context context, File file) {
        Uri mUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                String uriStr = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath
                        (), file.getName(), null);
                mUri = Uri.parse(uriStr);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            mUri = Uri.fromFile(file);
        }
        return mUri;
    }

    /**
     * 分享微信图片
     *
     * @param context
     */
    public static void sharePicToFriend(Context context, final File file0) {
        // A null or missing file returns silently, without a toast.
        if (file0 == null || !file0.exists()) {
            return;
        }
        if (!uninstallSoftware(context, "com.tencent.mm") && handler != null) {
            Message msg = new Message();
            msg.what = MSG_NOINSTALL_WEIXIN;
            msg.obj = context;
            Bundle data = new Bundle();
            data.putString("errorhint", "您未安装微信客户端，无法分享");
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        Intent intent = new Intent();
        // Targets WeChat's share-image screen by explicit component; if that activity is absent,
        // startActivity throws ActivityNotFoundException.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        Uri mUri = getUri(context, file0);

        intent.putExtra(Intent.EXTRA_STREAM, mUri);
        context.startActivity(intent);
    }

    /**
     * 好友圈分享
     *
     * @param context
     * @param file0
     * @param des
     */
    public static void sharePicToTimeLine(Context context, final File file0, String des) {
        // A null or missing file does nothing, the same as in sharePicToFriend.
        if (file0 != null && file0.exists()) {
            if (!uninstallSoftware(context, "com.tencent.mm") && handler != null) {
                Message msg = new Message();
                msg.what = MSG_NOINSTALL_WEIXIN;
                msg.obj = context;
                Bundle data = new Bundle();
                data.putString("errorhint", "您未安装微信客户端，无法分享");
                msg.setData(data);
                handler.sendMessage(msg);
                return;
            }
            Intent intent = new Intent();
            final ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools" +
                    ".ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The description extra is added only for a non-empty des.
            if (!TextUtils.isEmpty(des)) {
                intent.putExtra("Kdescription", des);
            }
            Uri mUri = getUri(context, file0);
            intent.putExtra(Intent.EXTRA_STREAM, mUri);
            context.startActivity(intent);
        }

    }

    /**
     * 分享图片到QQ
     *
     * @param activity
     * @param tencent
     * @param localUrl
     * @param iUiListener
     */
    public static void sharePicToQQ(final Activity activity, final Tencent tencent, final String localUrl, final IUiListener iUiListener) {

        // The install check comes first, so a missing QQ toasts even when localUrl is empty; an
        // empty localUrl then sends nothing and the listener is never called.
        if (!uninstallSoftware(activity, "com.tencent.mobileqq") && handler != null) {
            Message msg = new Message();
            msg.what = MSG_NOINSTALL_QQ;
            msg.obj = activity;
            Bundle data = new Bundle();
            data.putString("errorhint", "您未安装手机QQ客户端，无法分享");
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        if (!TextUtils.isEmpty(localUrl)) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", localUrl);
            tencent.shareToQQ(activity, bundle, iUiListener);
        }

    }

    /**
     * 分享好友
     */
    public static void sharePicToQQ(Context context, final File file0) {
        // The same flow as sharePicToFriend, but aimed at QQ's share entry activity.
        if (file0 == null || !file0.exists()) {
            return;
        }
        if (!uninstallSoftware(context, "com.tencent.mobileqq") && handler != null) {
            Message msg = new Message();
            msg.what = MSG_NOINSTALL_QQ;
            msg.obj = context;
            Bundle data = new Bundle();
            data.putString("errorhint", "您未安装手机QQ客户端，无法分享");
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity" +
                ".JumpActivity");
        intent.setComponent(comp);
        intent.setType("image/*");
        Uri mUri = getUri(context, file0);
        intent.putExtra(Intent.EXTRA_STREAM, mUri);
        context.startActivity(intent);
    }


    /**
     * QQ空间分享本地图片
     *
     * @param context
     * @param file
     */
    public static void sharePicToQZone(final Context context, final File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Qzone is checked as its own package, so QQ being installed does not let this share
        // through.
        if (!uninstallSoftware(context, "com.qzone") && handler != null) {
            Message msg = new Message();
            msg.what = MSG_NOINSTALL_QZONE;
            msg.obj = context;
            Bundle data = new Bundle();
            data.putString("errorhint", "您未安装手机QQ空间客户端，无法分享");
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        final ComponentName comp = new ComponentName("com.qzone", "com.qzone.ui.operation.QZonePublishMoodActivity");
        intent.setComponent(comp);
        intent.setType("image/*");
        Uri mUri = getUri(context, file);
        intent.putExtra(Intent.EXTRA_STREAM, mUri);
        context.startActivity(intent);
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName：应用包名
     * @return
     */
    private static boolean uninstallSoftware(Context context, String packageName) {
        // Any lookup failure, such as NameNotFoundException for a missing package, is logged and
        // yields false.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            SuningLog.e("may", e);
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 点击ICON跳转分享
     *
     * @param context
     * @param title
     * @param description
     * @param bmp
     * @param linkUrl
     * @param Tag         1 分享给好友，其他分享到朋友圈
     */
    public static void shareToWeiXin(final Context context, final String title, String description, final Bitmap bmp,
                                     final String linkUrl, String Tag) {
        // Shares a link card through the WeChat SDK with no install check; api must already exist,
        // and Tag must not be null.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = linkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // A chat share shows title as the heading, while a timeline share uses description in its
        // place.
        msg.title = Tag.equals("1") ? title : description;
        msg.description = description;
        // A null bmp falls back to the bundled icon_dl drawable; imageZoom then shrinks the
        // thumbnail toward about 20 KB of JPEG.
        msg.setThumbImage(imageZoom(bmp == null ? BitmapFactory.decodeResource(context.getApplicationContext()
                .getResources(), R.drawable.icon_dl) : bmp));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = Tag.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Opens the SMS composer with sharedStr as the body.
     */
    public static void shareToMessage(Context context, String sharedStr) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("sms_body", sharedStr);
            // From an Activity, the composer starts with request code 1001 so the result comes
            // back to it; any exception, such as no app handling the intent, shows the unsupported
            // toast.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(sendIntent, 1001);
            } else {
                context.startActivity(sendIntent);
            }
        } catch (Exception e) {
            Toast.makeText(context, "您的设备不支持短信功能,无法分享", Toast.LENGTH_LONG).show();

        }
    }




    /**
     * 分享 QQ
     *
     * @param activity
     * @param tencent
     * @param title
     * @param content
     * @param imgurl
     * @param bmp
     * @param targeturl
     * @param iUiListener
     */
    public static void shareToQQfriends(final Activity activity, final Tencent tencent, String title, String content, String imgurl,
                                        Bitmap bmp, String targeturl, final IUiListener iUiListener) {
        // Shares a link to QQ friends through the Tencent SDK; the listener receives the SDK's
        // result.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//分享的标题
        params.putString("summary", content);//分享的摘要
        params.putString("targetUrl", targeturl);//这条分享消息被好友点击后的跳转URL。
        // A non-empty imgurl is used as it is; otherwise bmp is saved to sharePath and that local
        // path is sent, and when neither exists no image key is set.
        if (!TextUtils.isEmpty(imgurl)) {
            params.putString("imageUrl", imgurl);
        } else {
            String path = saveBitmap(bmp, "share.jpg");
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageUrl", path);
            }
        }
        // A fixed label passed as appName; shareToQQfriendsForPlugin lets the caller choose it.
        params.putString("appName", "示例商城");//手Q客户端顶部返回按钮文字
        tencent.shareToQQ(activity, params, iUiListener);
    }

    /**
     * Same image choice as shareToQQfriends, but the Qzone request takes its images as a list.
     */
    public static void shareToQzone(final Activity activity, final Tencent tencent, String title, String content, String imgurl,
                                    Bitmap bmp, String linkUrl, final IUiListener iUiListener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);//选填
        params.putString("targetUrl", linkUrl);
        ArrayList<String> imgList = new ArrayList<String>();
        String path = "";
        if (!TextUtils.isEmpty(imgurl)) {
            imgList.add(imgurl);
        } else {
            path = saveBitmap(bmp, "share.jpg");
            if (!TextUtils.isEmpty(path)) {
                imgList.add(path);
            }
        }
        // The list is empty when there is neither an imgurl nor a savable bitmap.
        params.putStringArrayList("imageUrl", imgList);
        tencent.shareToQzone(activity, params, iUiListener);
    }

    /**
     * Returns the saved file's path, or "" when bitmap is null or writing fails; a null or empty
     * fileName becomes "share.jpg", and an existing file of that name is overwritten.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        if (fileName == null || fileName.length() == 0) {
            fileName = "share.jpg";
        }
        // The image is written from this copy made with createBitmap rather than from the caller's
        // bitmap.
        Bitmap tmpBitmap = Bitmap.createBitmap(bitmap);
        File path = new File(sharePath);
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            // getPath drops the trailing slash of sharePath, so this path and the returned
            // sharePath + fileName name the same file.
            FileOutputStream fos = new FileOutputStream(path.getPath() + "/" + fileName);
            tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            return "";
        }

        return sharePath + fileName;
    }

    /**
     * Prefixes the type to the current time in milliseconds, e.g. "img" followed by the millis; a
     * null type gives the millis alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 特殊字符过滤
     *
     * @param str:需要过滤的字符串
     * @return 返回过滤后的字符串
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        //中文标号替换为英文标号
        String temp = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");

        // 去掉『』
        String regEx = "[『』]";
        // Example trace: " 『好物』【新品】！ " becomes " 『好物』[新品]! " after the replacements, then "
        // 好物[新品]! " once 『』 are removed, and "好物[新品]!" after trim; a null str throws
        // NullPointerException.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(temp);
        return m.replaceAll("").trim();
    }


    /**
     * Returns the same bitmap when its JPEG at quality 100 is 20 KB or less; otherwise it returns
     * a new, scaled bitmap and leaves the original unrecycled.
     */
    public static Bitmap imageZoom(Bitmap bitMap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size in KB, e.g. an 81920-byte encoding gives mid = 80.
        double mid = (double) baos.toByteArray().length / 1024;
        if (mid > 20) {
            double i = mid / 20;
            // Each side is divided by sqrt(mid / 20), so the pixel count drops by mid / 20: with
            // mid = 80, i = 4, a 400 x 300 image becomes 200 x 150.
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i), bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;
    }

    /**
     * Scales the whole bitmap by a matrix, e.g. 400 x 300 to a target of 200 x 150 gives factors
     * 0.5 and 0.5; the result is a new bitmap, and the source is left as it was.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Sends plain text to a WeChat chat, or toasts when the SDK reports WeChat missing; api must
     * already exist.
     */
    public static void CpsInviteWeixin(Context mContext, String content) {
        if (api.isWXAppInstalled()) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = content;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;

            msg.description = content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "您未安装微信客户端,无法邀请好友", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Identical to CpsInviteWeixin except that the text goes to the timeline scene.
     */
    public static void CpsInviteWeixin2(Context mContext, String content) {
        if (api.isWXAppInstalled()) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = content;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;

            msg.description = content;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
        } else {
            Toast.makeText(mContext, "您未安装微信客户端,无法邀请好友", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The same lookup is tried again when the first throws, and false is returned only when both
     * attempts throw.
     */
    public static boolean isAppInstalled(Context ctx, String packname) {
        try {
            ctx.getPackageManager().getApplicationInfo(packname, PackageManager.GET_UNINSTALLED_PACKAGES);//保证获取到数据
        } catch (Exception e) {
            try {
                PackageManager pm = ctx.getPackageManager();
                pm.getApplicationInfo(packname,
                        PackageManager.GET_UNINSTALLED_PACKAGES);//保证获取到数据
            } catch (Exception t) {
                return false;
            }
        }
        return true;

    }


    /**
     * Any lookup failure yields SHARE_UNINSTALL; otherwise the installed versionCode picks between
     * the low-version and normal results.
     */
    public static int isAppInstalled2(Context ctx, String packname) {
        try {
            PackageManager pm = ctx.getPackageManager();
            pm.getApplicationInfo(packname,
                    PackageManager.GET_UNINSTALLED_PACKAGES);//保证获取到数据

            PackageInfo packageInfo = pm.getPackageInfo(packname, PackageManager.GET_UNINSTALLED_PACKAGES);//保证获取到数据
            // versionCode 353 returns SHARE_LOW_WECHAT (3), and 354 or higher returns SHARE_NORMAL
            // (1).
            if (packageInfo.versionCode < 354) {
                return SHARE_LOW_WECHAT;
            } else {
                return SHARE_NORMAL;
            }
        } catch (Exception t) {
            return SHARE_UNINSTALL;
        }

    }

    /**
     * Bound to the main looper, so the hint toasts show on the UI thread even when a share method
     * runs on another thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle data;
            switch (msg.what) {
                case MSG_NOINSTALL_WEIXIN:
                    data = msg.getData();
                    // msg.obj must be a Context; the install checks set it to the context they
                    // were given.
                    Toast.makeText((Context) msg.obj, data.getString("errorhint"), Toast.LENGTH_LONG).show();
                    break;
                case MSG_NOINSTALL_QQ:
                    data = msg.getData();
                    Toast.makeText((Context) msg.obj, data.getString("errorhint"), Toast.LENGTH_LONG).show();
                    break;
                case MSG_NOINSTALL_QZONE:
                    data = msg.getData();
                    Toast.makeText((Context) msg.obj, data.getString("errorhint"), Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 检测是否支持判断分享内容
     *
     * @param context
     * @return true 是可以使用自定义文案的，false 不可以使用自定义文案的
     */
    public static boolean checkShare(String shareObj, Context context) {


        if (TextUtils.isEmpty(shareObj)) {
            return false;
        } else {
            return false;
        }


    }

    /**
     * 分享得红包插件用 QQ
     *
     * @param activity
     * @param tencent
     * @param iUiListener
     * @param title
     * @param content
     * @param imgurl
     * @param bmp
     * @param targeturl
     * @param appName
     */
    public static void shareToQQfriendsForPlugin(final Activity activity, final Tencent tencent,
                                                 final IUiListener iUiListener, String title, String content, String imgurl,
                                                 Bitmap bmp, String targeturl, String appName) {
        // Builds the same request as shareToQQfriends, except that the caller supplies appName and
        // passes the listener third.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//分享的标题
        params.putString("summary", content);//分享的摘要
        params.putString("targetUrl", targeturl);//这条分享消息被好友点击后的跳转URL。
        if (!TextUtils.isEmpty(imgurl)) {
            params.putString("imageUrl", imgurl);
        } else {
            String path = saveBitmap(bmp, "share.jpg");
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageUrl", path);
            }
        }
        params.putString("appName", appName);//手Q客户端顶部返回按钮文字
        tencent.shareToQQ(activity, params, iUiListener);
    }

    /**
     * 分享得红包微信插件用
     *
     * @param context
     * @param title
     * @param description
     * @param bmp
     * @param linkUrl
     * @param Tag         1 分享给好友，其他分享到朋友圈
     * @param unWechatTip 未安装微信时的提示
     */
    public static void shareToWeiXinForPlugin(final Context context, final String title, String description, final Bitmap bmp,
                                              final String linkUrl, String Tag, String unWechatTip) {
        // Unlike shareToWeiXin, this first asks the SDK whether WeChat is installed and toasts the
        // caller's unWechatTip when it is not.
        if (api.isWXAppInstalled()) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = linkUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = Tag.equals("1") ? title : description;
            msg.description = description;
            msg.setThumbImage(imageZoom(bmp == null ? BitmapFactory.decodeResource(context.getApplicationContext()
                    .getResources(), R.drawable.icon_dl) : bmp));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = Tag.equals("1") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            //调用api接口发送数据到微信
            api.sendReq(req);
        } else {
            Toast.makeText(context, unWechatTip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信分享回调
     */
    private static WXShareLisener wxLisener;

    /**
     * The last listener set wins, and passing null clears it.
     */
    public static void setWXLisener(WXShareLisener lisener) {
        wxLisener = lisener;
    }

    /**
     * Returns the stored listener, which is null until setWXLisener has run.
     */
    public static WXShareLisener getWXLisener() {
        if (wxLisener != null) {
            return wxLisener;
        } else {
            return null;
        }
    }

    /**
     * No method in this class invokes these callbacks; they are reached through getWXLisener.
     */
    public interface WXShareLisener {
        //分享回调处理逻辑
        void onWXshareSuccess();

        void onWXShareFailed();

    }

    /**
     * Of this listener's methods, only onSinaBlogShareFailed is called in this class, from
     * shareToSinaBlog.
     */
    private static SinaBlogShareLisener sblisener;

    public static void setSinaBlogLisener(SinaBlogShareLisener lisener) {
        sblisener = lisener;
    }

    /**
     * Weibo share api and sign-in handler of the last regToSina; the share page hands Weibo's
     * answers to them.
     */
    public static IWeiboShareAPI mWeiboShareAPI;
    public static SsoHandler mSsoHandler;

    /**
     * 注册到新浪微博, with the APP_KEY set at that moment.
     */
    public static void regToSina(Activity activity) {
        // Each call replaces both static objects, so the most recent activity and APP_KEY are the
        // ones used.
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
        mWeiboShareAPI.registerApp();
        mSsoHandler = new SsoHandler();
    }

    /**
     * 分享文字和图片到新浪微博. regToSina must have run first. When Weibo does not take the
     * request, the listener hears a failure at once; otherwise Weibo's answer comes back to the
     * share page.
     */
    public static void shareToSinaBlog(Activity activity, String text, Bitmap bitmap) {
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        multiMessage.textObject = new TextObject();
        multiMessage.textObject.text = text;
        // The image part is optional; a null bitmap sends text alone.
        if (bitmap != null) {
            multiMessage.imageObject = new ImageObject();
            multiMessage.imageObject.setImageObject(bitmap);
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Plain millis with no type prefix, unlike buildTransaction.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
        if (!mWeiboShareAPI.sendRequest(request) && sblisener != null) {
            sblisener.onSinaBlogShareFailed();
        }
    }

    /**
     * Returns the same fixed title text every time.
     */
    public static String getShareTitle() {
        return "来自示例商城的分享";
    }


    /**
     * Callbacks for Weibo results; this class itself fires only the failure callback.
     */
    public interface SinaBlogShareLisener {
        //分享回调处理逻辑
        void onSinaBlogshareSuccess();

        void onSinaBlogShareFailed();

        void onSinaBlogShareReturn();
    }


}
