/*
 * Shares text, an image and, optionally, a webpage card to Weibo through the Weibo SDK. A static
 * block checks by reflection whether the SDK is on the classpath; without it, or without an API
 * object, every public method returns early. sendShareReq checks that the Weibo app is installed.
 * Then generateShareContent registers the app and builds the request field, which is sent straight
 * after. handleWeiboResponse passes a returned Intent to the SDK so that the caller's response
 * handler runs.
 */
package com.mivaro.mobile.epa.kits.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;

/**
 * @see IShare
 */
public class WBShare extends IShare {

    public static Bitmap staticBitmap;

    protected SendMultiMessageToWeiboRequest request;

    private static boolean hasWbSDK;

    static {
        // Class.forName throws instead of returning null, so the catch branch is what marks the
        // SDK as absent.
        try {
            Class clazz = Class.forName("com.sina.weibo.sdk.api.share.WeiboShareSDK");
            if (clazz != null) {
                hasWbSDK = true;
            } else {
                hasWbSDK = false;
            }
        } catch (ClassNotFoundException e) {
            hasWbSDK = false;
        }
    }

    private IWeiboShareAPI mWeiboShareAPI;
    private boolean needWebpageObj;

    public WBShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap, boolean needWebpageObj) {
        this(act, shareTitle, shareUrl, shareDescription, bitmap, needWebpageObj, ShareConstants.getWBAppId());
    }

    public WBShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap, boolean needWebpageObj, String appKey) {
        super(act, shareTitle, shareUrl, shareDescription, bitmap);
        this.needWebpageObj = needWebpageObj;
        // The key is checked before the SDK, so an empty key throws even when the SDK is missing.
        if (TextUtils.isEmpty(appKey))
            throw new NullPointerException();
        // Without the SDK, mWeiboShareAPI stays null, and the other methods test for that.
        if (hasWbSDK)
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(act, appKey);

    }

    public WBShare(Activity act, String shareTitle, String shareUrl, String shareDescription, Bitmap bitmap) {
        this(act, shareTitle, shareUrl, shareDescription, bitmap, true);
    }

    @Override
    protected void generateShareContent() {
        if (!hasWbSDK)
            return;
        if (mWeiboShareAPI == null)
            return;
        mWeiboShareAPI.registerApp();
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();

        multiMessage.textObject = getTextObj();
        multiMessage.imageObject = getImageObj();
        if (needWebpageObj) {
            multiMessage.mediaObject = getWebpageObj();
        }
        request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = multiMessage;
    }

    public boolean isWeiboAppInstalled() {
        if (!hasWbSDK)
            return false;
        if (mWeiboShareAPI == null)
            return false;
        return mWeiboShareAPI.isWeiboAppInstalled();
    }

    public boolean isHasWbSDK() {
        return hasWbSDK;
    }

    @Override
    public void sendShareReq() {
        if (!hasWbSDK)
            return;
        if (mWeiboShareAPI == null)
            return;
        // Exceptions from the SDK or from building the message are logged and not rethrown, so the
        // caller gets no toast in that case.
        try {
            if (!mWeiboShareAPI.isWeiboAppInstalled()) {
                ToastUtil.showMessage("请先安装微博客户端");
            } else {
                generateShareContent();
                mWeiboShareAPI.sendRequest(request);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private WebpageObject getWebpageObj() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareTitle;
        mediaObject.description = shareDescription;
        // The thumbnail is forced to 100x100 whatever the aspect ratio. A null bitmap throws here,
        // and the throw is caught in sendShareReq.
        mediaObject.setThumbImage(Bitmap.createScaledBitmap(bitmap, 100, 100, true));
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = shareDescription;
        return mediaObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // The text body is the description, not the title.
        textObject.text = shareDescription;
        return textObject;
    }

    public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
        if (mWeiboShareAPI != null)
            mWeiboShareAPI.handleWeiboResponse(intent, response);
    }

}
