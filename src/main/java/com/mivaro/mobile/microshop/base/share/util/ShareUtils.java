/*
 * Shares text, images and mini-program cards to WeChat, QQ, QZone and Weibo, and can open WeChat
 * or launch a WeChat mini program. Most entry points first check that the target app is installed,
 * and show a toast and return if it is not. They then either build an explicit Intent aimed at a
 * fixed package and activity pair from the constants, or pass a request to the WeChat SDK through
 * ShareUtil.getWXapi. The image-list sharers run their paths through getLegalImageList, which
 * filters them and turns them into Uris, and many sharers end by calling
 * AddExperienceUtil.commitExperienceLog when the caller is a SuningActivity. sharePhoto caches an
 * image on a worker thread, posts the path back to the main thread, and a digit in shareType then
 * picks the sharer.
 */
package com.mivaro.mobile.microshop.base.share.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.AddExperienceUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class keeps no state between calls, so each share is built from
 * its arguments alone.
 */
public class ShareUtils {

    /**
     * Each PACKAGE_NAME_/CLASS_NAME_ pair names one activity of another app; the sharers put the
     * pair into a ComponentName so the Intent opens that screen directly, with no chooser, and
     * isInstallApp resolves the same pair to decide whether the app counts as installed.
     */
    public static final String PACKAGE_NAME_QZONE = "com.qzone";

    public static final String CLASS_NAME_QZONE = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    public static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    public static final String CLASS_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";

    public static final String PACKAGE_NAME_WEI_BO = "com.sina.weibo";

    public static final String CLASS_NAME_WEI_BO = "com.sina.weibo.composerinde.ComposerDispatchActivity";

    public static final String PACKAGE_NAME_WX = "com.tencent.mm";

    /**
     * WeChat has two targets under one package, ShareImgUI for a chat and ShareToTimeLineUI for
     * Moments; isInstallWeChart checks only the package, not either activity.
     */
    public static final String CLASS_NAME_WX_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";

