/*
 * Shares a link with a title, summary, optional image and app name to the QQ client through the
 * Tencent SDK. The constructor checks the app key and creates the Tencent instance. sendShareReq
 * first checks that the QQ package is installed. It then fills mBundle with generateShareContent
 * and hands it to shareToQQ with a UI listener, falling back to the empty ShareListener when none
 * is given.
 */
package com.mivaro.mobile.epa.kits.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.AppInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQIShare extends IShare {

    private static final String TAG = "QQIShare";
    protected String[] mImageUrl;
    protected Bundle mBundle;
    protected boolean mQQShare = true;

    protected String appName;
    protected IUiListener iUiListener;

    /**
     * Static, so every new QQIShare replaces the instance that all instances share.
     */
    public static Tencent mTencent;

    public QQIShare(Activity context, String appKey, String appName, String shareTitle, String shareUrl, String shareDescription, IUiListener uiListener, String... images) {
        super(context, shareTitle, shareUrl, shareDescription, null);
        // A null or empty key is rejected before the SDK instance is created.
        if (TextUtils.isEmpty(appKey))
            throw new NullPointerException();
        mTencent = Tencent.createInstance(appKey, context);
        this.appName = appName;
        this.mImageUrl = images;
        this.iUiListener = uiListener;
        if (iUiListener == null) {
            this.iUiListener = new ShareListener();
        }
        mQQShare = true;
    }

    public QQIShare(Activity act, String shareTitle, String shareUrl, String shareDescription, String... images) {
        // Both convenience constructors use the configured QQ app id and a fixed app name.
        this(act, ShareConstants.getQQAppId(), "示例应用", shareTitle, shareUrl, shareDescription, null, images);

    }

    public QQIShare(Activity act, String shareTitle, String shareUrl, String shareDescription, IUiListener uiListener, String... images) {
        this(act, ShareConstants.getQQAppId(), "示例应用", shareTitle, shareUrl, shareDescription, uiListener, images);
    }


    @Override
    protected void generateShareContent() {

        mBundle = new Bundle();
        mBundle.putInt("req_type", 1);
        mBundle.putString("targetUrl", shareUrl);
        mBundle.putString("title", shareTitle);
        LogUtils.d(TAG, "title = " + shareTitle + ", target_url = " + shareUrl);
        // With no images passed, the varargs array is empty and no imageUrl is set; otherwise only
        // the first URL is used.
        if (mQQShare && mImageUrl.length > 0) {
            LogUtils.d(TAG, "mImageUrl.length = " + mImageUrl.length + ", mImageUrl = " + mImageUrl[0]);
            mBundle.putString("imageUrl", mImageUrl[0]);
        }
        mBundle.putString("summary", shareDescription);
        mBundle.putString("appName", appName);
    }

    @Override
    public void sendShareReq() {
        // Without the QQ package installed, only a toast is shown and nothing is sent.
        if (!isQQClientAvailable(act)) {
            ToastUtil.showMessage(act, "您未安装手机QQ客户端，无法分享");
        } else {
            generateShareContent();
            // The listener is checked again because the field is protected and can be cleared
            // after construction.
            if (iUiListener == null) {
                iUiListener = new ShareListener();
            }
            mTencent.shareToQQ(act, mBundle, iUiListener);
        }

    }

    protected boolean isQQClientAvailable(Context context) {
        return AppInfoUtil.isInstallApp(context,"com.tencent.mobileqq");
    }

    /**
     * Default listener used when the caller gives none; every callback ignores its result.
     */
    public class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object response) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
        public void onWarning(int code){

        }
    }

}
