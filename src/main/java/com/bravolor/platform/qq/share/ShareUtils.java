/*
 * Shares text, an image or a web page to QQ friends or to Qzone through the Tencent SDK. share()
 * checks the channel, records in isQzone which target was chosen, creates a new Tencent instance
 * in mTencent and then dispatches on the content type. The helpers read both fields, so share()
 * must run before any of them. Web-page shares go through StartActivityHelper, whose callbacks
 * supply an Activity to launch the SDK from and route the SDK's results to qqShareListener. Where
 * a helper finds QQ missing, it calls installQQ instead.
 */
package com.bravolor.platform.qq.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravolor.framework.multipleplatform.core.PlatformInfo;
import com.bravolor.framework.multipleplatform.share.AndroidShare;
import com.bravolor.framework.multipleplatform.share.ShareParms;
import com.bravolor.framework.multipleplatform.utils.BitmapUtils;
import com.bravolor.framework.multipleplatform.utils.PlatformUtil;
import com.bravolor.framework.multipleplatform.utils.StartActivityHelper;
import com.bravolor.platform.qq.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class ShareUtils {
    /**
     * Replaced on every share() call; the helpers and the deferred web-page callbacks use
     * whichever instance was created last.
     */
    Tencent mTencent;

    /**
     * True for channel 102 and false for 101; kept from the last share() call and read by the
     * helpers to choose between the friend and Qzone paths.
     */
    private boolean isQzone;
    /**
     * Set only when a web-page share supplies a bitmap; it is the PNG file on external storage
     * whose path becomes the image URL.
     */
    private File shareImg;

    /**
     * Used by shareWebPage to get an Activity through StartActivityListener.onCreate and to
     * receive onActivityResult callbacks for the SDK request.
     */
    private StartActivityHelper qqAuthHelper;
    private String mAppid;

    /**
     * Takes the app id from the first entry of parms.parms, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public ShareUtils(PlatformInfo parms) {

        mAppid = parms.parms[0];
        qqAuthHelper = new StartActivityHelper();
    }

    /**
     * Channels other than 101 and 102 return at once and leave all state untouched; for a type
     * other than 1, 2 or 3 the channel and the Tencent instance are still set but nothing is
     * shared.
     */
    public void share(Context context, ShareParms shareParms) {

        if (!canShareChannel(shareParms.channel)) {
            return;
        }

        switch (shareParms.channel) {
            case 101: // QQ好友
                isQzone = false;
                break;
            case 102: // QQ空间
                isQzone = true;
                break;
        }

        // Created before dispatch because the helpers query this instance for the installed
        // client.
        mTencent = Tencent.createInstance(mAppid, context);

        switch (shareParms.type) {
            case 1: // 文本
                shareText(context, shareParms.text);
                break;
            case 2: // 图片
                shareImg(context, shareParms.imageData);
                break;
            case 3: // 网页
                shareWebPage(context, shareParms.webpageUrl, shareParms.title, shareParms.description, shareParms.imageData);
                break;
        }
    }

    /**
     * Sends the bitmap as an ACTION_SEND image intent aimed at a fixed QQ activity, only on the
     * friend channel and only when PlatformUtil also reports the client available; on the Qzone
     * channel nothing is sent.
     */
    private void shareImg(Context context, ShareParms.Budiler.ImageData imageData) {
        if (!mTencent.isQQInstalled(context)) {
            installQQ(context);
            return;
        }

        if (!isQzone && PlatformUtil.isQQClientAvailable(context)) {
            Bitmap bmpShare = imageData.bitmap;
            try {
                // insertImage stores the bitmap in the shared media store and returns its content
                // URI as a string; any exception thrown while inserting or launching ends the
                // method with no further action.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bmpShare, null, null));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("image/*");
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hands the text to AndroidShare.QQShare on the friend channel; on the Qzone channel the
     * method does nothing.
     */
    private void shareText(Context context, String text) {
        if (!isQzone) {
            if (mTencent.isQQInstalled(context)) {
                new AndroidShare.QQShare().shareText(context, text);
            } else {
                installQQ(context);
            }
        }

    }

    /**
     * Accepts only 101 (QQ friends) and 102 (Qzone); share() returns early for any other value.
     */
    private boolean canShareChannel(int channel) {
        boolean flag = (channel == 101 || channel == 102) ? true : false;
        return flag;
    }

    /**
     * 分享网页
     */
    private void shareWebPage(final Context context, final String targetUrl, final String title, final String description, final ShareParms.Budiler.ImageData imageData) {
        // Web-page share: this installed check runs before any image file is written, and
        // imageData itself must not be null.
        if (!mTencent.isQQInstalled(context)) {
            installQQ(context);
            return;
        }
        // A supplied bitmap takes precedence: it is saved as share_qq_img.png under external
        // storage and its absolute path is sent. Otherwise imageData.url is used, and when that is
        // empty the friend bundle omits imageUrl and the Qzone list stays empty.
        String imgUrl = "";
        if (imageData.bitmap != null) {
            shareImg = BitmapUtils.saveFile(imageData.bitmap, Environment.getExternalStorageDirectory().getPath(), "share_qq_img.png");
            imgUrl = shareImg.getAbsolutePath();
        } else {
            imgUrl = imageData.url;
        }
        // Copied into a final local because imgUrl is reassigned and so cannot be captured by the
        // anonymous listeners.
        final String finalImgUrl = imgUrl;
        if (!isQzone) {
            // Friend channel: once the helper provides an Activity, a bundle with req_type 1 and
            // cflag 0 is passed to shareToQQ.
            qqAuthHelper.start(context, new StartActivityHelper.StartActivityListener() {

                @Override
                public void onCreate(Activity activity) {
                    // Without an Activity the SDK cannot be called, so the callback returns.
                    if (activity == null) return;

                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("targetUrl", targetUrl);
                    bundle.putString("summary", description);
                    if (!TextUtils.isEmpty(finalImgUrl)) {
                        bundle.putString("imageUrl", finalImgUrl);
                    }
                    // The sharing app's label comes from this module's app_name string resource.
                    bundle.putString("appName", context.getString(R.string.app_name));
                    bundle.putInt("req_type", 1);
                    bundle.putInt("cflag", 0);
                    mTencent.shareToQQ(activity, bundle, qqShareListener);

                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Only results with request code 10103 are handed to the SDK, which reports
                    // them to qqShareListener; other codes are ignored.
                    if (requestCode == 10103) {
                        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
                    }
                }
            });
        } else {

            // Qzone channel: the image goes in a string list under imageUrl instead of a single
            // string, and extMap carries two empty extra entries.
            qqAuthHelper.start(context, new StartActivityHelper.StartActivityListener() {

                @Override
                public void onCreate(Activity activity) {
                    if (activity == null) return;

                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("summary", description);
                    params.putString("targetUrl", targetUrl);
                    final ArrayList<String> imgList = new ArrayList<>();
                    if (!TextUtils.isEmpty(finalImgUrl)) {
                        imgList.add(finalImgUrl);
                    }
                    params.putStringArrayList("imageUrl", imgList);

                    Bundle bundle = new Bundle();
                    bundle.putString("hulian_extra_scene", "");
                    bundle.putString("hulian_call_back", "");
                    params.putBundle("extMap", bundle);

                    mTencent.shareToQzone(activity, params, qqShareListener);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Same forwarding as the friend path, but keyed on request code 10104.
                    if (requestCode == 10104) {
                        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
                    }
                }
            });

        }
    }

    /**
     * Receives the outcome of shareToQQ, shareToQzone and the forwarded activity results; every
     * callback body is empty.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError e) {
        }
    };

    /**
     * Called when QQ is not detected. With an Activity context it calls shareToQQ with a fixed
     * page bundle and no listener; with any other context it only shows a long toast asking the
     * user to install the QQ client.
     */
    private void installQQ(Context context) {
        if (context instanceof Activity) {
            final Bundle bundle = new Bundle();
            bundle.putString("title", "http://www.qq.com/");
            bundle.putString("targetUrl", "http://www.qq.com/");
            bundle.putInt("req_type", 1);
            bundle.putInt("cflag", 0);
            mTencent.shareToQQ((Activity) context, bundle, null);
        } else {
            Toast.makeText(context, "您需要安装QQ客户端", Toast.LENGTH_LONG).show();
        }
    }
}
