/*
 * Sends text, images and mini-program cards to WeChat, QQ, Qzone and Weibo, and saves captured
 * views to the gallery. Most public methods check that the target app is present, then either send
 * a WeChat SDK request through ShareUtil.getWXapi or start an explicit Intent aimed at a fixed
 * component of that app. Image methods first call lacksStoragePermission and, when access is
 * missing, pass themselves as a Runnable to runWithStoragePermission, so they run again only after
 * a grant. Image paths become Uris through FileProvider, toUriList or getImageContentUri depending
 * on the API level.
 */
package com.mivaro.mobile.microshop.share.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.SuningImageUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.AddExperienceUtil;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields of its own, so each static method works only from its arguments, the device
 * state and static settings such as UrlConfig.environment.
 */
public class ShareUtils {

    /*
     * 判断是否安装qq
     */
    public static boolean isQQInstalled(Context context) {
        // Returns true only when the QQ JumpActivity component resolves. shareTextToQQ and
        // shareImagesToQQ launch that same component, so the check matches what those intents
        // start.
        return isActivityAvailable(context, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    /*
     * 判断是否安装微博
     */
    public static boolean isWeiboInstalled(Context context) {
        // Checks for the Weibo composer component. The Weibo methods use it only to choose between
        // the not-installed toast and the unsupported toast.
        return isActivityAvailable(context, "com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
    }

    /*
     * 判断是否安装微信
     */
    public static boolean isWeiXinInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, so the catch is the normal "not
            // installed" path and falls through to false. Unlike the QQ checks, no specific
            // activity is looked up.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("may", e);
        }
        return false;
    }

    /*
     * 判断是否安装QQ空间
     */
    public static boolean isQZoneInstalled(Context context) {
        return isActivityAvailable(context, "com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
    }

    /*
     * 判断微信支持的SDK版本是否满足分享要求
     */
    public static boolean isWXApiSupported(IWXAPI iwxapi) {
        // Compares the API level reported by the installed WeChat against a fixed minimum. The
        // image-share methods use it to decide whether the file-based timeline path may run on
        // newer Android versions.
        return iwxapi.getWXAppSupportAPI() >= 0x27000D00;
    }

    private static String buildTransaction(String type) {
        // Builds a request id from the type prefix followed by the current milliseconds, e.g.
        // "text" at 123 ms gives "text123". A null type yields the bare number. Two calls with the
        // same type in the same millisecond produce the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private static WXMediaMessage buildTextMessage(String text) {
        // An empty text is replaced by a single space so the WXTextObject always has content.
        // shareTextToWeiXin already returns early on empty text, so this only matters for other
        // callers.
        if (TextUtils.isEmpty(text)) {
            text = " ";
        }
        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        return msg;
    }

    public static void shareTextToWeiXin(Activity activity, String text) {
        // Defaults to shareType 1, which the three-argument overload maps to the WeChat timeline
        // scene.
        shareTextToWeiXin(activity, text, 1);
    }

    /*
     * 分享文字给微信
     */
    public static void shareTextToWeiXin(Activity activity, String text, int shareType) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (activity == null) {
            return;
        }
        // The checks run in the order empty text, null activity, WeChat missing. Only the last one
        // shows a toast; the first two return silently.
        if (!isWeiXinInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = buildTextMessage(text);
        // 0 sends to a chat session and 1 sends to the timeline. Any other value leaves req.scene
        // at the request's default.
        if (shareType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The request goes out through the IWXAPI obtained from ShareUtil; the scene set above
        // decides chat versus timeline.
        IWXAPI iwxapi = ShareUtil.getWXapi(activity);
        iwxapi.sendReq(req);
    }

    /*
     * 分享图片给微信
     */
    public static void shareImageToWeiXin(Context context, Bitmap bitmap, String shareId) {
        // isContext is true only for an Activity. A plain Context skips the permission request
        // and, on Android 8.0 and above, also skips the file share, so nothing is sent in that
        // case.
        boolean isContext = context instanceof Activity;
        if (isContext && lacksStoragePermission((Activity) context)) {
            // When permission is missing, the method returns and runs again from the permission
            // callback only if every permission comes back granted. On refusal the bitmap is
            // neither shared nor recycled.
            runWithStoragePermission((Activity) context, () -> shareImageToWeiXin(context, bitmap, shareId));
            return;
        }
        if (bitmap != null) {
            IWXAPI iwxapi = ShareUtil.getWXapi(context);
            // Android 8.0及以上通过图片文件分享到朋友圈
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if (!isWXApiSupported(iwxapi)) {
                    Log.e("ShareUtil", "微信SDK版本过低");
                } else {
                    if (isContext) {
                        // The bitmap is written to a file first because the timeline intent
                        // carries a file Uri. This write must happen before the recycle at the end
                        // of the method.
                        String shareImagePath = ShareImageUtil.getInstance().saveShareImage(context, bitmap, shareId, true);
                        List<String> list = new ArrayList<>(1);
                        list.add(shareImagePath);
                        shareImagesToTimeLineProvider((Activity) context, "", list);
                    }
                }
            }else{
                // Below Android 8.0 the bitmap itself is handed to ShareUtil.sharePicToWX instead
                // of a file path.
                ShareUtil.sharePicToWX(context, bitmap, "0");
            }
        }
        // The experience log is committed even when nothing was sent, e.g. with an outdated WeChat
        // on Android 8.0 or a null bitmap.
        if (context instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) context);
        }
        // The bitmap is recycled here on every path that reaches this point, so callers must not
        // draw or reuse it after this call.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /*
     * 分享图片给微信朋友圈
     */
    public static void shareBitmap(Context context, Bitmap bitmap) {
        shareBitmap(context,bitmap,true);
    }

    /*
     * 分享图片给微信朋友圈
     */
    public static void shareBitmap(Context context, Bitmap bitmap,boolean isReclyeBimtap) {
        // Follows the same flow as shareImageToWeiXin, with three differences: the file path is
        // used from Android 11 instead of 8.0, the file name is the current milliseconds plus
        // ".jpg", and recycling is controlled by isReclyeBimtap.
        boolean isContext = context instanceof Activity;
        if (isContext && lacksStoragePermission((Activity) context)) {
            runWithStoragePermission((Activity) context, () -> shareBitmap(context, bitmap,isReclyeBimtap));
            return;
        }
        if (bitmap != null) {
            IWXAPI iwxapi = ShareUtil.getWXapi(context);
            // Android 11及以上通过图片文件分享到朋友圈
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                if (!isWXApiSupported(iwxapi)) {
                    Log.e("ShareUtil", "微信SDK版本过低");
                } else {
                    if (isContext) {
                        String shareImagePath = ShareImageUtil.savePicImage(context,bitmap,System.currentTimeMillis() + ".jpg");
                        List<String> list = new ArrayList<>(1);
                        list.add(shareImagePath);
                        shareImagesToTimeLineProvider((Activity) context, "", list);
                    }
                }
            }else{
                ShareUtil.sharePicToWX(context, bitmap, "0");
            }
            // Recycling happens only for a non-null bitmap and only when the flag is set. Passing
            // false lets a caller keep a bitmap it is still displaying.
            if (isReclyeBimtap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (context instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) context);
        }
    }



