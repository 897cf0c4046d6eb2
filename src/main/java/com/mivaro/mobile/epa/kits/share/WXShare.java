/*
 * Shares a webpage, image, music, video or text message to WeChat through the open SDK. The kind
 * comes from the ShareType set with buildShareType, and is webpage by default. The builder methods
 * return this, so the type and media URLs can be set before sendShareReq. That method checks that
 * WeChat is installed, fills req through generateShareContent, and sends it. Images go either as a
 * content URI granted to the WeChat package or as compressed bytes. Any bitmap is also scaled to a
 * thumbnail at most 150 pixels on its longer side.
 */
package com.mivaro.mobile.epa.kits.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.provider.EpaKitsFileProvider;
import com.mivaro.mobile.epa.kits.utils.BitmapUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WXShare extends IShare {

    private static final String TAG = "WXShare";

    // 分享的图片大小限制
    private static final int MAX_SIZE = 10 * 1024 *1024;

    // 分享的缩略图宽度
    private static final int THUMB_SIZE = 150;

    /**
     * Rebuilt on each generateShareContent call and read by sendShareReq.
     */
    protected SendMessageToWX.Req req;

    private ShareType type = ShareType.WebpageObject;
    private String musicUrl;
    private String videoUrl;

    private IWXAPI api;
    private String appKey;

    public WXShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap) {
        this(act, shareTitle, shareUrl, shareDescription, bitmap, ShareConstants.getWxAppId());
    }

    public WXShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap, String appKey) {
        super(act, shareTitle, shareUrl, shareDescription, bitmap);
        if (TextUtils.isEmpty(appKey))
            throw new NullPointerException();
        this.appKey = appKey;
        // The final false turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(act, appKey, false);
    }

    public IShare buildShareType(ShareType type) {
        this.type = type;
        return this;
    }

    public IShare buildMusic(String musicUrl) {
        this.musicUrl = musicUrl;
        return this;
    }

    public IShare buildVideo(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }



    @Override
    protected void generateShareContent() {
        if (TextUtils.isEmpty(appKey))
            api.registerApp(ShareConstants.getWxAppId());
        else
            api.registerApp(appKey);
        req = new SendMessageToWX.Req();
        WXMediaMessage.IMediaObject mediaObj = null;
        switch (type) {
            case WebpageObject:
                WXWebpageObject webpageObj = new WXWebpageObject();
                webpageObj.webpageUrl = shareUrl;
                mediaObj = webpageObj;
                break;
            case MusicObject:
                WXMusicObject mo = new WXMusicObject();
                mo.musicUrl = musicUrl;
                mediaObj = mo;
                break;
            case VideoObject:
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = videoUrl;
                mediaObj = videoObject;
                break;
            case ImageObject:
                WXImageObject imageObject;
                // The image branch returns early when the bitmap is null, fails to encode, or
                // encodes to more than MAX_SIZE.
                if (bitmap == null)
                    return;
                byte[] bitmapByteArray = BitmapUtil.bitmap2Bytes(bitmap, 100, Bitmap.CompressFormat.JPEG, false);
                if (bitmapByteArray == null || bitmapByteArray.length > MAX_SIZE) {
                    return;
                } else {
                    // The file route is used only when the WeChat support level reaches the
                    // constant in checkVersionValid and Android is API 30 or newer.
                    if (checkVersionValid() && checkAndroidVersion()) {
                        LogUtils.d(TAG, "ImageObject FileProvide");
                        // The bitmap is written to TempCache.jpg and turned into a content URI.
                        // Read permission is granted to com.tencent.mm, and the URI string is
                        // passed as the image path.
                        File contentFile = BitmapUtil.saveBitmap(act, bitmap, "TempCache.jpg");
                        Uri contentUri = null;
                        if (contentFile != null) {
                            contentUri = EpaKitsFileProvider.getUriForFileAdaptAll(act, contentFile);
                        }
                        if (contentUri == null) {
                            return;
                        } else {
                            // 加入临时分享权限
                            LogUtils.d(TAG, "contentUri : " + contentUri.toString());
                            act.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageObject = new WXImageObject();
                            imageObject.setImagePath(contentUri.toString());
                        }
                    } else {
                        LogUtils.d(TAG, "ImageObject byte[]");
                        // The byte route is limited to 500 KB: 512,000 bytes gives exactly 500.0
                        // and passes, while 512,001 is rejected.
                        bitmapByteArray = BitmapUtil.qualityCompress(bitmap, 300);
                        if (bitmapByteArray == null || bitmapByteArray.length * 1.0 / 1024.0 > 500) {
                            return;
                        }
                        imageObject = new WXImageObject(bitmapByteArray);
                    }
                    mediaObj = imageObject;
                }
                break;
            case TextObject:
                WXTextObject textObject = new WXTextObject();
                textObject.text = shareDescription;
                mediaObj = textObject;
                break;
            default:
                break;
        }

        WXMediaMessage msg = new WXMediaMessage(mediaObj);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // The longer side is scaled to 150 and the shorter side is kept at 15 or more. For
        // example, 600x400 gives h = max(400*150/600, 15) = 100, so 150x100; 3000x100 gives max(5,
        // 15) = 15, so 150x15. A square is capped at 150x150, and an 80x80 image stays 80x80.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > height) {
              if (width > THUMB_SIZE) {
                  int h = Math.max(height * THUMB_SIZE / width, THUMB_SIZE / 10);
                  height = h;
                  width = THUMB_SIZE;
              }
            } else if (width < height) {
                if (height > THUMB_SIZE) {
                    int w = Math.max(width * THUMB_SIZE / height, THUMB_SIZE / 10);
                    width = w;
                    height = THUMB_SIZE;
                }
            } else {
                width = Math.min(width, THUMB_SIZE);
                height = width;
            }
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
            byte[] bytes = BitmapUtil.bitmap2Bytes(thumbBmp, 100, Bitmap.CompressFormat.JPEG, true);
            msg.thumbData = bytes;
        }
        // The id is the type tag followed by the time in milliseconds, such as "img" plus the
        // time.
        req.transaction = buildTransaction(this.type.getType());
        req.message = msg;
    }

    public boolean checkVersionValid() {
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    public boolean checkAndroidVersion() {
        // Greater than 29 means API 30 or newer.
        return android.os.Build.VERSION.SDK_INT > 29;
    }

    @Override
    public void sendShareReq() {
        try {
            if (!api.isWXAppInstalled()) {
                ToastUtil.showMessage("请先安装微信客户端");
            } else {
                generateShareContent();
                api.sendReq(req);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Every ShareType tag is a non-null literal, so the fallback to the time alone only applies to
     * a direct null argument.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Each constant carries the tag used as the transaction id prefix.
     */
    public enum ShareType {
        WebpageObject("webpage"), ImageObject("img"), MusicObject("music"), TextObject("text"), VideoObject("video");

        private String type;

        ShareType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

}
