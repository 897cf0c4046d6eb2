package com.mivaro.mobile.yunxin.ui.messagecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

/**
 * 消息中心的页头容器：可换成节日背景图
 */
public class MessageCenterFullScreenView extends LinearLayout {

    public MessageCenterFullScreenView(Context context) {
        super(context);
    }

    public MessageCenterFullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以 url 的图片为背景，加载成功后回调 listener
     */
    public void resetBackground(String url, final IFestivalBg listener) {
        YXImageUtils.loadImage(getContext(), this, url, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                if (imageInfo != null && imageInfo.isLoadSuccess() && imageInfo.drawable != null) {
                    setBackground(imageInfo.drawable);
                    if (listener != null) {
                        listener.loadSuccess();
                    }
                }
            }
        });
    }
}