    /*
     * 分享文字给QQ
     */
    public static void shareTextToQQ(SuningActivity activity, String text) {
        // No permission check is needed because only text is sent. The activity serves both for
        // the install check and for starting QQ.
        if (!isQQInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qq);
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The explicit component is the same QQ activity that isQQInstalled verified, so
        // startActivity resolves to it once that check has passed.
        sendIntent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
        activity.startActivity(sendIntent);
    }

    public static void shareView(Activity activity, View view, boolean isScrollView) {
        // Captures the view, saves it to the gallery and then recycles the captured bitmap.
        // Nothing is sent to another app; the only results are a saved image and a toast.
        Bitmap bitmap = captureView(view, isScrollView);
        saveBitmapToGallery(activity, bitmap, true);
    }

    public static void saveBitmapToGallery(Activity activity, Bitmap bitmap, boolean isRecycle) {
        if (activity == null || bitmap == null) {
            return;
        }

        String uri = null;
        String pictureName = System.currentTimeMillis() + "wx.jpg";
        // The file name is the current milliseconds followed by "wx.jpg". The code treats an empty
        // returned path as a failed save.
        uri = ShareImageUtil.getInstance().saveImage(activity, bitmap, pictureName, true, false);
        // Recycling happens before the result is checked, so with isRecycle set the bitmap is gone
        // whether or not the save succeeded.
        if (isRecycle) {
            bitmap.recycle();
        }
        if (!TextUtils.isEmpty(uri)) {
            // The media scanner broadcast makes the new file appear in the gallery. It is sent
            // only when a path came back.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uririti = Uri.fromFile(new File(uri));
            intent.setData(uririti);
            activity.sendBroadcast(intent);
            SuningToast.showMessage(activity, ResourceUtils.getString(R.string.save_success));
        } else {
            SuningToast.showMessage(activity, ResourceUtils.getString(R.string.save_fail));
        }

    }

