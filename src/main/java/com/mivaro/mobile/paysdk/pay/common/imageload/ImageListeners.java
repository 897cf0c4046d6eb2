/*
 * Builds Volley image listeners that bind a download to an ImageView, showing the given resource
 * both while loading and when the load fails.
 */
package com.mivaro.mobile.paysdk.pay.common.imageload;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * @类 名 ： ImageListeners
 * @功能描述 ：图片加载使用的监听(使用volley)
 */
public class ImageListeners {

    /**
     * 创建图片加载的imagelistener
     *
     * @param imageResId 默认图片
     */
    public static ImageLoader.ImageListener createImageListener(
            final ImageView imageView, final int imageResId) {

        return ImageLoader.getImageListener(imageView, imageResId, imageResId);

    }


}
