/*
 * Implements Weex's image adapter. Each setImage call posts its work to the UI thread. There it
 * either decodes an inline base64 data URI into a bitmap or hands a network URL to Meteor. Views
 * that have no layout params, or a width or height of zero or less, are left unchanged, and an
 * empty URL clears the image.
 */
package com.mivaro.mobile.weex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.cache.SuningDrawable;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * Description : Weex图片Loader</br>
 */
public class WeexImageLoader implements IWXImgLoaderAdapter {

    /**
     * Passed to Meteor.with for network loads; WeexManager supplies the Application here.
     */
    private Context context;

    public WeexImageLoader(Context context) {
        this.context = context;
    }

    @Override
    public void setImage(final String url, final ImageView imageView, WXImageQuality quality, WXImageStrategy strategy) {
        // Posting with a delay of 0 makes the body run on the UI thread, so the ImageView is only
        // touched there.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView == null || imageView.getLayoutParams() == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    imageView.setImageBitmap(null);
                    return;
                }
                // Layout sizes of 0 or less, including the match_parent (-1) and wrap_content (-2)
                // constants, skip loading.
                if (imageView.getLayoutParams().width <= 0 || imageView.getLayoutParams().height <= 0) {
                    return;
                }

                if (url.startsWith("data:image/")) {
                    // For "data:image/png;base64,iVBO...", indexOf(";base64,") plus the marker's 8
                    // characters points at the first payload character; without the marker indexOf
                    // gives -1 and the substring starts at index 7.
                    String substring = url.substring(url.indexOf(";base64,") + 8, url.length());
                    byte[] imaArray = null;
                    try {
                        // Malformed base64 throws IllegalArgumentException, which is logged, and
                        // imaArray stays null so the view is left as it was.
                        imaArray = Base64.decode(substring, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        SuningLog.e("SNWEEX", e);
                    }
                    if (imaArray != null) {
                        // decodeByteArray returns null when the bytes are not a decodable image.
                        Bitmap bmp = BitmapFactory.decodeByteArray(imaArray, 0,
                                imaArray.length);
                        imageView.setImageBitmap(bmp);
                        imageView.setImageDrawable(new SuningDrawable(imageView.getResources(), bmp));
                    }
                } else {
                    String imgUrl = url;
                    // A protocol-relative URL starting with "//" is given an "http:" prefix before
                    // loading.
                    if (imgUrl.startsWith("//")) {
                        imgUrl = "http:" + url;
                    }
                    Meteor.with(context).loadImage(imgUrl, imageView);
                }
            }
        }, 0);
    }
}