    public static final String CLASS_NAME_WX_CIRCLE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * 分享微信小程序
     * @param activity
     * @param webpageUrl   //兼容低版本的网页链接
     * @param userName   //小程序的原始ID
     * @param path   //小程序的页面路径
     * @param desc
     * @param title
     * @param thumb  //小程序消息卡片的封面，建议大小300*240*
     */
    public static void share2WXLittleApp(Activity activity,String userName,String path,String webpageUrl,String desc,String title,Bitmap thumb,boolean isDebug){
        // The card goes to a chat through the SDK rather than an Intent; when WeChat is missing,
        // only a toast is shown and thumb is left unrecycled.
        if(!isInstallWeChart(activity)){
            Utils.showToast(activity,R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl=webpageUrl; // 兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + webpageUrl);
        miniProgramObj.userName = userName;     // username 　小程序的原始id，在微信开放平台后台获取。
        Log.i("ShareUtils", "share2WXLittleApp userName:" + userName);
        miniProgramObj.path = path;      //小程序的页面路径
        Log.i("ShareUtils", "share2WXLittleApp path:" + path);
        // Any env other than exactly "prd", null included, gets type 2, so non-production builds
        // open the preview version of the mini program.
        if ("prd".equals(AppConfig.env)) {
            miniProgramObj.miniprogramType=0;// 微信小程序的类型，默认正式版（ 有0/1/2 ，分别表示正式版/开发版/体验版）
        } else {
            miniProgramObj.miniprogramType=2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        // The thumbnail is always scaled to 300x300 before encoding; if thumb is already that
        // size, createScaledBitmap returns thumb itself, so bmp and thumb are then one object.
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 300,300, true);
        if (!bmp.isRecycled()){
            // bmpToByteArray is told to recycle bmp, so by the time the cleanup below runs, bmp is
            // already recycled and its isRecycled guard skips it.
            msg.thumbData = bmpToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current millisecond count; it only
        // labels the request, while the message itself carries a mini-program object.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneSession  WXSceneTimeline  WXSceneFavorite

        ShareUtil.getWXapi(activity).sendReq(req);
        // The isRecycled guards are needed because thumb and bmp may already have been recycled by
        // bmpToByteArray; after this point the caller's thumb can no longer be drawn.
        if (thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
        }
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }
    /**
     * 分享微信小程序
     * @param activity
     * @param webpageUrl   //兼容低版本的网页链接
     * @param userName   //小程序的原始ID
     * @param path   //小程序的页面路径
     * @param desc
     * @param title
     * @param thumb  //小程序消息卡片的封面，建议大小300*240*
     */
    public static void share2WXLittleApp2(Activity activity,String userName,String path,String webpageUrl,String desc,String title,Bitmap thumb,boolean isDebug){
        // The flow is the same as share2WXLittleApp; only the thumbnail size differs, 375x300, a
        // 5:4 card shape instead of a square.
        if(!isInstallWeChart(activity)){
            Utils.showToast(activity,R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl=webpageUrl; // 兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + webpageUrl);
        miniProgramObj.userName = userName;     // username 　小程序的原始id，在微信开放平台后台获取。
        Log.i("ShareUtils", "share2WXLittleApp userName:" + userName);
        miniProgramObj.path = path;      //小程序的页面路径
        Log.i("ShareUtils", "share2WXLittleApp path:" + path);
        if ("prd".equals(AppConfig.env)) {
            miniProgramObj.miniprogramType=0;// 微信小程序的类型，默认正式版（ 有0/1/2 ，分别表示正式版/开发版/体验版）
        } else {
            miniProgramObj.miniprogramType=2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        Bitmap bmp = Bitmap.createScaledBitmap(thumb,375, 300, true);
        if (!bmp.isRecycled()){
            msg.thumbData = bmpToByteArray(bmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneSession  WXSceneTimeline  WXSceneFavorite
        ShareUtil.getWXapi(activity).sendReq(req);
        if (thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
        }
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static void share2WXCircle(Context context, Bitmap bmp) {
        // A null bitmap skips the share, but commitExperienceLog below still runs.
        if (bmp != null) {
            ShareUtil.getWXapi(context);
            ShareUtil.sharePicToWX(context, bmp, "0");
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        // commitExperienceLog is called only for SuningActivity callers; a plain Context or Activity
        // starts the share without it.
        if (context instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) context);
        }
    }

    /**
     * Plain text goes to QQ's JumpActivity under the fixed subject "分享"; unlike the image sharers,
     * this method commits no experience log.
     */
    public static void share2QQFriend(SuningActivity activity, String content) {
        if (!isInstallQQ(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qq);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // setFlags replaces all existing flags rather than adding to them, so NEW_TASK is the only
        // flag the Intent carries.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName comp = new ComponentName(PACKAGE_NAME_QQ, CLASS_NAME_QQ);
        intent.setComponent(comp);
        activity.startActivity(intent);
    }

    private static String buildTransaction(final String type) {
        // A null type yields only the millisecond digits; otherwise the type is the prefix, so two
        // calls in the same millisecond with the same type get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享图片到微信好友
     */
    public static void shareMutiPicsToWXFriend(Activity activity, List<String> imagePathList) {
        // Every legal image goes to WeChat's chat picker in one ACTION_SEND_MULTIPLE Intent; the
        // install check runs before the image check, so a missing WeChat is reported even when the
        // list is empty.
        if (!isInstallWeChart(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        ArrayList<Uri> uriList = getLegalImageList(imagePathList);
        if (uriList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_STREAM, uriList);
        intent.setComponent(new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_FRIEND));//微信好友
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, getLegalImageList returns MediaStore content Uris instead of file Uris,
        // and these grant flags give the receiving app access to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivity(intent);
        // The experience log is committed right after the launch, whether or not the user finishes
        // the share in the other app.
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * Only the first path is sent, as a single ACTION_SEND image, and getLegalImageList is
     * skipped, so the path is checked for neither extension nor existence, and no MediaStore entry
     * is created.
     */
    public static void shareMutiPicsToWXFriendNew(Activity activity, List<String> imagePathList) {
        if (!isInstallWeChart(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        if (imagePathList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_FRIEND));//微信好友
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the file is exposed through this app's FileProvider authority; the
            // provider's path configuration must cover the file's directory, or getUriForFile
            // throws IllegalArgumentException.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", new File(imagePathList.get(0))));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below N a plain file Uri is passed, and the receiving app reads the file directly
            // from storage.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePathList.get(0))));
        }
        activity.startActivity(intent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * 分享图片到朋友圈
     *
     * @param activity
     * @param imagePathList
     */
    public static void shareMutiPicsToWXCircle(Activity activity, String desc, List<String> imagePathList) {
        // Moments gets a single image here: the list is filtered as in the friend share, but only
        // its first Uri is sent with ACTION_SEND, and desc travels in the "Kdescription" extra.
        if (!isInstallWeChart(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        ArrayList<Uri> uriList = getLegalImageList(imagePathList);
        if (uriList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_CIRCLE);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
        intent.putExtra("Kdescription", desc);
        // Unlike the friend share, neither NEW_TASK nor MULTIPLE_TASK is set, so the WeChat screen
        // starts in the calling activity's task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivity(intent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * Mirrors shareMutiPicsToWXFriendNew for Moments: only the first path is sent, with no
     * filtering, and as a FileProvider Uri on N and above.
     */
    public static void shareMutiPicsToWXCircleNew(Activity activity, String desc, List<String> imagePathList) {
        if (!isInstallWeChart(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        if (imagePathList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_WX, CLASS_NAME_WX_CIRCLE);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra("Kdescription", desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", new File(imagePathList.get(0))));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePathList.get(0))));
        }
        activity.startActivity(intent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * For a null or empty input this returns an empty list, never null, so callers can test size()
     * alone.
     */
    private static ArrayList<Uri> getLegalImageList(List<String> imagePathList) {
        ArrayList<Uri> uriList = new ArrayList<Uri>();
        if (imagePathList != null && !imagePathList.isEmpty()) {
            for (String imagePath : imagePathList) {
                if (TextUtils.isEmpty(imagePath)) {
                    continue;
                }
                File file = new File(imagePath);
                // The suffix test is case-sensitive and accepts only ".png" and ".jpg": "a.JPG"
                // and "b.jpeg" are dropped, and so is any path whose file does not exist.
                if (!imagePath.endsWith(".png") && !imagePath.endsWith(".jpg")) {
                    continue;
                } else if (file.exists()) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On N and above each accepted file is inserted into MediaStore, so each
                        // share adds the image to the device gallery again and yields a content
                        // Uri for it.
                        uri = getImageContentUri(SuningApplication.getContext(), file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    uriList.add(uri);
                }
            }
        }
        return uriList;
    }

    /**
     * 分享图片到新浪微博
     *
     * @param activity
     * @param imagePathList
     */
    public static void shareMutiPicsToWeiBo(Activity activity, String desc, List<String> imagePathList) {
        // Every legal image, plus desc as EXTRA_TEXT, goes to Weibo's composer in one
        // ACTION_SEND_MULTIPLE Intent.
        if (!isInstallWeiBo(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weibo);
            return;
        }
        ArrayList<Uri> uriList = getLegalImageList(imagePathList);
        if (uriList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent weiboIntent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_WEI_BO, CLASS_NAME_WEI_BO);
        weiboIntent.setComponent(comp);
        weiboIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        weiboIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        weiboIntent.putExtra(Intent.EXTRA_STREAM, uriList);
        weiboIntent.setType("image/*");// 此处可发送多种文件
        weiboIntent.putExtra(Intent.EXTRA_TEXT, desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            weiboIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            weiboIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // Launched for a result with request code 0, so the calling activity's onActivityResult
        // receives the return from Weibo; most other sharers use plain startActivity.
        activity.startActivityForResult(weiboIntent, 0);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    public static void shareContentToWeiBo(Activity activity, String desc) {
        // This is a text-only share, so no grant flags are added, because no Uri is sent.
        if (!isInstallWeiBo(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weibo);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_WEI_BO, CLASS_NAME_WEI_BO);
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, desc);
        intent.setType("text/plain");
        activity.startActivity(intent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * 分享到QQ
     *
     * @param activity
     * @param imagePathList
     */
    public static void shareMutiPicsToQQ(Activity activity, List<String> imagePathList) {
        // QQ receives the images alone, with no text extra, through JumpActivity as a multi-image
        // send.
        if (!isInstallQQ(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qq);
            return;
        }
        ArrayList<Uri> uriList = getLegalImageList(imagePathList);
        if (uriList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intentQQImageShareActivity = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_QQ, CLASS_NAME_QQ);
        intentQQImageShareActivity.setComponent(comp);
        intentQQImageShareActivity.setAction(Intent.ACTION_SEND_MULTIPLE);
        intentQQImageShareActivity.setType("image/*");
        intentQQImageShareActivity.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intentQQImageShareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentQQImageShareActivity.putExtra(Intent.EXTRA_STREAM, uriList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentQQImageShareActivity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentQQImageShareActivity.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivity(intentQQImageShareActivity);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * 分享到QQ空间
     *
     * @param activity
     * @param imagePathList 要分享的图片地址List
     */
    public static void shareMultiPicsToQQZone(Activity activity, String desc, List<String> imagePathList) {
        // isInstallQQZone requires QZone's publish-mood activity, not just the package; the images
        // and desc are then sent together.
        if (!isInstallQQZone(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qqzone);
            return;
        }
        ArrayList<Uri> uriList = getLegalImageList(imagePathList);
        if (uriList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent intentShareActivity = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_QZONE, CLASS_NAME_QZONE);
        intentShareActivity.setComponent(comp);
        intentShareActivity.setAction(Intent.ACTION_SEND_MULTIPLE);
        intentShareActivity.setType("image/*");
        intentShareActivity.putExtra(Intent.EXTRA_STREAM, uriList);
        intentShareActivity.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intentShareActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentShareActivity.putExtra(Intent.EXTRA_TEXT, desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentShareActivity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareActivity.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        activity.startActivity(intentShareActivity);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    public static void toWeiXin(Activity activity) {
        // Opens WeChat's main screen the way the launcher would, without sharing anything; a null
        // activity returns silently, before the install check.
        if (activity == null) {
            return;
        }
        if (!isInstallWeChart(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME_WX, "com.tencent.mm.ui.LauncherUI");
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        activity.startActivityForResult(intent, 0);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    private static boolean isInstallApp(Context context, String packageName, String className) {
        ActivityInfo info = null;
        try {
            // getActivityInfo throws NameNotFoundException when the package or this activity is
            // absent; that is caught and reported as false, so an installed app without this
            // activity also counts as missing.
            info = context.getPackageManager().getActivityInfo(new ComponentName(packageName, className), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (info != null) {
            return true;
        }
        return false;
    }

    public static boolean isInstallWeChart(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent; the exception is logged and the
            // method falls through to return false.
            PackageInfo info = packageManager.getPackageInfo(PACKAGE_NAME_WX, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("may", e);
        }
        return false;
    }

    public static boolean isInstallWeiBo(Context context) {
        return isInstallApp(context, PACKAGE_NAME_WEI_BO, CLASS_NAME_WEI_BO);
    }

    public static boolean isInstallQQ(Context context) {
        return isInstallApp(context, PACKAGE_NAME_QQ, CLASS_NAME_QQ);
    }

    public static boolean isInstallQQZone(Context context) {
        return isInstallApp(context, PACKAGE_NAME_QZONE, CLASS_NAME_QZONE);
    }

    /**
     * 分享图片
     *
     * @param activity
     * @param imgurl
     * @param shareType
     * @param listener
     */
    public static void sharePhoto(final Activity activity, final String imgurl, final String shareType, final ISharePic listener) {
        // Nothing happens, and the listener is not called, when activity is null or imgurl or
        // shareType is empty.
        if (activity == null || TextUtils.isEmpty(imgurl) || TextUtils.isEmpty(shareType)) {
            return;
        }
        // The Handler is bound to the activity's main looper, so the share Intents start on the UI
        // thread once the download thread posts its result.
        final Handler handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String path = (String) msg.obj;
                // An empty cached path means the image could not be cached, and the listener
                // receives false.
                if (TextUtils.isEmpty(path)) {
                    if (listener != null) {
                        listener.result(false);
                    }
                    return;
                }
                List<String> imagePathList = new ArrayList<String>();
                imagePathList.add(path);
                boolean result = false;
                // shareType is matched by substring in the order 1, 2, 3, 4, 6: "21" picks the
                // WeChat friend share because "1" is tested first, while "5" or "7" match nothing.
                if (shareType.contains("1")) {
                    shareMutiPicsToWXFriend(activity, imagePathList);
                    result = true;
                } else if (shareType.contains("2")) {
                    shareMutiPicsToWXCircle(activity, "", imagePathList);
                    result = true;
                } else if (shareType.contains("3")) {
                    shareMutiPicsToQQ(activity, imagePathList);
                    result = true;
                } else if (shareType.contains("4")) {
                    shareMultiPicsToQQZone(activity, "", imagePathList);
                    result = true;
                } else if (shareType.contains("6")) {
                    shareMutiPicsToWeiBo(activity, "", imagePathList);
                    result = true;
                }
                // true only means that a sharer was dispatched; a sharer that shows a toast and
                // returns because its app or image is missing still leads here, and an unmatched
                // shareType never calls the listener.
                if (result && listener != null) {
                    listener.result(true);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The blocking cache call runs on this worker thread; the what code 1000 is never
                // read, because the handler looks only at obj.
                String path = SuningImageUtil.cacheImage(imgurl);
                Message msg = Message.obtain();
                msg.what = 1000;
                msg.obj = path;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 分享图片回调
     */
    public interface ISharePic {
        /**
         * Called on the main thread from sharePhoto's handler, with false for a failed cache and
         * true once a sharer has been dispatched.
         */
        public void result(boolean isSuccess);
    }

    /**
     * Produces thumbnail bytes under 128 KB where possible: PNG is tried first, and only if that
     * is too large are repeated JPEG passes made at falling quality.
     */
    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // 源文件大于128kb,就压缩质量
        if (output.toByteArray().length / 1024 >= 128) {
            // Quality steps through 100, 90, …, 10 and then 1, so there are at most 11 JPEG
            // passes; the condition tests the previous pass's output, and the loop stops after the
            // pass at 1 even if that output is still 128 KB or more.
            for (int quality = 100; output.toByteArray().length / 1024 >= 128; ) {
                // reset discards the previous attempt, so output holds exactly one encoding when
                // the size is measured.
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
                if (quality == 1) {
                    break;
                }
                quality -= 10;
                if (quality <= 0) {
                    quality = 1;
                }
            }
        }
        // The encoded bytes are already in output at this point, so recycling the bitmap does not
        // affect the result.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据文件path返回对应uri
     *
     * @param context
     * @param imageFile
     * @return
     */
    private static Uri getImageContentUri(Context context, File imageFile) {
        // Copies the file into MediaStore images with its file name as the title and returns the
        // new entry's content Uri; on FileNotFoundException, or when a null uriString makes
        // Uri.parse throw NullPointerException, it logs and returns null.
        String filePath = imageFile.getAbsolutePath();
        try {
            String uriString = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, imageFile.getName(), null);
            return Uri.parse(uriString);
        } catch (FileNotFoundException e) {
            Log.e("Shareutils", "getImageContentUri:" + e.toString());
        } catch (NullPointerException e) {
            Log.e("Shareutils", "uriString is null:" + e.toString());
        }
        return null;
    }

    /**
     * 微信小程序启动
     *
     * @param context
     * @param userName
     * @param path
     */
    public static void share2WXLaunchMiniProgram(Context context, String userName, String path) {
        // isAppInstalled2 is called again for each branch. SHARE_NORMAL launches the mini program,
        // the other three codes each show their own toast, and any other value does nothing.
        if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; //原始ID
            req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            if ("prd".equals(AppConfig.env)) {
                // Only env "prd" launches the released mini program; every other env, null
                // included, launches the preview build.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
            }
            ShareUtil.getWXapi(context).sendReq(req);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_UNINSTALL) {
            Utils.showToast(context, R.string.app_share_no_weixin_mini_program);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_NOPERMISSION) {
            Utils.showToast(context, R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_LOW_WECHAT) {
            Utils.showToast(context, R.string.app_share_low_weixin);
        }
    }

    public static void shareToWeiXin(Context context, String title, String content, Bitmap b, String url, String path) {
        // A null bitmap is replaced by the bundled default_background_small drawable, so
        // ShareUtil.shareToWeiXin is given that image instead of null.
        if (b == null) {
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_background_small);
        }
        ShareUtil.shareToWeiXin(context, title, content, b, url, path);
    }
}
