package com.mivaro.mobile.yunxin.ui.utils.imageloader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

/**
 * 云信图片加载（宿主的 Meteor）与按比例设置控件高度
 */
public class YXImageUtils {

    /**
     * 加载完成回调
     */
    public interface LoadCallback {
        void onLoadCompleted(ImageView imageView, ImageInfo imageInfo);
    }

    public static void loadImage(Context context, View view, String url) {
        Meteor.with(context).loadImage(url, view);
    }

    public static void loadImage(Context context, View view, String url, LoadListener listener) {
        Meteor.with(context).loadImage(url, view, listener);
    }

    public static void loadImage(Context context, View view, String url, int defaultResId) {
        Meteor.with(context).loadImage(url, view, defaultResId);
    }

    /**
     * 按输出尺寸加载
     */
    public static void loadImage(Context context, View view, String url, int defaultResId, int width, int height) {
        Meteor.with(context).loadImage(url, LoadOptions.with(view, width, height, defaultResId));
    }

    /**
     * 按输出尺寸加载，replaceUrl 交给 LoadOptions.replaceWith
     */
    public static void loadImage(Context context, View view, String url, int defaultResId, String replaceUrl, int width, int height) {
        Meteor.with(context).loadImage(url, LoadOptions.with(view, width, height, defaultResId).replaceWith(replaceUrl));
    }

    public static void loadImage(Context context, View view, String url, int defaultResId, int width, int height,
                                 LoadListener listener) {
        Meteor.with(context).loadImage(url, LoadOptions.with(view, width, height, defaultResId).callback(listener));
    }

    /**
     * 加载图片，未加载出时显示默认图
     */
    public static void loadImageWithDefault(Context context, ImageView imageView, String url, int defaultResId) {
        Meteor.with(context).loadImage(url, imageView, defaultResId);
    }

    public static void loadImageWithCallback(Context context, final ImageView imageView, String url, int defaultResId,
                                             final LoadCallback callback) {
        Meteor.with(context).loadImage(url, imageView, defaultResId, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (callback != null) {
                    callback.onLoadCompleted(imageView, imageInfo);
                }
            }
        });
    }

    /**
     * 图片按原宽高比缩放到 showWidth 宽
     */
    public static void changeImageHeightByScale(int showWidth, int imageWidth, int imageHeight, ImageView imageView) {
        if (imageView == null || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = showWidth;
        params.height = showWidth * imageHeight / imageWidth;
        imageView.setLayoutParams(params);
    }

    /**
     * 控件高度设为 contentWidth * scale
     *
     * @return 设置的高度
     */
    public static int changeViewHeightByScale(int contentWidth, float scale, View view) {
        return changeViewHeightByScale(contentWidth, scale, view, 1, 0);
    }

    /**
     * 控件高度设为 lines 行、每行 contentWidth * scale，另加 extraHeight
     *
     * @return 设置的高度
     */
    public static int changeViewHeightByScale(int contentWidth, float scale, View view, int lines, int extraHeight) {
        int height = (int) (contentWidth * scale) * lines + extraHeight;
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
        return height;
    }

    /**
     * 图片地址后追加裁剪参数，如 url_700w_700h_4e_85Q.webp；宽或高不大于 0 时不加该项，空地址原样返回
     *
     * @param keepRatio 是否等比缩放（_4e）
     * @param webp      是否取 webp 格式
     * @param quality   是否压缩质量（_85Q）
     */
    public static String appendImageUrl(String url, int width, int height, boolean keepRatio, boolean webp, boolean quality) {
        if (android.text.TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        if (width > 0) {
            builder.append('_').append(width).append('w');
        }
        if (height > 0) {
            builder.append('_').append(height).append('h');
        }
        if (keepRatio) {
            builder.append("_4e");
        }
        if (quality) {
            builder.append("_85Q");
        }
        if (webp) {
            builder.append(".webp");
        }
        return builder.toString();
    }

    public static String appendImageUrl(String url, int width, int height, boolean keepRatio, boolean webp) {
        return appendImageUrl(url, width, height, keepRatio, webp, false);
    }
}
