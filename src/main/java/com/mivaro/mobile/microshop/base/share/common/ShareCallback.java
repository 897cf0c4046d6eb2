package com.mivaro.mobile.microshop.base.share.common;

import android.graphics.Bitmap;

/**
 * Receives the share content once it is ready: the picture, the link or the text.
 */
public interface ShareCallback {

    void onBitmapReady(Bitmap bitmap);

    void onUrlReady(String url);

    void onTextReady(String text);
}
