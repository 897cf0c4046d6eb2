package com.mivaro.mobile.paysdk.pay.common.imageload;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.net.VolleyRequestManager;

/**
 * @类 名 ： NetImageLoader
 * @功能描述 ：网络图片加载的ImageLoader
 */
public class NetImageLoader extends ImageLoader {
    public NetImageLoader() {
        // Each instance gets its own BitmapLruCache, so loaders do not share cached bitmaps.
        this(VolleyRequestManager.getInstance().getDefaultQueue(), new BitmapLruCache());
    }

    /**
     * maxWidth and maxHeight are the largest width and height Volley decodes to. This override and
     * the other get only delegate to super.
     */
    @Override
    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth,
            int maxHeight) {
        return super.get(requestUrl, imageListener, maxWidth, maxHeight);
    }

    private NetImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    public ImageContainer get(String requestUrl, ImageListener imageListener) {
        return super.get(requestUrl, imageListener);
    }
}