    /*
     * 图片过大会分享不了，压缩到128KB以内
     */
    private static byte[] compressBitmap(Bitmap mBitmap, boolean isRecycle) {
        // Encodes a lossless PNG first and falls back to JPEG re-encoding only when that PNG is
        // 128 KB or larger. The check divides to whole KB, so anything below 131072 bytes passes
        // (131071 / 1024 = 127).
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        // Quality steps through 100, 90, …, 10. The next step, 0, is clamped to 1, and the loop
        // makes one last pass at quality 1 and breaks. At most 11 JPEG encodings run, and the
        // result can still exceed 128 KB if quality 1 is not small enough.
        int options = 100;
        while (output.toByteArray().length / 1024 >= 128) {
            output.reset();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            if (1 == options) {
                break;
            }
            options -= 10;
            if (options <= 0) {
                options = 1;
            }
        }
        // When isRecycle is set, the source bitmap is recycled here, after the last encode, so the
        // bytes already in output are unaffected.
        if (isRecycle) {
            mBitmap.recycle();
        }
        byte[] imageByte = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
            // by toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageByte;

    }

    /*
     * 判断activity是否可用
     */
    private static boolean isActivityAvailable(Context context, String pacageName, String className) {
        // getActivityInfo throws NameNotFoundException for a missing package or activity. The
        // catch turns that into false, and a null result also gives false.
        ActivityInfo activityInfo = null;
        try {
            ComponentName component = new ComponentName(pacageName, className);
            activityInfo = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return null != activityInfo;
    }

    /*
     * 分享小程序到微信，缩略图300x300
     */
    @Deprecated
    public static void shareMiniProgramLegacy(Activity activity, String oldId, String pagePath, String path, String content, String title, Bitmap bitmap,
        boolean isRecycle) {
        // All four mini-program share methods build the same WXMiniProgramObject and differ only
        // in thumbnail size, null handling and which bitmaps they recycle. This one uses a 300x300
        // thumbnail and recycles the caller's bitmap whatever isRecycle says.
        if (!isWeiXinInstalled(activity)) {
            Utils.showToast(activity, R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path;//兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + miniProgramObj.webpageUrl);
        miniProgramObj.userName = oldId;     // 小程序原始id
        Log.i("ShareUtils", "share2WXLittleApp userName:" + miniProgramObj.userName);
        miniProgramObj.path =  pagePath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        Log.i("ShareUtils", "share2WXLittleApp path:" + miniProgramObj.path);
        // When UrlConfig.environment is "prd", miniprogramType is 0; every other value, including
        // null, gives 2. The same rule is repeated in each mini-program method and in
        // launchMiniProgram.
        if ("prd".equals(UrlConfig.environment)) {
            miniProgramObj.miniprogramType = 0;
        } else {
            miniProgramObj.miniprogramType = 2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        //小程序消息封面图片，小于128k
        WXMediaMessage mMediaMessage = new WXMediaMessage(miniProgramObj);
        mMediaMessage.title = title; // 小程序消息title
        mMediaMessage.description = content;   // 小程序消息desc
        // The thumbnail is scaled to a fixed 300x300 regardless of aspect ratio. compressBitmap
        // then encodes it into thumbData and recycles the scaled copy, so the later isRecycled
        // check on bmWX01 normally skips a second recycle.
        Bitmap bmWX01 = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
        if (!bmWX01.isRecycled()) {
            mMediaMessage.thumbData = compressBitmap(bmWX01, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 设置发送场景，小程序卡片只能分享到会话
        IWXAPI iwxapi = ShareUtil.getWXapi(activity);
        iwxapi.sendReq(req);

        // The caller's bitmap is recycled after sending, so the caller must not reuse it.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (bmWX01 != null) {
            if (!bmWX01.isRecycled()) {
                bmWX01.recycle();
            }
        }
    }

    /*
     * 分享小程序到微信，缩略图300x300，不回收原图
     */
    public static void shareMiniProgramRecycle(Activity activity, String oldId, String pagePath, String path, String content, String title, Bitmap bitmap,
                                               boolean isRecycle) {
        // Sends the same card as shareMiniProgramLegacy with a 300x300 thumbnail. Afterwards only
        // the scaled copy is recycled; the caller's bitmap is not recycled here.
        if (!isWeiXinInstalled(activity)) {
            Utils.showToast(activity, R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path;//兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + miniProgramObj.webpageUrl);
        miniProgramObj.userName = oldId;     // 小程序原始id
        Log.i("ShareUtils", "share2WXLittleApp userName:" + miniProgramObj.userName);
        miniProgramObj.path =  pagePath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        Log.i("ShareUtils", "share2WXLittleApp path:" + miniProgramObj.path);
        if ("prd".equals(UrlConfig.environment)) {
            miniProgramObj.miniprogramType = 0;
        } else {
            miniProgramObj.miniprogramType = 2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        //小程序消息封面图片，小于128k
        WXMediaMessage mMediaMessage = new WXMediaMessage(miniProgramObj);
        mMediaMessage.title = title; // 小程序消息title
        mMediaMessage.description = content;   // 小程序消息desc
        Bitmap bmWX01 = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
        if (!bmWX01.isRecycled()) {
            mMediaMessage.thumbData = compressBitmap(bmWX01, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 设置发送场景，小程序卡片只能分享到会话
        IWXAPI iwxapi = ShareUtil.getWXapi(activity);
        iwxapi.sendReq(req);

        if (bmWX01 != null) {
            if (!bmWX01.isRecycled()) {
                bmWX01.recycle();
            }
        }
    }

    /*
     * 分享小程序到微信，缩略图375x300，不回收原图
     */
    public static void shareMiniProgramWide(Activity activity,
                                            String oldId, String pagePath, String path, String content, String title, Bitmap bitmap, boolean isRecycle) {
        // Same as shareMiniProgramRecycle but with a 375x300 thumbnail. Only the scaled copy is
        // recycled in this method.
        if (!isWeiXinInstalled(activity)) {
            Utils.showToast(activity, R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path;//兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + miniProgramObj.webpageUrl);
        miniProgramObj.userName = oldId;     // 小程序原始id
        Log.i("ShareUtils", "share2WXLittleApp userName:" + miniProgramObj.userName);
        miniProgramObj.path =  pagePath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        Log.i("ShareUtils", "share2WXLittleApp path:" + miniProgramObj.path);
        if ("prd".equals(UrlConfig.environment)) {
            miniProgramObj.miniprogramType = 0;
        } else {
            miniProgramObj.miniprogramType = 2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        //小程序消息封面图片，小于128k
        WXMediaMessage mMediaMessage = new WXMediaMessage(miniProgramObj);
        mMediaMessage.title = title; // 小程序消息title
        mMediaMessage.description = content;   // 小程序消息desc
        Bitmap bmWX01 = Bitmap.createScaledBitmap(bitmap, 375, 300, true);
        if (!bmWX01.isRecycled()) {
            mMediaMessage.thumbData = compressBitmap(bmWX01, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 设置发送场景，小程序卡片只能分享到会话
        IWXAPI iwxapi = ShareUtil.getWXapi(activity);
        iwxapi.sendReq(req);

        if (!bmWX01.isRecycled()) {
            bmWX01.recycle();
        }
    }

    /*
     * 分享小程序到微信，缩略图375x300，图片为空时不分享
     */
    public static void shareMiniProgramWideChecked(Activity activity,
                                            String oldId, String pagePath, String path, String content, String title, Bitmap bitmap, boolean isRecycle) {
        // Builds the same 375x300 card. A null bitmap makes it return after building the message,
        // without sending anything or showing a toast. With a bitmap, both that bitmap and the
        // scaled copy are recycled after sending.
        if (!isWeiXinInstalled(activity)) {
            Utils.showToast(activity, R.string.app_share_no_weixin);
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = path;//兼容低版本的网页链接
        Log.i("ShareUtils", "share2WXLittleApp webpageUrl:" + miniProgramObj.webpageUrl);
        miniProgramObj.userName = oldId;     // 小程序原始id
        Log.i("ShareUtils", "share2WXLittleApp userName:" + miniProgramObj.userName);
        miniProgramObj.path =  pagePath;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        Log.i("ShareUtils", "share2WXLittleApp path:" + miniProgramObj.path);
        if ("prd".equals(UrlConfig.environment)) {
            miniProgramObj.miniprogramType = 0;
        } else {
            miniProgramObj.miniprogramType = 2;
        }
        Log.i("ShareUtils", "share2WXLittleApp miniprogramType:" + miniProgramObj.miniprogramType);
        //小程序消息封面图片，小于128k
        WXMediaMessage mMediaMessage = new WXMediaMessage(miniProgramObj);
        mMediaMessage.title = title; // 小程序消息title
        mMediaMessage.description = content;   // 小程序消息desc
        if (bitmap == null){
            return;
        }
        Bitmap bmWX01 = Bitmap.createScaledBitmap(bitmap, 375, 300, true);
        if (!bmWX01.isRecycled()) {
            mMediaMessage.thumbData = compressBitmap(bmWX01, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = mMediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 设置发送场景，小程序卡片只能分享到会话
        IWXAPI iwxapi = ShareUtil.getWXapi(activity);
        iwxapi.sendReq(req);

        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (!bmWX01.isRecycled()) {
            bmWX01.recycle();
        }
    }

    /*
     * 分享图片到微信
     */
    public static void shareImagesToWeChat(Activity activity, List<String> list) {

        // Permission is requested before the install check, so the user may be asked for storage
        // access even when WeChat turns out to be missing.
        if (lacksStoragePermission(activity)) {
            runWithStoragePermission(activity, () -> shareImagesToWeChat(activity, list));
            return;
        }

        // 微信是否安装
        if (!isWeiXinInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }

        // Only list.get(0) is shared below, so any further paths are ignored. An empty list shows
        // the no-photo toast instead.
        if (list.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider共享文件并授权微信读写
            Uri uriFor = FileProvider.getUriForFile(activity, "com.mivaro.mobile.microshop.fileprovider", new File(list.get(0)));
            activity.grantUriPermission("com.tencent.mm", uriFor, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uriFor);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(list.get(0))));
        }
        // The intent targets WeChat's image share screen directly, so it opens that screen rather
        // than a chooser.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /*
     * 分享图片同步到朋友圈
     */
    public static void shareImagesToTimeLine(Activity activity, String describe, List<String> list) {

        // 微信是否安装
        if (!isWeiXinInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        // Unlike shareImagesToWeChat, the paths go through toUriList, which drops empty entries,
        // files not ending in .png or .jpg, and missing files. On API 24+ the Uri comes from the
        // media store via getImageContentUri instead of FileProvider. Only the first remaining Uri
        // is sent.
        ArrayList<Uri> imageList = toUriList(list);
        if (imageList.size() == 0) {
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageList.get(0));
        // "Kdescription" is the extra this code uses to pass the caption text to the timeline
        // screen.
        intent.putExtra("Kdescription", describe);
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
     * Like shareImagesToTimeLine, but it takes the first path unfiltered and wraps it with
     * FileProvider on API 24+. shareImageToWeiXin and shareBitmap reach this method after saving
     * their bitmap to a file.
     */
    public static void shareImagesToTimeLineProvider(Activity context, String describe, List<String> list) {
        if (lacksStoragePermission(context)) {
            runWithStoragePermission(context, () -> shareImagesToTimeLineProvider(context, describe, list));
            return;
        }

        // 微信是否安装
        if (!isWeiXinInstalled(context)) {
            SuningToast.showMessage(context, R.string.app_share_no_weixin);
            return;
        }
        if (list.size() == 0) {
            SuningToast.showMessage(context, R.string.app_share_no_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra("Kdescription", describe);
        if (Build.VERSION.SDK_INT >= 24) {
            // Unlike shareImagesToWeChat, there is no grantUriPermission call here; access rests
            // on the FLAG_GRANT flags carried by the intent.
            Uri uriFor = FileProvider.getUriForFile(context, "com.mivaro.mobile.microshop.fileprovider", new File(list.get(0)));
            intent.putExtra(Intent.EXTRA_STREAM, uriFor);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(list.get(0))));
        }
        context.startActivity(intent);
        if (context instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) context);
        }
    }

    /*
     * uri格式转换
     */
    private static ArrayList<Uri> toUriList(List<String> list) {
        // Returns a new list that may be empty but is never null, so callers can test size()
        // directly.
        ArrayList<Uri> imageList = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return imageList;
        }
        for (String item : list) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            File file = new File(item);
            // The extension test is case-sensitive, so "photo.JPG" or a ".jpeg" file is skipped
            // just like a missing file.
            if (!(item.endsWith(".png") || item.endsWith(".jpg")) || !file.exists()) {
                continue;
            }
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                // Uses the application instance rather than an activity. Each call may add a
                // media-store entry through getImageContentUri.
                uri = getImageContentUri(SuningApplication.getInstance(), file);
            } else {
                uri = Uri.fromFile(file);
            }
            imageList.add(uri);
        }
        return imageList;
    }

    /*
     * 暂不支持分享图片到微博
     */
    public static void shareToWeibo(Activity activity, String describe, List<String> list) {

        // Both Weibo methods only check installation and then show an unsupported toast. This
        // image variant asks for storage permission before that check and toast.
        if (lacksStoragePermission(activity)) {
            runWithStoragePermission(activity, () -> shareToWeibo(activity, describe, list));
            return;
        }

        // 微博是否安装
        if (!isWeiboInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weibo);
            return;
        }

        SuningToast.showMessage(activity, "暂不支持，请稍候再试");
    }

    /*
     * 暂不支持分享文字到微博
     */
    public static void shareTextToWeibo(Activity activity, String content) {
        // 微博是否安装
        if (!isWeiboInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weibo);
            return;
        }

        SuningToast.showMessage(activity, "暂不支持，请稍候再试");
    }

    /**
     * Sends every Uri returned by toUriList in one ACTION_SEND_MULTIPLE intent to QQ, whereas the
     * WeChat methods send only the first file.
     */
    public static void shareImagesToQQ(Activity activity, List<String> list) {

        if (lacksStoragePermission(activity)) {
            runWithStoragePermission(activity, () -> shareImagesToQQ(activity, list));
            return;
        }

        // qq是否安装
        if (!isQQInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qq);
            return;
        }

        ArrayList<Uri> imageList = toUriList(list);
        if(imageList.size() == 0){
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent share = new Intent();
        share.setComponent(new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity"));
        share.setAction(Intent.ACTION_SEND_MULTIPLE);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole ArrayList of Uris is the EXTRA_STREAM value, which is where
        // ACTION_SEND_MULTIPLE receivers read the list of items.
        share.putExtra(Intent.EXTRA_STREAM, imageList);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivity(share);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * Uses the same multi-image flow for Qzone, with the caption in EXTRA_TEXT. Unlike the QQ
     * method, it does not ask for storage permission first.
     */
    public static void shareImagesToQZone(Activity activity, String describe, List<String> list) {
        if (!isQZoneInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_qqzone);
            return;
        }
        ArrayList<Uri> imageList = toUriList(list);
        if(imageList.size() == 0){
            SuningToast.showMessage(activity, R.string.app_share_no_photo);
            return;
        }
        Intent sendIntent = new Intent();
        sendIntent.setComponent(new ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity"));
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, imageList);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_TEXT, describe);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        activity.startActivity(sendIntent);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * Opens WeChat's launcher screen without any content. The request code 0 passed to
     * startActivityForResult is the code onActivityResult would see.
     */
    public static void openWeiXin(Activity activity) {
        if(activity == null){
            return;
        }
        if (!isWeiXinInstalled(activity)) {
            SuningToast.showMessage(activity, R.string.app_share_no_weixin);
            return;
        }
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        activity.startActivityForResult(intent, 0);
        if (activity instanceof SuningActivity) {
            AddExperienceUtil.commitExperienceLog((SuningActivity) activity);
        }
    }

    /**
     * Caches the image on a worker thread, then shares it on the main thread through the Handler.
     * Nothing happens when the activity is null or the URL or shareType is null or empty.
     */
    public static void shareImageFromUrl(final Activity activity, final String imageUrl, final String shareType, final ISharePic callback) {
        if (activity == null || TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(shareType)) {
            return;
        }

        // The Handler is bound to the activity's main looper so the share methods, which start
        // activities and show toasts, run on the UI thread.
        final Handler handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);

                String filePath = (String) message.obj;
                if (!TextUtils.isEmpty(filePath)) {
                    List<String> list = new ArrayList<>();
                    list.add(filePath);

                    boolean bInvoke = false;

                    // shareType is matched by substring in the order 1, 2, 3, 4, 6, and only the
                    // first hit runs. For example, "21" takes the WeChat chat branch because "1"
                    // is tested first. A value containing none of these digits invokes nothing and
                    // triggers no callback.
                    if (shareType.contains("1")) {
                        shareImagesToWeChat(activity, list);
                        bInvoke = true;
                    } else if (shareType.contains("2")) {
                        shareImagesToTimeLine(activity, "", list);
                        bInvoke = true;
                    } else if (shareType.contains("3")) {
                        shareImagesToQQ(activity, list);
                        bInvoke = true;
                    } else if (shareType.contains("4")) {
                        shareImagesToQZone(activity, "", list);
                        bInvoke = true;
                    } else if (shareType.contains("6")) {
                        shareToWeibo(activity, "", list);
                        bInvoke = true;
                    }

                    // A true result means a share method was invoked, not that the share
                    // completed; that method may still stop at a permission request or a
                    // not-installed toast.
                    if (bInvoke && callback != null) {
                        callback.result(true);
                    }
                } else if (callback != null) {
                    // A null or empty path from the worker thread reports false.
                    callback.result(false);
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                super.run();

                // cacheImage runs on this worker thread. Its returned path, possibly empty, is the
                // only data handed to the Handler.
                String filePath = SuningImageUtil.cacheImage(imageUrl);
                Message msg = Message.obtain();
                msg.what = 1000;
                msg.obj = filePath;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Finds a content Uri for an image file by trying three ways in order: copy the file into the
     * media store with insertImage, look up an existing row whose DATA column equals the path, or
     * insert a row pointing at the path. The result is null when all three fail.
     */
    public static Uri getImageContentUri(Context context, File file) {

        String uriString = file.getAbsolutePath();
        String name = file.getName();


        Uri saveUri = null;
        try {
            // insertImage returns null when the insert fails, and Uri.parse(null) then throws
            // NullPointerException. That is why this exception is caught here alongside a missing
            // file.
            saveUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), uriString, name, null));
        } catch (FileNotFoundException e) {
            Log.e("Shareutils", "getImageContentUri:" + e.toString());
        } catch (NullPointerException e) {
            Log.e("Shareutils", "uriString is null:" + e.toString());
        }

        Cursor c = null;
        if (saveUri == null) {
            try {
                String filePath = file.getAbsolutePath();

                c = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                        MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = Uri.parse("content://media/external/images/media");
                        saveUri = Uri.withAppendedPath(baseUri, "" + id);
                    }

                    c.close();
                }
            } catch (Exception e) {
                // Any query failure is swallowed and leaves saveUri null, so the insert fallback
                // below runs.
                e.printStackTrace();
            }
        }
        if (saveUri == null) {
            try {
                String filePath = file.getAbsolutePath();

                ContentValues values = new ContentValues();
                // Inserts a row that only records the file path; this runs when the file could
                // neither be copied in nor found.
                values.put(MediaStore.Images.Media.DATA, filePath);
                saveUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return saveUri;
    }

    /*
     * 分享小程序卡片到微信：只有原始id和页面路径，标题用应用名，封面用默认图
     */
    public static void shareMiniProgram(Context context, String originId, String path) {
        // Only the install check happens here. ShareUtil does the rest, with the app name as
        // title, an empty description, default_background_small as thumbnail, and
        // UrlConfig.wwwHost from the config2 package as the web page argument.
        if (!isWeiXinInstalled(context)) {
            Utils.showToast(context, R.string.app_share_no_weixin_mini_program);
            return;
        }
        ShareUtil.getWXapi(context);
        ShareUtil.shareMiniProgram(context, originId, path, com.mivaro.mobile.base.config2.UrlConfig.wwwHost,
                context.getString(R.string.app_name), "", R.drawable.default_background_small);
    }

    public static void openMiniProgram(Context context, String originId, String path) {
        // Delegates to shareMiniProgram, so this sends a share card; launchMiniProgram is the
        // method that opens the mini program directly.
        shareMiniProgram(context, originId, path);
    }

    /**
     * Opens the mini program in WeChat with WXLaunchMiniProgram instead of sharing a card. The
     * result of ShareUtil.isAppInstalled2 decides between launching and one of three toasts.
     */
    public static void launchMiniProgram(Context context, String originId, String path) {

        // isAppInstalled2 is called again in each branch. A result outside the four SHARE_ codes
        // shows nothing.
        if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_NORMAL) {
            IWXAPI iwxapi = ShareUtil.getWXapi(context);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId; // 填小程序原始id
            req.path = path;
            if ("prd".equals(UrlConfig.environment)) {
            // 可选打开 开发版，体验版和正式版
                req.miniprogramType = 0;
            } else {
                req.miniprogramType = 2;
            }
            iwxapi.sendReq(req);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_UNINSTALL) {
            //微信未安装
            Utils.showToast(context, R.string.app_share_no_weixin_mini_program);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_NOPERMISSION) {
            //华为微信特殊情况
            Utils.showToast(context, R.string.app_share_huawei);
        } else if (ShareUtil.isAppInstalled2(context, "com.tencent.mm") == ShareUtil.SHARE_LOW_WECHAT) {
          //微信版本过低
            Utils.showToast(context, R.string.app_share_low_weixin);
        }
    }

    /*
     * 分享到微信，图片为空时使用默认图
     */
    public static void shareToWeiXin(Context context, String title, String content, Bitmap bitmap, String url, String shareType) {
        // A null bitmap is replaced by the decoded default_background_small drawable, so
        // ShareUtil.shareToWeiXin gets that image instead of null.
        ShareUtil.shareToWeiXin(context, title, content,
                bitmap == null
                        ? BitmapFactory.decodeResource(context.getResources(), R.drawable.default_background_small) : bitmap,
                url, shareType);
    }


    /**
     * Requests the given permissions and runs runnable only when no non-null result is refused and
     * the activity is not finishing. A null activity or runnable returns before anything is
     * requested.
     */
    public static void requestStoragePermission(Activity activity, int requestCode, String[] permissions, String deniedMsg, Runnable runnable) {
        if (null == activity || null == runnable) {
            return;
        }
        PermissionRequester pr = new PermissionRequester(activity);
        // 设置模块信息转换
        PermissionRequester
                .setModuleCodeConverter(new ModuleCodeMessages());
        SNPermissionCallBack snPermissionCallBack = new SNPermissionCallBack() {
            @Override
            public void onPermissionResult(List<PermissionResult> list) {
                // A result that arrives after the activity has started finishing is dropped,
                // because the runnables passed from this class start activities or show toasts on
                // that activity.
                if (activity.isFinishing()){
                    return;
                }
                boolean isOk = true;
                // Null entries are skipped and an empty list leaves isOk true, so the runnable
                // runs; a single refused permission cancels it.
                for (PermissionResult result : list) {
                    if (null != result && !result.isGranted()) {
                        isOk = false;
                        break;
                    }
                }
                if(!isOk){
                    return;
                }
                try {
                    // Exceptions from the rerun share are logged instead of being thrown back into
                    // the permission library.
                    runnable.run();
                } catch (Exception e) {
                    SuningLog.d(activity, e.getMessage());
                }
            }

            @Override
            public void onDialogAgreeResult(boolean isAgreed) {
                // deniedMsg is shown only when the user declines the explanation dialog and a
                // non-empty message was supplied.
                if (!isAgreed && !TextUtils.isEmpty(deniedMsg)) {
                    SuningToast.showMessage(activity, deniedMsg);
                }
            }
        };
        try {
            // Failures while requesting are printed and swallowed, and in that case the runnable
            // never runs.
            pr.requestPermissions(permissions, requestCode, snPermissionCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static File saveBitmapToFile(Bitmap bitmap, String path, String bitName) {
        // mkdir creates only the last directory level, so the parent of path must already exist.
        // The image is then written as a JPEG at quality 80.
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File fileImage = new File(path, bitName);
        BufferedOutputStream fos = null;
        try {
            fos = new BufferedOutputStream(new FileOutputStream(fileImage));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded, so the return value alone does
        // not show that the image exists.
        return fileImage;
    }


    /**
     * With isScrollView, the view is drawn at its current width and height onto a white ARGB_8888
     * bitmap. A view not yet laid out has width or height 0, and createBitmap then throws
     * IllegalArgumentException. Otherwise Utils.captureViewBitmap does the capture.
     */
    public static Bitmap captureView(View view, boolean isScrollView) {
        if (isScrollView) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bitmap;
        } else {
            return Utils.captureViewBitmap(view);
        }
    }


    /**
     * Checks WRITE_EXTERNAL_STORAGE only. The share methods treat a true result as the cue to
     * request it and run again after the grant.
     */
    public static boolean lacksStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }


    public static void runWithStoragePermission(Activity activity, Runnable runnable) {
        // Request code 5 and the denial message are fixed, so every storage request from this
        // class looks the same to the permission library and to the user.
        requestStoragePermission(activity, 5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "保存图片和分享微信或QQ需要存储权限", runnable);
    }

    /**
     * Receives the outcome of shareImageFromUrl on the main thread: true once a share method was
     * invoked, false when no image path came back.
     */
    public interface ISharePic {
        void result(boolean isSuccess);
    }
}
